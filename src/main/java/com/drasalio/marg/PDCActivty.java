/*
 * Lets the user choose an area and then a party in that area, using lists read from the local
 * database, and then opens PDCDetails for that party. initializeWidgets fills the area list once
 * at creation. Picking an area runs fillParty, which rebuilds the party suggestions. Picking a
 * party looks up and shows its address. The button checks both fields, looks up the party code and
 * passes it on as the "partyCode" extra. Each lookup opens the database, reads its cursor and
 * closes both before returning to the event loop.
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
import com.aldalia.report.PDCDetails;
import com.aldalia.utility.Utils;

import java.util.ArrayList;

public class PDCActivty extends Activity {

	AutoCompleteTextView actvPDCArea, actvPDCParty;
	TextView tvPDCPartyAddress;
	Button buttonShowPDC;
	String areaValue, partyValue;
	DataBase db;

	/**
	 * allAreas backs the area adapter and is filled once in initializeWidgets; allParties is
	 * cleared and refilled on every area pick.
	 */
	ArrayList<String> allAreas = new ArrayList<String>();
	ArrayList<String> allParties = new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Both layouts must contain the four view ids that initializeWidgets looks up, or the
		// listener setup below fails on a null view.
		if (Utils.isTablet(PDCActivty.this)) {
			setContentView(R.layout.pdc_tab);
		} else {
			setContentView(R.layout.pdc_mob);
		}
		// This must run before the adapters are built, because it finds the views and fills
		// allAreas, which the area adapter then shows.
		initializeWidgets();
		ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, allAreas);
		actvPDCArea.setAdapter(adapterArea);
		actvPDCArea.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// After a pick the field text equals the chosen suggestion, so the party query
				// matches that exact area name.
				fillParty(actvPDCArea.getText().toString());

				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(actvPDCArea.getWindowToken(), 0);
				actvPDCArea.requestFocus();
			}
		});

		// Tapping the right-hand drawable clears the field
		actvPDCArea.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the finger lift is tested. For example, a 400 px wide field with a 48 px
				// icon clears on any release at x of 352 or more.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// getX and getWidth are both relative to the field, so the hit test matches the
					// icon wherever the field sits. A field with no right drawable throws here,
					// since index 2 is null.
					if (event.getX() >= (actvPDCArea.getWidth() - actvPDCArea
							.getCompoundDrawables()[2].getBounds().width())) {
						actvPDCArea.setText("");
					}
				}
				// Returning false lets the field go on with its usual touch handling, such as
				// cursor placement and the dropdown.
				return false;
			}
		});

		actvPDCParty.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String partyAddress = "";
				try {
					db.open();

					// Single quotes are doubled so that a name like O'Brien becomes 'O''Brien' and
					// stays one SQL string literal. If several rows share the name, the loop keeps
					// the last row's address.
					Cursor cursor = db
							.getSingle("SELECT address FROM tbl_Partymaster where name='"
									+ actvPDCParty.getText().toString().replace("'", "''") + "'");
					if (cursor.moveToFirst()) {
						do {
							partyAddress = cursor.getString(0);

						} while (cursor.moveToNext());
					}

					cursor.close();
					db.close();

				} catch (Exception e) {
					// On a failure, partyAddress stays empty and the label shows only its prefix.
					e.printStackTrace();
				}

				tvPDCPartyAddress.setText("Address : " + partyAddress);

				InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(actvPDCParty.getWindowToken(), 0);
				// Focus moves to the button, since showing the report is the next step.
				buttonShowPDC.requestFocus();

			}
		});

		// Tapping the right-hand drawable clears the field
		actvPDCParty.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() >= (actvPDCParty.getWidth() - actvPDCParty
							.getCompoundDrawables()[2].getBounds().width())) {
						actvPDCParty.setText("");
					}
				}
				return false;
			}
		});

		buttonShowPDC.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				getValues();
				String partycode = "";
				// The checks are trimmed, so a field holding only spaces counts as empty. The area
				// is checked first, and only its presence matters; its value is not passed on.
				if (areaValue.trim().equals("")) {
					Toast.makeText(PDCActivty.this, "Enter Area Name.",
							Toast.LENGTH_SHORT).show();
				} else if (partyValue.trim().equals("")) {
					Toast.makeText(PDCActivty.this, "Enter Party Name.",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						db.open();

						// The code is looked up from the typed party text, not from a suggestion
						// pick. Text that matches no row leaves partycode empty, and that empty
						// code is still sent to PDCDetails.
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

					Intent i = new Intent(PDCActivty.this, PDCDetails.class);
					i.putExtra("partyCode", partycode);
					startActivity(i);
				}
			}
		});

	}

	private void initializeWidgets() {
		db = new DataBase(getApplicationContext());

		actvPDCArea = findViewById(R.id.actv_PDCArea);
		actvPDCParty = findViewById(R.id.actv_PDCParty);
		tvPDCPartyAddress = findViewById(R.id.textview_PDCPartyAddress);
		buttonShowPDC = findViewById(R.id.button_showPDC);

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
		areaValue = actvPDCArea.getText().toString();
		partyValue = actvPDCParty.getText().toString();
	}

	private void fillParty(String area) {
		// Clearing first keeps parties from an earlier area out of the suggestions.
		allParties.clear();
		try {
			db.open();

			Cursor cursor = db
					.getAll("SELECT name FROM tbl_Partymaster where area='"
							+ area.replace("'", "''") + "'");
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
		// A fresh adapter is set on each call so the field shows the refilled list.
		actvPDCParty.setAdapter(adapterPartyName);
	}
}
