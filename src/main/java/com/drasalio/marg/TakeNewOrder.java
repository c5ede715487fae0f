/*
 * Starts an order: the user picks an area, then a party. This creates an OrderModel header, adds
 * it to the static orderModelList and opens TakeNewOrderQuantity with the selection as extras.
 * Areas come from tbl_Partyarea through margDb when the activity is created. Party names for the
 * chosen area come from tbl_Partymaster in fillParty. The party's code and address come from
 * NewTransactions, which is also asked for the current order count to number the new header.
 * orderModelList is static, so headers added here stay shared across activity instances and with
 * other classes that read the list.
 */
package com.drasalio.marg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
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

import com.aldalia.database.DataBase;
import com.aldalia.database.NewTransactions;
import com.aldalia.utility.Utils;
import com.aldalia.zipclass.OrderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TakeNewOrder extends Activity implements OnClickListener {
	AutoCompleteTextView autoCompleteTextViewArea,
			autoCompleteTextViewPartyOrderEntry;
	Button btnNext;

	/**
	 * Created in initializeWidgets; answers party code, party address and order-count lookups.
	 */
	NewTransactions trans;
	DataBase margDb;
	String strUser;
	String orddt;
	String partyCode;
	/**
	 * Gains one entry per party pick and is not cleared in this class, so it holds the headers of
	 * every order started during the process's life.
	 */
	public static ArrayList<OrderModel> orderModelList = new ArrayList<OrderModel>();
	/**
	 * The header of the order being taken. Each party pick starts a new one and appends it, so
	 * earlier list entries keep their own party and id.
	 */
	static OrderModel orderModel = new OrderModel();
	ArrayList<String> allArea = new ArrayList<String>();
	ArrayList<String> allParties = new ArrayList<String>();

	String partyAddress;

	Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (Utils.isTablet(this)) {
			setContentView(R.layout.takeorder_tab);
		} else {
			setContentView(R.layout.takeneworder_mob);
		}
		// margDb must exist before initializeWidgets runs, because that method queries it for the
		// area list.
		margDb = new DataBase(TakeNewOrder.this);
		initializeWidgets();
		// getStringExtra returns null when the launching intent has no "username" extra; the value
		// is only passed on to the next screen.
		strUser = getIntent().getStringExtra("username");

		// This uses the app's own dropdown row layout rather than the platform one used for the
		// party list elsewhere; allArea is already filled at this point.
		ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_dropdown_item_1line, allArea);
		autoCompleteTextViewArea.setAdapter(areaAdapter);

		
		

		autoCompleteTextViewArea
				.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {		
						// The area is trimmed before the query, so trailing spaces from the
						// suggestion do not prevent a match.
						fillParty(autoCompleteTextViewArea.getText().toString()
								.trim());
					
						autoCompleteTextViewArea.setCursorVisible(false);
						InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(
								autoCompleteTextViewArea.getWindowToken(), 0);
						// Focus moves straight to the party field because choosing a party is the
						// next step.
						autoCompleteTextViewPartyOrderEntry.requestFocus();

					}
				});
		// Tapping the right-hand drawable clears the field
		autoCompleteTextViewArea.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// getX and getWidth are both relative to the field. This needs a right drawable
					// to be set, otherwise the array access throws.
					if (event.getX() >= (autoCompleteTextViewArea.getWidth() - autoCompleteTextViewArea
							.getCompoundDrawables()[2].getBounds().width())) {
						autoCompleteTextViewArea.setText("");
					}
				}
				// The touch is not consumed, so the field's usual touch handling runs whether or
				// not the text was cleared.
				return false;
			}
		});

		autoCompleteTextViewPartyOrderEntry
				.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// The party's code and address are looked up from the untrimmed field
						// text, while the name stored in the header below is trimmed.
						partyCode = trans
								.getPartyCode(autoCompleteTextViewPartyOrderEntry
										.getText().toString());

						InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						in.hideSoftInputFromWindow(
								autoCompleteTextViewPartyOrderEntry
										.getWindowToken(), 0);
						partyAddress = trans
								.getPartyAddress(autoCompleteTextViewPartyOrderEntry
										.getText().toString());
						autoCompleteTextViewArea.setCursorVisible(false);
						// setTextSize with a float uses scaled-pixel units.
						autoCompleteTextViewPartyOrderEntry.setTextSize(12.0f);
						// Gives the day and month as two digits each and a four-digit year,
						// separated by slashes. The same string goes into the header and the
						// "orddt" extra.
						SimpleDateFormat dff = new SimpleDateFormat("dd/MM/yyyy");
						orddt = dff.format(new Date());
						// A new header is created on each pick, so choosing another party does not
						// overwrite the entry already added to orderModelList.
						orderModel = new OrderModel();
						orderModel.setOrddt(orddt);
						// The id is the stored order count plus one. For example, with 5 orders
						// already counted the new header gets id 6. Headers added to the list but
						// not yet counted by trans can therefore share an id.
						orderModel.setOrder_id(trans.getTotalNumberOfOrders() + 1);
						orderModel.setPartycode(partyCode);
						orderModel.setPartyname(autoCompleteTextViewPartyOrderEntry.getText().toString().trim());
						orderModelList.add(orderModel);
						// The next screen receives area, party, partyCode, username and orddt. It
						// can also reach the header through the static orderModel and
						// orderModelList.
						startActivity(new Intent(TakeNewOrder.this,

						TakeNewOrderQuantity.class)
								.putExtra("area",
										autoCompleteTextViewArea.getText()
												.toString())
								.putExtra("party",
										autoCompleteTextViewPartyOrderEntry
												.getText().toString())
								.putExtra("partyCode", partyCode)
								.putExtra("username", strUser)
								.putExtra("orddt", orddt));

					}
				});
		// Tapping the right-hand drawable clears the field
		autoCompleteTextViewPartyOrderEntry
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// Same right-icon hit test as the area field. With a 360 px field and
							// a 36 px icon, releases at x = 324 and beyond clear the party text.
							if (event.getX() >= (autoCompleteTextViewPartyOrderEntry
									.getWidth() - autoCompleteTextViewPartyOrderEntry
									.getCompoundDrawables()[2].getBounds()
									.width())) {
								autoCompleteTextViewPartyOrderEntry.setText("");
							}
						}
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {

	}

	private void initializeWidgets() {

		autoCompleteTextViewArea = findViewById(R.id.areaOrderEntry);
		autoCompleteTextViewPartyOrderEntry = findViewById(R.id.partyOrderEntry);
		// trans is created here, before any listener can use it for party lookups.
		trans = new NewTransactions(TakeNewOrder.this);

		try {
			margDb.open();
			Cursor cursor = margDb.getAll("SELECT area FROM tbl_Partyarea");
			if (cursor.moveToFirst()) {
				do {
					allArea.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}
			cursor.close();
			margDb.close();
			
			// Logs how many areas were loaded.
			System.out.println("allArea.size(): " + allArea.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fillParty(String area) {
		// Clearing first means a failed query leaves an empty suggestion list instead of the
		// previous area's parties.
		allParties.clear();

		try {
			margDb.open();
			// Apostrophes are doubled so a name like O'Brien is sent as 'O''Brien' and the quoted
			// literal stays intact.
			Cursor cursor = margDb
					.getAll("SELECT name FROM tbl_Partymaster where area='"
							+ area.replace("'", "''") + "'");

			if (cursor.moveToFirst()) {
				do {
					allParties.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
			margDb.close();
			System.out.println("allParties.size(): " + allParties.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

		@SuppressWarnings("unchecked")
		ArrayAdapter<String> adapterPartyName = new ArrayAdapter<String>(this,
				R.layout.simple_dropdown_item_1line, allParties);
		// The adapter is replaced on each area pick so the party field suggests only the names
		// just loaded.
		autoCompleteTextViewPartyOrderEntry.setAdapter(adapterPartyName);

	}
	Handler handler = new Handler();
	Runnable refresh;
	

}
