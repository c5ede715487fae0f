/*
 * Shows a party's outstanding bills as a list screen. onCreate reads the party code from the
 * launching intent and queries tbl_Overdue for that party. It turns each row into a list item with
 * a received amount and a day count, then appends a totals row before handing the list to
 * ListOfOSAdapter. The cursor and database are closed at the end of onCreate, so the back and
 * destroy handlers only drop the cursor reference.
 */
package com.aldalia.report;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.drasalio.marg.R;
import com.aldalia.adapter.ListOfOSAdapter;
import com.aldalia.database.DataBase;

import delhi.marg.pojo.ListOfOSPOJO;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OutstandReport extends ListActivity {

	/**
	 * Comes from the intent extra "partyCode"; when the extra is absent, String.valueOf makes the
	 * query match the literal text "null".
	 */
	String partyCode;
	DataBase db;
	Cursor allOutStanding = null;
	int serialno = 0;
	/**
	 * Running totals of bill value, received amount and balance over all rows, used only for the
	 * closing Net OS row.
	 */
	float b_value = 0, r_amount = 0, b_balance = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		partyCode = getIntent().getStringExtra("partyCode");
		// requestWindowFeature has to run before setContentView, which is why the layout is set
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.outstandreport);
		db = new DataBase(getApplicationContext());
		try {
			db.open();
			// quotes in the party code are doubled so they stay inside the SQL literal
			allOutStanding = db
					.getAll("SELECT _id,billdate,duedate,billnumber,billvalue,balance FROM tbl_Overdue where partycode='"
							+ String.valueOf(partyCode).replace("'", "''") + "'");
		} catch (Exception e) {
			e.printStackTrace();
		}

		List<ListOfOSPOJO> list = new ArrayList<ListOfOSPOJO>();
		// On an empty result only a log line is printed and no adapter is set, so the screen shows
		// an empty list.
		allOutStanding.moveToFirst();
		if (allOutStanding.getCount() == 0) {

			System.out.println("Data is null");
		} else {
			do {
				serialno = allOutStanding.getInt(0);
				String billdate = allOutStanding.getString(1);
				String duedate = allOutStanding.getString(2);
				String billnumber = allOutStanding.getString(3);
				String billvalue = allOutStanding.getString(4);

				String balance = allOutStanding.getString(5);
				// The received amount is bill value minus balance; for example, a value of 100 and
				// a balance of 40 give "60.0". Both strings must parse as floats, or onCreate
				// throws.
				String rec_amount = Float.toString(Float.parseFloat(billvalue)
						- Float.parseFloat(balance));
				
				// Stored dates use dashes; they are rewritten to slashes to fit the dd/MM/yyyy
				// pattern that getDiffDate parses.
				String overdueDays = getDiffDate(billdate.replace('-', '/'),
						duedate.replace('-', '/'));
				b_value = Float.parseFloat(billvalue) + b_value;
				r_amount = Float.parseFloat(rec_amount) + r_amount;
				b_balance = Float.parseFloat(balance) + b_balance;
				list.add(get(serialno, billnumber, billdate, billvalue,
						rec_amount, balance, overdueDays));

			} while (allOutStanding.moveToNext());

			// The totals row takes the serial after the last row's _id; for example, a last _id of
			// 7 gives 8.
			serialno = serialno + 1;
			list.add(get(serialno, "Net OS", "---------", Float
					.toString(b_value), Float.toString(r_amount), Float
					.toString(b_balance), "--"));
			setListAdapter(new ListOfOSAdapter(this, list));
		}
		allOutStanding.close();
		db.close();
	}

	/**
	 * Passes the overdue days ahead of the three amounts, which is the argument order this
	 * ListOfOSPOJO constructor takes.
	 */
	private ListOfOSPOJO get(int serialno, String billnumber, String billdate,
			String billvalue, String recamount, String balance, String overdue) {

		return new ListOfOSPOJO(serialno, billnumber, billdate,overdue, billvalue,
				recamount, balance);
		
	}

	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Only drops the reference; the cursor was already closed in onCreate.
		allOutStanding = null;
	}

	protected void onDestroy() {
		super.onDestroy();
		allOutStanding = null;
	}

	// function to calculate number of days between two dates
	@SuppressLint("SimpleDateFormat")
	private String getDiffDate(String dateStart, String dateStop) {
		// Counts days from the first date to the second and goes negative when the second is
		// earlier. A bill dated the 1st and due on the 31st of the same month gives "30". On a
		// parse failure, the stack trace is printed and the empty string is returned.
		String Diff_DT = "";
		try {
			DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			Date d1 = format.parse(dateStart);
			Date d2 = format.parse(dateStop);
			long diff = d2.getTime() - d1.getTime();
			// Rounded, so a span that is shorter by an hour across a clock change keeps its day.
			long diffDays = Math.round(diff / (24 * 60 * 60 * 1000.0));
			Diff_DT = diffDays + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Diff_DT;
	}

}
