/*
 * Serves the order-taking screens with reads and writes on the local database. It looks up items
 * and parties in the master tables, records order headers in tbl_MargOrder and their item lines in
 * tbl_Export, and updates stock balances and the upload flag. Each method opens the shared
 * DataBase, runs one query or write, copies the cursor into strings, lists or models, and on the
 * normal path closes it again. Failures are printed or shown as toasts and come back as empty
 * results or false. The insert methods show toasts through the stored context, so they need an
 * instance built from a screen.
 */
package com.aldalia.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.Toast;

import com.aldalia.utility.Utils;
import com.aldalia.zipclass.ItemModel;
import com.aldalia.zipclass.OrderModel;

import java.util.ArrayList;

public class NewTransactions {

    /**
     * Static so other classes can reach the data layer without building one; it holds whichever
     * instance was built last.
     */
    public static NewTransactions transactions;
    private Context context;
    public SharedPreferences getLastBlockNumberPref;
    /**
     * One DataBase per instance, opened at the start of each method and closed before it returns;
     * open() in a nested call would replace the connection the outer call is using.
     */
    private DataBase db;

    public NewTransactions(Context context) {
        this.context = context;
        db = new DataBase(context);
        // The shared instance is the latest one built with a screen's context.
        transactions = this;
    }

    static {
        // Runs when the class loads, before any screen has built an instance, so this shared
        // instance has no context until the constructor replaces it.
        transactions = new NewTransactions(null);
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escape(String value) {
        // String.valueOf turns null into the text "null", so a null name is looked up literally;
        // "Joe's Store" becomes "Joe''s Store" so the quote stays inside the literal.
        return String.valueOf(value).replace("'", "''");
    }

    public ArrayList<String> getAllItem() {
        // Names come back in the order SQLite returns the rows; an empty table or any failure
        // gives an empty list.
        ArrayList<String> itemArray = new ArrayList<String>();
        try {
            db.open();
            Cursor cursor = db.getAll("SELECT itemname FROM tbl_Itemmaster");
            if (cursor.moveToFirst()) {
                do {
                    itemArray.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemArray;
    }

    public String[] getAllItemDetails(String itemName) {
        // Slots follow the select order: balance, mrp, deal, rate, free, itemcode. With no match
        // all six stay null; when several rows share the name, each loop pass overwrites the
        // slots, so the last row wins.
        String[] itemdetail = new String[6];
        try {
            db.open();
            Cursor cursor = db.getAll("SELECT balance,mrp,deal,rate,free,itemcode FROM tbl_Itemmaster where itemname='" + escape(itemName) + "'");
            if (cursor.moveToFirst()) {
                do {
                    itemdetail[0] = cursor.getString(0);
                    itemdetail[1] = cursor.getString(1);
                    itemdetail[2] = cursor.getString(2);
                    itemdetail[3] = cursor.getString(3);
                    itemdetail[4] = cursor.getString(4);
                    itemdetail[5] = cursor.getString(5);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemdetail;
    }

    public String getPartyCode(String partyName) {
        String partyCode = "";
        try {
            db.open();
            Cursor cursor = db.getSingle("SELECT partycode FROM tbl_Partymaster where name='" + escape(partyName) + "'");
            // An empty result skips the do-while and returns "".
            if (cursor.moveToFirst()) {
                do {
                    // Each pass overwrites the value, so with duplicate names the last row's code
                    // is returned.
                    partyCode = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            db.close();
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return partyCode;
        }
        return partyCode;
    }

    public String getPartyAddress(String partyName) {
        String address = "";
        try {
            db.open();
            // Same lookup as the party code: an empty string when nothing matches, and the last
            // row's address when names are duplicated.
            Cursor cursor = db.getSingle("SELECT address FROM tbl_Partymaster where name='" + escape(partyName) + "'");
            if (cursor.moveToFirst()) {
                do {
                    address = cursor.getString(0);
                } while (cursor.moveToNext());
            }
            db.close();
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return address;
        }
        return address;
    }

    public int getTotalNumberOfOrders() {
        int val = 0;
        try {
            db.open();
            // Counts every order header, uploaded or not; only the row count is used, not the
            // selected columns.
            Cursor cursor = db.getAll("SELECT order_id,partycode FROM tbl_MargOrder");

            if (cursor == null) {
                val = 0;
                db.close();
                cursor.close();
            } else {
                val = cursor.getCount();
                db.close();
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return val;
        }
        return val;
    }

    public String[] getPartyCodeAndName(String partyName) {
        String[] partyData = new String[2];
        try {
            db.open();
            Cursor cursor = db.getSingle("SELECT partycode,name FROM tbl_Partymaster where name='" + escape(partyName) + "'");
            // Both slots stay null when no party matches; with duplicate names, the last row fills
            // them.
            if (cursor.moveToFirst()) {
                do {
                    partyData[0] = cursor.getString(0);
                    partyData[1] = cursor.getString(1);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return partyData;
    }

    /**
     * Writes a single item line to tbl_Export and leaves pname and iname unset. Success means
     * insert returned a row id of zero or more; the finally block closes the database on both
     * outcomes.
     */
    public boolean insertOrder(int order_id, String ordno, String orddt, String mrclic,
                               String mrcode, String pcode, String icode, String cust_id,
                               String pro_id, String qty, String deal, String free,
                               String rate, String uploaded, String uploadedon, String branch) {

        boolean isUpdated = false;
        try {
            db.open();
            ContentValues list = new ContentValues();
            list.put("order_id", order_id);
            list.put("ordno", ordno);
            list.put("orddt", orddt);
            list.put("mrclic", mrclic);
            list.put("mrcode", mrcode);
            list.put("pcode", pcode);
            list.put("icode", icode);
            list.put("cust_id", cust_id);
            list.put("pro_id", pro_id);
            list.put("qty", qty);
            list.put("deal", deal);
            list.put("free", free);
            list.put("rate", rate);
            list.put("uploaded", uploaded);
            list.put("uploadedon", uploadedon);
            list.put("branch", branch);

            if (db.insert("tbl_Export", list) >= 0) {
                isUpdated = true;
                // These messages use the constructor's context, so callers should use an instance
                // built from a screen rather than the one created when the class loads.
                Toast.makeText(context, "Order Inserted Successfully.....", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Please check connections.....", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {
            Toast.makeText(context, exc.toString(), Toast.LENGTH_SHORT).show();
        } finally {
            db.close();
        }
        return isUpdated;
    }

    public boolean updateStockInDB(String itemName, String newBalance) {
        boolean isUpdated = false;
        try {
            db.open();
            ContentValues values = new ContentValues();
            values.put("balance", newBalance);
            // With the numeric flag, the escaped and quoted name goes in as is, giving a where
            // clause such as "itemname ='Cough Syrup'". The space after the column name does no
            // harm, "sd" is never read on this path, and every row with that item name gets the
            // new balance.
            if (db.update("tbl_Itemmaster", values, "itemname ", "'" + escape(itemName) + "'", "sd", true)) {
                isUpdated = true;
            } else {
                isUpdated = false;
            }
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isUpdated;
    }

    /**
     * Writes one item line to tbl_Export, including pname and iname, which getItems reads back;
     * getItemsByOrderID later selects lines by the order_id given here.
     */
    public boolean insertItemNewAgain(int order_id, String orddt, String mrclic,
                                      String mrcode, String pcode, String pname, String icode,
                                      String iname, String cust_id, String pro_id, String qty,
                                      String deal, String free, String mrp,
                                      String rate, String uploaded, String uploadedon, String branch,
                                      String salt, String category, String commodity, String fastsearch) {
        try {
            db.open();
            long rowId = -1;
            ContentValues values = new ContentValues();
            values.put("order_id", order_id);
            values.put("orddt", orddt);
            values.put("mrclic", mrclic);
            values.put("mrcode", mrcode);
            values.put("pcode", pcode);
            values.put("pname", pname);
            values.put("icode", icode);
            values.put("iname", iname);
            values.put("cust_id", cust_id);
            values.put("pro_id", pro_id);
            values.put("qty", qty);
            values.put("deal", deal);
            values.put("free", free);
            values.put("rate", rate);
            values.put("uploaded", uploaded);
            values.put("uploadedon", uploadedon);
            values.put("branch", branch);

            try {
                rowId = db.insert("tbl_Export", values);
                // Closing here is skipped if insert throws, leaving the database open; the caller
                // still reports failure because rowId stays -1.
                db.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Both branches return from inside the try, so the final return false is reached only
            // when something before the insert throws.
            if (rowId >= 0) {
                Toast.makeText(context, "New Order Items Inserted Successfully....." + rowId, Toast.LENGTH_SHORT).show();
                return true;
            } else {
                Toast.makeText(context, "Please check database connections.....", Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception exc) {
            Toast.makeText(context, exc.toString(), Toast.LENGTH_SHORT).show();
        }
        return false;

    }

    /**
     * Writes the order header that item lines in tbl_Export point to through order_id; uploaded
     * starts as the text "false", and updateOrderUploadInDB later sets it to "true".
     */
    public boolean insertOrderNew(OrderModel orderModel) {

        boolean isUpdated = false;
        try {
            db.open();

            long rowId = -1;
            ContentValues values = new ContentValues();
            values.put("order_id", orderModel.getOrder_id());
            values.put("orddt", orderModel.getOrddt());
            values.put("partycode", orderModel.getPartycode());
            values.put("partyname", orderModel.getPartyname());
            values.put("uploaded", "false");
            try {
                rowId = db.insert("tbl_MargOrder", values);
                db.close();
            } catch (Exception ex) {
                ex.printStackTrace();

            }

            if (rowId >= 0) {
                Toast.makeText(context, "New Order Inserted Successfully....." + rowId, Toast.LENGTH_SHORT).show();
                isUpdated = true;
            } else {
                Toast.makeText(context, "Please check database connections.....", Toast.LENGTH_SHORT).show();
                isUpdated = false;
            }
        } catch (Exception exc) {
            Toast.makeText(context, exc.toString(), Toast.LENGTH_SHORT).show();
        }
        return isUpdated;
    }

    public ArrayList<ItemModel> getItemsByOrderID(String order_id) {
        ArrayList<ItemModel> itemList = new ArrayList<ItemModel>();
        try {
            db.open();
            // order_id is trimmed and parsed, so " 42" becomes "order_id=42"; text that isn't a
            // whole number throws NumberFormatException, and the catch turns that into an empty
            // list. Index 0 is _id, so the model fields are read from index 1 onward.
            Cursor cursor = db.getSingle("SELECT _id,order_id,orddt,pcode,icode,qty,deal,free,rate,mrclic,mrcode,branch FROM tbl_Export where order_id=" + Long.parseLong(order_id.trim()));
            if (cursor.moveToFirst()) {
                do {
                    ItemModel itemModel = new ItemModel();
                    itemModel.setOrder_id(cursor.getInt(1));
                    itemModel.setOrddt(cursor.getString(2));
                    itemModel.setPcode(cursor.getString(3));
                    itemModel.setIcode(cursor.getString(4));
                    itemModel.setQty(cursor.getString(5));
                    itemModel.setDeal(cursor.getString(6));
                    itemModel.setFree(cursor.getString(7));
                    itemModel.setRate(cursor.getString(8));
                    itemModel.setMrclic(cursor.getString(9));
                    itemModel.setMrcode(cursor.getString(10));
                    itemModel.setBranch(cursor.getString(11));
                    itemList.add(itemModel);
                } while (cursor.moveToNext());
            }
            db.close();
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return itemList;
        }
        return itemList;
    }

    public ArrayList<String> getAllPartyFromBookedOrder() {
        ArrayList<String> partyNameList = new ArrayList<String>();
        try {
            db.open();
            Cursor cursor = db.getAll("SELECT partyname,uploaded FROM tbl_MargOrder");
            if (cursor.moveToFirst()) {
                do {
                    // Each entry joins the two columns with a comma, for example "City
                    // Pharma,false", which lets the screen show the party together with its upload
                    // state.
                    partyNameList.add(Utils.replaceNull(cursor.getString(0)) + "," +
                            Utils.replaceNull(cursor.getString(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return partyNameList;
    }

    public ArrayList<ItemModel> getItems() {
        ArrayList<ItemModel> itemList = new ArrayList<ItemModel>();
        try {
            db.open();
            // Reads every item line of every order, not just one order's lines; only the item
            // name, quantity and party name are filled in each model.
            Cursor cursor = db.getAll("SELECT iname,qty,pname FROM tbl_Export");
            if (cursor.moveToFirst()) {
                do {
                    ItemModel itemModel = new ItemModel();
                    itemModel.setIname(Utils.replaceNull(cursor.getString(0)));
                    itemModel.setQty(Utils.replaceNull(cursor.getString(1)));
                    itemModel.setPname(Utils.replaceNull(cursor.getString(2)));
                    itemList.add(itemModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return itemList;
        }
        return itemList;
    }

    public boolean updateOrderUploadInDB(String orderID) {
        boolean isUpdated = false;
        try {
            db.open();
            ContentValues values = new ContentValues();
            values.put("order_id", orderID);
            values.put("uploaded", "true");
            // The id is parsed and turned back into text, so " 42 " gives the clause "order_id
            // =42", and a non-numeric id throws into the catch, which leaves false. order_id is
            // also written back from the raw string alongside uploaded.
            if (db.update("tbl_MargOrder", values, "order_id ", String.valueOf(Long.parseLong(orderID.trim())), "sd", true)) {
                isUpdated = true;
            } else {
                isUpdated = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on success and on failure, closing the connection opened above even when
            // parsing or the update throws.
            db.close();
        }
        return isUpdated;
    }

}
