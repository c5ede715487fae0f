/*
 * Lists a party's post-dated cheques. onCreate reads the party code from the intent extras and
 * selects cheque number, date and amount from tbl_Pdc. It wraps each row in a ListOfPDCPOJO and
 * adds a final row with the amount total before setting PDCAdapter. All cursor reading sits inside
 * one try, so a null cursor or an unparsable amount is only printed and no adapter is set.
 */
package com.aldalia.report;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.drasalio.marg.R;
import com.aldalia.adapter.PDCAdapter;
import com.aldalia.database.DataBase;

import delhi.marg.pojo.ListOfPDCPOJO;

import java.util.ArrayList;
import java.util.List;

public class PDCDetails extends ListActivity {

	String partyCode;
	DataBase db;
	int serialno = 0;
	float b_value = 0;
Cursor allPDC=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pdcdetails);
		db = new DataBase(getApplicationContext());

		// A missing code becomes the text "null" through String.valueOf, so the query then matches
		// that literal party code.
		partyCode = bundle.getString("partyCode");
		try {
			db.open();
			// quotes in the party code are doubled so they stay inside the SQL literal
			allPDC = db.getAll("SELECT _id,chq,chqdt,chqamt FROM tbl_Pdc where partycode='"+String.valueOf(partyCode).replace("'", "''")+"'");
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		try
		{
			List<ListOfPDCPOJO> list = new ArrayList<ListOfPDCPOJO>();
		allPDC.moveToFirst();
		if (allPDC.getCount() == 0) {

			System.out.println("Data is null");
		}
		else
		{
			do {
				serialno = allPDC.getInt(0);
				String billnumber = allPDC.getString(1);
				String billdate = allPDC.getString(2);
				String billvalue = allPDC.getString(3);
				// Amounts are summed as floats for the total row; Float.toString renders 1500 as
				// "1500.0".
				b_value = Float.parseFloat(billvalue) + b_value;
				list.add(get(serialno, billnumber, billdate, billvalue));

			}while (allPDC.moveToNext());

			// The total row uses the serial after the last row's _id, so it sorts after every
			// cheque row.
			serialno = serialno + 1;
			list.add(get(serialno, "Total PDCs", "--", Float.toString(b_value)));
			
			setListAdapter(new PDCAdapter(this, list));
		}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// The rows are copied into the list, so the cursor and the database can be closed.
		if (allPDC != null) {
			allPDC.close();
			db.close();
		}
	}

	private ListOfPDCPOJO get(int serialno, String billnumber, String billdate,
			String billvalue) {

		return new ListOfPDCPOJO(serialno, billnumber, billdate, billvalue);
	}

public void onBackPressed()
{
	super.onBackPressed();
	finish();
	// Only clears the reference; the cursor was closed at the end of onCreate.
	allPDC=null;
}

protected void onDestroy()
{
	super.onDestroy();
	allPDC=null;
}
	
}
