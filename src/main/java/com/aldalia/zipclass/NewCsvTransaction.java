/*
 * Imports pipe-separated and comma-separated export files from a fixed folder on external storage
 * into local SQLite tables through the DataBase helper. Each readFrom method opens its file and
 * splits every line into fixed column positions, inserting one row per line. All of them except
 * the OR import first empty their target table with deleteAll. The OR import reads comma-separated
 * lines, keeps existing rows, and inserts each row through insertValuesMargOnOR, which opens and
 * closes the database for every row. File errors propagate to the caller, while a failed insert
 * for a single row is only printed.
 */
package com.aldalia.zipclass;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.widget.Toast;

import com.aldalia.database.DataBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Arrays;

public class NewCsvTransaction
{
	private SQLiteDatabase sqldb;
	/**
	 * Static, so each new instance replaces the context that every instance uses for its toasts.
	 */
	private static Context context;
	DataBase db;
	/**
	 * Each array holds the split fields of the line currently being read by the matching method;
	 * it is overwritten for each line and stays set after the method returns.
	 */
	String[] rowDataMargOnIT;
	String[] rowDataMargOnMR;
	String[] rowDataMargOnOR;
	String[] rowDataMargOnOS;
	String[] rowDataMargOnPA;
	String[] rowDataMargOnPR;
	String[] rowDataMargOnPD;

	/**
	 * Only builds the DataBase helper; each import method opens and closes the database itself.
	 */
	public NewCsvTransaction(Context context) {
		NewCsvTransaction.context = context;
		db = new DataBase(context);
	}
	
	public void readFromMargOnIT() throws Exception{
		String fileName = "ITEMMASTER.csv";
		// The path is built by string concatenation under the external storage root, and every
		// import reads from this same folder.
		String fileLocation = Environment.getExternalStorageDirectory()+"/MargNewCSV/";
		File file = new File(fileLocation, fileName);
		// A missing file only shows a toast, and the method carries on; new FileReader then throws
		// FileNotFoundException to the caller before the table is emptied.
		if(!file.exists()){
			Toast.makeText(context, "MARGONIT CSV File doesn't found.", Toast.LENGTH_SHORT).show();
		}
		BufferedReader in = new BufferedReader(new FileReader(file));
		String reader = "";
		db.open();
		// The table is emptied before any line is parsed, so an exception thrown later in the loop
		// leaves it holding only the rows inserted so far.
		db.deleteAll("tbl_Itemmaster");
		while ((reader = in.readLine()) != null) {
			// Declared inside the loop so that columns missing from a short line stay null instead
			// of keeping the previous line's values.
			String itemcode = null, item = null, itemname = null, company = null, rate = null, mrp = null, deal = null;
			String free = null, expiry = null, balance = null, batch = null;
			String salt = null, category = null, commodity = null, fastsearch = null;
			// trailing space keeps an empty last column from being dropped by split
			reader = reader + " ";
			rowDataMargOnIT = reader.split("\\|");
			// Walks only the fields that are present: a line with fewer than 15 fields leaves the
			// rest null, and fields past index 14 are ignored. The last field keeps the appended
			// space, so "A|B|C" gives ["A", "B", "C "] and "A|B|" ends with " ".
			for (int i = 0; i < rowDataMargOnIT.length; i++) {
				switch (i) {
				case 0:
					itemcode = rowDataMargOnIT[i];
					break;
				case 1:
					item = rowDataMargOnIT[i];
					break;
				case 2:
					itemname = rowDataMargOnIT[i];
					break;
				case 3:
					company = rowDataMargOnIT[i];
					break;
				case 4:
					rate = rowDataMargOnIT[i];
					break;
				case 5:
					mrp = rowDataMargOnIT[i];
					break;
				case 6:
					deal = rowDataMargOnIT[i];
					break;
				case 7:
					free = rowDataMargOnIT[i];
					break;
				case 8:
					expiry = rowDataMargOnIT[i];
					break;
				case 9:
					balance = rowDataMargOnIT[i];
					break;
				case 10:
					batch = rowDataMargOnIT[i];
					break;
				case 11:
					salt = rowDataMargOnIT[i];
					break;
				case 12:
					category = rowDataMargOnIT[i];
					break;
				case 13:
					commodity = rowDataMargOnIT[i];
					break;
				case 14:
					fastsearch = rowDataMargOnIT[i];
					break;
				}
			}
			
			// Each row's insert is caught on its own, so a failing row is printed and the import
			// carries on with the next line.
			try {
				ContentValues list = new ContentValues();
				list.put("itemcode", itemcode);
				list.put("item", item);
				list.put("itemname", itemname);
				list.put("company", company);
				list.put("rate", rate);
				list.put("mrp", mrp);
				list.put("deal", deal);
				list.put("free", free);
				list.put("expiry", expiry);
				list.put("balance", balance);
				list.put("batch", batch);
				list.put("salt", salt);
				list.put("catagory", category);
				list.put("commodity", commodity);
				list.put("fastsearch", fastsearch);
				db.insert("tbl_Itemmaster", list);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		in.close();
		db.close();
	}
		
		
	public void readFromMargOnMR(String sid, String spwd) throws Exception{
		String fileName = "SALESMAN.csv";
		String fileLocation = Environment.getExternalStorageDirectory()+"/MargNewCSV/";
		File file = new File(fileLocation, fileName);
		if(!file.exists()){
			Toast.makeText(context, "MARGONMR CSV File doesn't found.", Toast.LENGTH_SHORT).show();
		}
		BufferedReader in = new BufferedReader(new FileReader(file));
		db.open();
		db.deleteAll("tbl_Authencation");
		String user  = null, password = null, cmp = null;
		String reader = "";
		while ((reader = in.readLine()) != null) {
			reader = reader + " ";
			rowDataMargOnMR = reader.split("\\|");
			System.out.println(Arrays.toString(rowDataMargOnMR));
			// Fixed indexes need at least three fields per line; a shorter line throws
			// ArrayIndexOutOfBoundsException out of the method.
			user = rowDataMargOnMR[0];
			password = rowDataMargOnMR[1];
			cmp = rowDataMargOnMR[2];
			try{
			ContentValues list=new ContentValues();
			list.put("user",user);
			list.put("password",password);
			db.insert("tbl_Authencation", list);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			
			}
		in.close();
		db.close();
		}
	
		
	public void readFromMargOnOR() throws Exception{
		String fileName = "MARGONOR.csv";
		String fileLocation = Environment.getExternalStorageDirectory()+"/MargNewCSV/";
		File file = new File(fileLocation, fileName);
		// Unlike the other imports, this only prints to standard output; the FileReader below
		// still throws if the file is absent.
		if(!file.exists()){
			System.out.println("MARGONOR CSV File doesn't found.");
		}
		BufferedReader in = new BufferedReader(new FileReader(file));
		String order_id  = null, ordno  = null, orddt  = null, mrclic  = null, mrcode  = null, pcode  = null, icode  = null;
		String cust_id  = null, pro_id  = null,qty  = null,deal  = null,free  = null,rate  = null, uploaded  = null;
		String uploadedon  = null, branch  = null;
		
		String reader = "";
		while ((reader = in.readLine()) != null) {
			// The -1 limit keeps trailing empty fields, so no padding space is needed: "1,2,,"
			// gives four elements. Each line still needs at least 16 fields for the indexes below.
			rowDataMargOnOR = reader.split(",", -1);
			order_id = rowDataMargOnOR[0];
			ordno = rowDataMargOnOR[1];
			orddt = rowDataMargOnOR[2];
			mrclic = rowDataMargOnOR[3];
			mrcode = rowDataMargOnOR[4];
			pcode = rowDataMargOnOR[5];
			icode = rowDataMargOnOR[6];
			cust_id = rowDataMargOnOR[7];
			pro_id = rowDataMargOnOR[8];
			qty = rowDataMargOnOR[9];
			deal = rowDataMargOnOR[10];
			free = rowDataMargOnOR[11];
			rate = rowDataMargOnOR[12];
			uploaded = rowDataMargOnOR[13];
			uploadedon = rowDataMargOnOR[14];
			branch = rowDataMargOnOR[15];
			
			// Values are stored as read, including empty strings, with no trimming or type
			// conversion.
			insertValuesMargOnOR(order_id, ordno, orddt, mrclic, mrcode, pcode, icode, cust_id, pro_id, qty, deal, free,
					rate, uploaded, uploadedon, branch);
		}
		in.close();
	}
		
		public void readFromMargOnOS() throws Exception{
			String fileName = "OVERDUE.csv";
			String fileLocation = Environment.getExternalStorageDirectory()+"/MargNewCSV/";
			File file = new File(fileLocation, fileName);
			String partycode = null, billdate = null, duedate = null, billnumber = null, billvalue = null, balance = null;
			if(!file.exists()){
				Toast.makeText(context, "OVERDUE CSV File doesn't found.", Toast.LENGTH_SHORT).show();
			}
			BufferedReader in = new BufferedReader(new FileReader(file));
			db.open();
			db.deleteAll("tbl_Overdue");
			String reader = "";
			while ((reader = in.readLine()) != null) {
				// Six fields are needed per line. The appended space makes a blank last column
				// arrive as " " instead of shortening the array and failing at index 5.
				reader = reader + " ";
				rowDataMargOnOS = reader.split("\\|");
				partycode = rowDataMargOnOS[0];
				billdate = rowDataMargOnOS[1];
				duedate = rowDataMargOnOS[2];
				billnumber = rowDataMargOnOS[3];
				billvalue = rowDataMargOnOS[4];
				balance = rowDataMargOnOS[5];
				try{
					ContentValues list=new ContentValues();
					list.put("partycode",partycode);
					list.put("billdate",billdate);
					list.put("duedate",duedate);
					list.put("billnumber",billnumber);
					list.put("billvalue",billvalue);
					list.put("balance",balance);
					db.insert("tbl_Overdue", list);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		
			in.close();
			db.close();
			
		}
		
		public void readFromMargOnPA() throws Exception{
			String fileName = "PARTYAREA.csv";
			String fileLocation = Environment.getExternalStorageDirectory()+"/MargNewCSV/";
			File file = new File(fileLocation, fileName);
			String smancode = null, area = null;
			if(!file.exists()){
				Toast.makeText(context, "PARTYAREA CSV File doesn't found.", Toast.LENGTH_SHORT).show();
			}
			BufferedReader in = new BufferedReader(new FileReader(file));
			db.open();
			db.deleteAll("tbl_Partyarea");
			String reader = "";
			while ((reader = in.readLine()) != null) {
				reader = reader + " ";
				// With the padding, "S1|" still gives two fields, the second being " "; a line
				// with no pipe at all gives one field and throws at index 1.
				rowDataMargOnPA = reader.split("\\|");
				smancode = rowDataMargOnPA[0];
				area = rowDataMargOnPA[1];
				try{
					ContentValues list=new ContentValues();
					list.put("smancode",smancode);
					list.put("area",area);
					db.insert("tbl_Partyarea", list);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			in.close();
			db.close();
			
		}
		
		public void readFromMargOnPR() throws Exception{
			String fileName = "PARTYMASTER.csv";
			String fileLocation = Environment.getExternalStorageDirectory()+"/MargNewCSV/";
			File file = new File(fileLocation, fileName);
			String pcode = null, pname = null, address = null, mobile = null, area = null, email = null;
			String balance = null, uid = null, otheruid = null;
			if(!file.exists()){
				Toast.makeText(context, "PARTYMASTER CSV File doesn't found.", Toast.LENGTH_SHORT).show();
			}
			BufferedReader in = new BufferedReader(new FileReader(file));
			db.open();
			db.deleteAll("tbl_Partymaster");
			String reader = "";
			while ((reader = in.readLine()) != null) {
				reader = reader + " ";
				rowDataMargOnPR = reader.split("\\|");
				// Each line needs at least nine fields (eight pipes), or index 8 throws.
				pcode = rowDataMargOnPR[0];
				pname = rowDataMargOnPR[1];
				address = rowDataMargOnPR[2];
				mobile = rowDataMargOnPR[3];
				area = rowDataMargOnPR[4];
				email = rowDataMargOnPR[5];
				balance = rowDataMargOnPR[6];
				uid = rowDataMargOnPR[7];
				otheruid = rowDataMargOnPR[8];
				
				try{
					ContentValues list=new ContentValues();
					// Column names differ from the local variables here: pcode is stored as
					// partycode and pname as name.
					list.put("partycode",pcode);
					list.put("name",pname);
					list.put("address",address);
					list.put("mobile",mobile);
					list.put("area",area);
					list.put("email",email);
					list.put("balance",balance);
					list.put("uid",uid);
					list.put("otheruid",otheruid);
					db.insert("tbl_Partymaster", list);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			in.close();
			db.close();
		}
		
		public void readFromMargOnPD() throws Exception{
			String fileName = "PDC.csv";
			String fileLocation = Environment.getExternalStorageDirectory()+"/MargNewCSV/";
			File file = new File(fileLocation, fileName);
			String partycode = null, chq = null, chqdt = null, chqamt = null;
			if(!file.exists()){
				Toast.makeText(context, "MARGONPD CSV File doesn't found.", Toast.LENGTH_SHORT).show();
			}
			BufferedReader in = new BufferedReader(new FileReader(file));
			db.open();
			db.deleteAll("tbl_Pdc");
			String reader = "";
			while ((reader = in.readLine()) != null) {
				reader = reader + " ";
				// Four fields are needed per line; with the padding, three pipes are enough,
				// because the space supplies the last field.
				rowDataMargOnPD = reader.split("\\|");
				partycode = rowDataMargOnPD[0];
				chq = rowDataMargOnPD[1];
				chqdt = rowDataMargOnPD[2];
				chqamt = rowDataMargOnPD[3];
				
				try{
					ContentValues list=new ContentValues();
					list.put("partycode",partycode);
					list.put("chq",chq);
					list.put("chqdt",chqdt);
					list.put("chqamt",chqamt);
					db.insert("tbl_Pdc", list);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			in.close();
			db.close();
		}
		
		/**
		 * Opens the database for every row and closes it after the catch, so it is closed even
		 * when building or inserting the row fails; on failure the error is printed and the row is
		 * dropped.
		 */
		private void insertValuesMargOnOR(String order_id, String ordno, String orddt, String mrclic, String mrcode,
				String pcode, String icode, String cust_id, String pro_id, String qty,
				String deal, String free, String rate, String uploaded, String uploadedon, String branch) {
			try {
				db.open();
				ContentValues values = new ContentValues();
				values.put("order_id", order_id);
				values.put("ordno", ordno);
				values.put("orddt", orddt);
				values.put("mrclic", mrclic);
				values.put("mrcode", mrcode);
				values.put("pcode", pcode);
				values.put("icode", icode);
				values.put("cust_id", cust_id);
				values.put("pro_id", pro_id);
				values.put("qty", qty);
				values.put("deal", deal);
				values.put("free", free);
				values.put("rate", rate);
				values.put("uploaded", uploaded);
				values.put("uploadedon", uploadedon);
				values.put("branch", branch);
				db.insert("tbl_Export", values);
			} catch (Exception exc) {
				System.out.println(exc.toString());
			}
			
			db.close();
		}
		
		private String replaceString(String input){
			return (input == null) ? "" : input ;
		}		
	}
