/*
 * Writes delimited text to a file on external storage through the one shared instance from
 * getInstance. createFileOnDevice must run first: it closes any earlier writer and opens the named
 * file in append or overwrite mode, storing the writer in the static out that writeToFile and
 * addNewLine use.
 */
package com.aldalia.zipclass;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CSVGenerator {
		private static CSVGenerator csv = null;
		String msg, classTag;
		Context cont;
		int level = 0;
		FileWriter csvWriter;
		File csvFileInfo;
		public static BufferedWriter out;
		
		public synchronized static CSVGenerator getInstance(){
			if(csv == null){
				csv = new CSVGenerator();
			}
			return csv;
		}
		
		public synchronized void createFileOnDevice(Boolean append,String csvFileName) throws IOException {
			try {
				File sdcardPath = Environment.getExternalStorageDirectory();
				
				if (sdcardPath.canWrite()) {
					if (out != null) {
						out.close();
					}
					csvFileInfo = new File(sdcardPath,csvFileName);
					csvWriter = new FileWriter(csvFileInfo, append);
					out = new BufferedWriter(csvWriter);
					System.out.println("SDCARD PATH CAN WRITE");
				} else {
					throw new IOException(sdcardPath + " is not writable");
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}	
		}

		/**
		 * Appends the separator after msg and flushes, so each value reaches the file at once.
		 * addNewLine does not flush, so its line break stays buffered until the next write.
		 */
		public synchronized void writeToFile(String msg, char separator){
			try {
				out.write(msg + separator);
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		public synchronized void addNewLine(boolean newLine) {
			if(newLine){
				try {
						out.write("\n");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
