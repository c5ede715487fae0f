/*
 * Lets the user choose an area, then a party in that area, and opens OutstandReport for the
 * party's code. The area list is read once from tbl_Partyarea during creation. Choosing an area
 * triggers fillParty, which queries tbl_Partymaster for names in that area and replaces the party
 * field's adapter. Choosing a party shows its address. The button reads both fields through
 * getValues, checks them, and looks up the party code by name before starting the report. Every
 * query opens the shared DataBase object, reads the cursor and closes both again.
 */
package com.drasalio.marg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.aldalia.database.DataBase;
import com.aldalia.report.OutstandReport;
import com.aldalia.utility.Utils;

import java.util.ArrayList;

public class PartyOsActivity extends Activity {

	AutoCompleteTextView actvOutstandingArea, actvOutstandingParty;
	TextView tvOutstandingPartyAddress;
	Button buttonShowOutstanding;
	String areaValue, partyValue;
	/**
	 * Built in initializeWidgets and reopened for each query instead of staying open for the
	 * activity's lifetime.
	 */
	DataBase db;

	ArrayList<String> allAreas = new ArrayList<String>();
	ArrayList<String> allParties = new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Utils.isTablet picks between two layouts, and each must contain the outstanding area,
		// party, address and button ids used below.
		if (Utils.isTablet(PartyOsActivity.this)) {
			setContentView(R.layout.partyos_tab);
		} else {
			setContentView(R.layout.partyos_mob);
		}

		// This call must come before the adapter is created: it sets the view fields and loads
		// allAreas, which the adapter wraps.
		initializeWidgets();
		ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, allAreas);
		actvOutstandingArea.setAdapter(adapterArea);
		actvOutstandingArea.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The text is passed untrimmed, so it must match the stored area exactly,
				// including any spaces.
				fillParty(actvOutstandingArea.getText().toString());

				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(actvOutstandingArea.getWindowToken(),
						0);
				// The keyboard is hidden and focus stays on the area field; the party field is not
				// focused automatically.
				actvOutstandingArea.requestFocus();
			}
		});

		// Tapping the right-hand drawable clears the field
		actvOutstandingArea.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The touch's X and the width are both relative to the field. This needs a right
					// compound drawable, or the array access throws.
					if (event.getX() >= (actvOutstandingArea.getWidth() - actvOutstandingArea
							.getCompoundDrawables()[2].getBounds().width())) {
						// For example, with a field 320 px wide and an icon 40 px wide, lifting
						// the finger at x = 290 clears the text, while x = 270 does not.
						actvOutstandingArea.setText("");
					}
				}
				// Returning false leaves the event unconsumed, so the normal text-field touch
				// behavior still runs after the check.
				return false;
			}
		});

		actvOutstandingParty.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String partyAddress = "";
				try {
					db.open();

					// Doubling apostrophes keeps a name that contains one inside the quoted SQL
					// literal. When more than one row matches, the last row's address is kept.
					Cursor cursor = db
							.getSingle("SELECT address FROM tbl_Partymaster where name='"
									+ actvOutstandingParty.getText().toString().replace("'", "''")
									+ "'");
					if (cursor.moveToFirst()) {
						do {
							partyAddress = cursor.getString(0);

						} while (cursor.moveToNext());
					}

					cursor.close();
					db.close();

				} catch (Exception e) {
					// Errors are only printed, so the label then reads "Address : " with nothing
					// after it.
					e.printStackTrace();
				}

				tvOutstandingPartyAddress.setText("Address : " + partyAddress);

				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(actvOutstandingParty.getWindowToken(), 0);
				// Moving focus to the button prepares the report step after a party is chosen.
				buttonShowOutstanding.requestFocus();

			}
		});

		// Tapping the right-hand drawable clears the field
		actvOutstandingParty.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() >= (actvOutstandingParty.getWidth() - actvOutstandingParty
							.getCompoundDrawables()[2].getBounds().width())) {
						actvOutstandingParty.setText("");
					}
				}
				return false;
			}
		});
		

		buttonShowOutstanding.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// getValues copies both fields into areaValue and partyValue. The checks below
				// rely on those fields being freshly set here.
				getValues();
				String partycode = "";
				// Whitespace-only input is rejected, area before party. Apart from this check, the
				// area value is not used in this handler.
				if (areaValue.trim().equals("")) {
					Toast.makeText(PartyOsActivity.this, "Enter Area Name.",
							Toast.LENGTH_SHORT).show();
				} else if (partyValue.trim().equals("")) {
					Toast.makeText(PartyOsActivity.this, "Enter Party Name.",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						db.open();

						// The typed party name decides the code. If no row has that name,
						// partycode stays "" and OutstandReport still starts with that empty
						// extra.
						Cursor cursor = db
								.getSingle("SELECT partycode FROM tbl_Partymaster where name='"
										+ partyValue.replace("'", "''") + "'");
						if (cursor.moveToFirst()) {
							do {
								partycode = cursor.getString(0);

							} while (cursor.moveToNext());
						}

						cursor.close();
						db.close();

					} catch (Exception e) {
						e.printStackTrace();
					}

					Intent i = new Intent(PartyOsActivity.this,
							OutstandReport.class);
					i.putExtra("partyCode", partycode);
					startActivity(i);
				}
			}
		});
	}

	private void initializeWidgets() {
		db = new DataBase(getApplicationContext());

		actvOutstandingArea = findViewById(R.id.actv_outstandingArea);
		actvOutstandingParty = findViewById(R.id.actv_outstandingParty);
		tvOutstandingPartyAddress = findViewById(R.id.textview_outstandingPartyAddress);
		buttonShowOutstanding = findViewById(R.id.button_showOutstanding);

		try {
			db.open();

			Cursor cursor = db.getAll("SELECT area FROM tbl_Partyarea");
			if (cursor.moveToFirst()) {
				do {
					allAreas.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getValues() {
		areaValue = actvOutstandingArea.getText().toString();
		partyValue = actvOutstandingParty.getText().toString();
	}

	private void fillParty(String outstandingArea) {
		// Earlier results are removed before the query, so the list holds only parties of the area
		// just picked.
		allParties.clear();
		try {
			db.open();

			Cursor cursor = db
					.getAll("SELECT name FROM tbl_Partymaster where area='"
							+ outstandingArea.replace("'", "''") + "'");
			if (cursor.moveToFirst()) {
				do {
					allParties.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapterPartyName = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, allParties);
		// A new adapter over the refilled list replaces the previous one on every area pick.
		actvOutstandingParty.setAdapter(adapterPartyName);
	}
}
