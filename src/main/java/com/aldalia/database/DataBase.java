/*
 * Keeps one local SQLite database for the order app and offers thin wrappers for opening it and
 * running inserts, deletes, updates and raw queries on any of its tables. The nested helper
 * creates all eight tables the first time the file is opened. When the version rises, it drops
 * every table and builds them again. Callers must call open() or openAsReadOnly() before any other
 * method, because each method reads the db field that those set, and must call close() when done.
 * Deletes and updates report whether at least one row changed, and queries hand back live cursors
 * that the caller must close.
 */
package com.aldalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase  {
	/**
	 * Owns the connection; close() goes through the helper rather than through db.
	 */
	private DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	private final Context context;

	private static final String DATABASE_NAME = "MargDb";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Columns after _id have no declared type, so SQLite keeps each value in the type it was
	 * inserted with; for example, a stock balance written as a string stays text.
	 */
	private static final String DATABASE_CREATE_TBL_AUTHENTICATION = "create table "
			+ "tbl_Authencation"
			+ "(_id integer  primary key autoincrement , user,password);";

	private static final String DATABASE_CREATE_TBL_PARTYAREA = "create table "
			+ "tbl_Partyarea"
			+ "(_id integer  primary key autoincrement , smancode,area);";

	private static final String DATABASE_CREATE_TBL_PARTYMASTER = "create table "
			+ "tbl_Partymaster"
			+ "(_id integer  primary key autoincrement , partycode,name,address,mobile,area,email,balance,uid,otheruid);";

	private static final String DATABASE_CREATE_TBL_PDC = "create table "
			+ "tbl_Pdc"
			+ "(_id integer  primary key autoincrement , partycode,chq,chqdt,chqamt);";

	private static final String DATABASE_CREATE_TBL_OVERDUE = "create table "
			+ "tbl_Overdue"
			+ "(_id integer  primary key autoincrement , partycode,billdate,duedate,billnumber,billvalue,balance);";

	private static final String DATABASE_CREATE_TBL_ITEMMASTER = "create table "
			+ "tbl_Itemmaster"
			+ "(_id integer  primary key autoincrement,itemcode,item,itemname,company,rate,mrp,deal,free,expiry,balance,batch,salt,catagory,commodity,fastsearch);";

	private static final String DATABASE_CREATE_TBL_EXPORT = "create table "
			+ "tbl_Export"
			+ "(_id integer  primary key autoincrement,order_id ,ordno,orddt,mrclic,mrcode,pcode,pname,icode,iname,cust_id,pro_id,qty,deal,free,rate,uploaded,uploadedon,branch);";

	private static final String DATABASE_CREATE_TBL_MARGORDER = "create table "
			+ "tbl_MargOrder"
			+ "(_id integer  primary key autoincrement,order_id,orddt,partycode,uploaded,partyname);";

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {

			// Version 1 is recorded in the file; onUpgrade runs only when this constant is raised
			// above the recorded number.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE_TBL_AUTHENTICATION);
			db.execSQL(DATABASE_CREATE_TBL_PARTYAREA);
			db.execSQL(DATABASE_CREATE_TBL_PARTYMASTER);
			db.execSQL(DATABASE_CREATE_TBL_PDC);
			db.execSQL(DATABASE_CREATE_TBL_OVERDUE);
			db.execSQL(DATABASE_CREATE_TBL_ITEMMASTER);
			db.execSQL(DATABASE_CREATE_TBL_EXPORT);
			db.execSQL(DATABASE_CREATE_TBL_MARGORDER);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Every table is dropped before onCreate rebuilds them, so an upgrade loses all stored
			// orders, parties and items; a new table must be listed both here and in onCreate.
			db.execSQL("DROP TABLE IF EXISTS " + "tbl_Authencation");

			db.execSQL("DROP TABLE IF EXISTS " + "tbl_Partyarea");

			db.execSQL("DROP TABLE IF EXISTS " + "tbl_Partymaster");

			db.execSQL("DROP TABLE IF EXISTS " + "tbl_Pdc");

			db.execSQL("DROP TABLE IF EXISTS " + "tbl_Overdue");

			db.execSQL("DROP TABLE IF EXISTS " + "tbl_Itemmaster");

			db.execSQL("DROP TABLE IF EXISTS " + "tbl_Export");

			db.execSQL("DROP TABLE IF EXISTS " + "tbl_MargOrder");

			onCreate(db);
		}
	}

	public DataBase(Context ctx) {

		context = ctx;
		dbHelper = new DatabaseHelper(context);
	}

	public DataBase openAsReadOnly() throws SQLException {

		db = dbHelper.getReadableDatabase();
		return this;
	}

	public DataBase open() throws SQLException {
		// Closing the helper before getWritableDatabase means a second open() replaces the
		// connection, so a caller still holding the earlier handle loses it.
		if (db != null)
			if (db.isOpen())
				dbHelper.close();
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// Closes through the helper, which closes the handle it gave out, whether it was opened
		// read-only or writable.
		if (db.isOpen())
			dbHelper.close();
	}

	public long insert(String table, ContentValues initialValues) {

		// SQLiteDatabase.insert returns the new row id, or -1 when SQLite rejects the row.
		return db.insert(table, null, initialValues);
	}

	public boolean delete(String table, String idName,
			long rowNumericId, String rowStringId, Boolean tableHaveNumericId) {
		boolean isDeleted = true;

		if (tableHaveNumericId) {
			// The where clause is built as text; for example, idName "_id" and 5 give "_id=5". A
			// count of zero means no row matched and yields false.
			if (db.delete(table, idName + "=" + rowNumericId, null) <= 0) {

				isDeleted = false;
			}
		} else {
			// String ids are wrapped in single quotes, for example "partycode='P01'".
			if (db.delete(table, idName + "='" + rowStringId + "'",
					null) <= 0) {

				isDeleted = false;
			}
		}

		return isDeleted;
	}

	public boolean deleteMultiple(String table, String idName,
			String rowids, Boolean tableHaveNumericId) {
		boolean isDeleted = true;

		if (tableHaveNumericId) {
			// rowids is a comma list such as "3,7,9", which gives "_id IN(3,7,9)"; with the flag
			// false, the same list names the rows to keep, and all other rows are deleted.
			if (db.delete(table, idName + " IN(" + rowids + ")",
					null) <= 0) {

				isDeleted = false;
			}
		} else {
			if (db.delete(table, idName + " NOT IN(" + rowids + ")",
					null) <= 0) {

				isDeleted = false;
			}
		}

		return isDeleted;
	}

	public boolean deleteAll(String table) {

		// A null where clause removes every row; an already empty table returns false.
		return db.delete(table, null, null) > 0;
	}

	public Cursor getAll(String select) {

		return db.rawQuery(select, null);
	}

	public Cursor getSingle(String select) throws SQLException {

		Cursor mCursor = db.rawQuery(select, null);
		if (mCursor != null) {
			// Moves to the first row in advance; on an empty result moveToFirst just returns false
			// and the cursor holds no row.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean update(String table, ContentValues args,
			String idName, String numericId, String stringId, Boolean tableHaveNumericId) {
		boolean isUpdated = true;

		if (tableHaveNumericId) {
			// With the numeric flag, numericId is inserted verbatim, so callers can pass an already
			// quoted string here, as the stock update does.
			if (db.update(table, args, idName + "=" + numericId, null) <= 0) {

				isUpdated = false;
			}
		} else {
			if (db.update(table, args, idName + "='" + stringId + "'",
					null) <= 0) {

				isUpdated = false;
			}
		}

		return isUpdated;
	}
}
