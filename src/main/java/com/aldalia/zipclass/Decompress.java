/*
 * Extracts a password-protected zip archive into a folder. The constructor creates the target
 * folder, and unzip streams each entry through ZipDecryptInputStream and ZipInputStream, skipping
 * any entry whose resolved path leaves that folder. Entry names are appended directly to the
 * location string, so the location must end with a separator.
 */
package com.aldalia.zipclass;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
	private String _zipFile;
	private String _location;
	private String _password;

	public Decompress(String zipFile, String location, String password) {
		_zipFile = zipFile;
		_location = location;
		_password = password;
		_dirChecker("");
	}

	public void unzip() throws IOException {
		try {
			Log.v("Decompress", "Unzipping ");
			FileInputStream fin = new FileInputStream(_zipFile);
			ZipDecryptInputStream zdis = new ZipDecryptInputStream(fin, _password);
			ZipInputStream zis = new ZipInputStream(zdis);
			ZipEntry ze = null;
			
			while ((ze = zis.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + ze.getName());
				System.out.println("File Name in Zipped Folder : " + ze);
				if (!_isInsideLocation(ze.getName())) {
					Log.w("Decompress", "Skipping entry outside target folder: " + ze.getName());
					zis.closeEntry();
					continue;
				}
				if (ze.isDirectory()) {
					_dirChecker(ze.getName());
				} else {
					FileOutputStream fout = new FileOutputStream(_location + ze.getName());
					for (int c = zis.read(); c != -1; c = zis.read()) {
						fout.write(c);
					}
					zis.closeEntry();
					fout.close();
				}
			}
			zis.close();
		} catch (Exception e) {
			Log.e("Decompress", "unzip", e);
			throw e;
		}
	}

	/**
	 * Compares canonical paths. With location /data/out/, entry ../x resolves to /data/x, which
	 * neither equals /data/out nor starts with /data/out/, so that entry is skipped. The appended
	 * separator also stops a sibling such as /data/outer from passing.
	 */
	private boolean _isInsideLocation(String name) throws IOException {
		String base = new File(_location).getCanonicalPath();
		String target = new File(_location + name).getCanonicalPath();
		return target.equals(base) || target.startsWith(base + File.separator);
	}

	private void _dirChecker(String dir) {
		File f = new File(_location + dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
