/*
 * Lets the user search the local item catalogue and add chosen items, with quantities, to the
 * order held in TakeNewOrder.orderModel. Typing in the search box filters the item names loaded
 * from NewTransactions by prefix and fills the list; tapping a row opens a quantity dialog. That
 * dialog re-reads the item's details and calls addItemToOrder, which checks stock, builds an
 * ItemModel, appends it to the static itemModelList, links that list to the shared order and
 * writes the reduced stock back to the database. The view-order button opens ListOfAllItemsOrder
 * only after at least one add, and the back button clears the shared item list after the user
 * confirms.
 */
package com.drasalio.marg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldalia.adapter.ItemSearchAdapter;
import com.aldalia.database.NewTransactions;
import com.aldalia.utility.Utils;
import com.aldalia.zipclass.ItemModel;
import com.aldalia.zipclass.OrderModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TakeNewOrderQuantity extends Activity implements View.OnClickListener,
		Animation.AnimationListener {

	ListView lvItems;
	Button btnSubmitItem, btnViewOrder;
	TextView tvSelectedArea, tvSelectedParty;
	/**
	 * Static, so items added here stay in the list across instances of this screen until the back
	 * confirmation clears it; addItemToOrder passes this list to TakeNewOrder.orderModel.
	 */
	public static ArrayList<ItemModel> itemModelList = new ArrayList<ItemModel>();
	public static ArrayList<OrderModel> orderModelList = new ArrayList<OrderModel>();
	static OrderModel orderModel = new OrderModel();
	NewTransactions trans;
	ArrayList<String> allItem = new ArrayList<String>();
	EditText etSelectItems;
	String partyCode, newStock, oldStock, strUser, orddt, qty, mrp, deal, rate,
			free, itemCode, ordno, pro_id, cust_id, branch, uploadedon,
			uploaded, mrLic, mrCode;
	String askQty = "";
	String itemName;
	boolean success;
	// button zoom
	Animation animZoomIn, animZoomOut;
	/**
	 * Starts at 1 for each new instance, so pro_id and ordno restart at "Product ID 1" and "1"
	 * whenever the screen is reopened.
	 */
	private int countClick = 1;
	ImageView imageviewcount;
	int order_count = 0; // number of items ordered
	static int order_id = 0;
	TextView tvCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The tablet and phone layouts are both used with the same view ids in initializeWidgets.
		if (Utils.isTablet(TakeNewOrderQuantity.this))
			setContentView(R.layout.takeorderquantity_tab);
		else
			setContentView(R.layout.takeorderquantity_mob);

		partyCode = getIntent().getStringExtra("partyCode");
		strUser = (getIntent().getStringExtra("username"));

		initializeWidgets();

		// Licence and user codes from the stored preferences are stamped onto every ItemModel
		// built in addItemToOrder.
		mrLic = SplashScreen.getPreferences("license", "");
		mrCode = SplashScreen.getPreferences("user", "");

		// adding the textlistener on EditText
		etSelectItems.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Matching is a case-insensitive prefix test: typing "par" keeps "Paracetamol" but
				// not "Aspar". An empty box leaves the current list as it was, because no new
				// adapter is set.
				String getSearch = etSelectItems.getText().toString();
				if (!getSearch.equals("")) {
					ArrayList<ItemModel> newList = new ArrayList<ItemModel>();
					String[] temp_arr = null;
					for (int i = 0; i < allItem.size(); i++) {
						System.out.println(allItem.get(i) + " :: "
								+ getSearch);
						if (allItem.get(i).toLowerCase()
								.startsWith(getSearch.toLowerCase())) {
							// One database lookup per matching name; only entries 0 to 2 (qty,
							// mrp, deal) are shown in the search row.
							temp_arr = trans.getAllItemDetails(allItem.get(i));
							ItemModel filterItems = new ItemModel();
							filterItems.setIname(allItem.get(i));
							filterItems.setQty(temp_arr[0]);
							filterItems.setMrp(temp_arr[1]);
							filterItems.setDeal(temp_arr[2]);
							newList.add(filterItems);
						}
					}

					// A fresh adapter replaces the previous one on every keystroke, so the list
					// always shows just the current matches.
					ItemSearchAdapter adapter = new ItemSearchAdapter(
							TakeNewOrderQuantity.this,
							R.layout.layout_inflator_item_search, newList);
					lvItems.setAdapter(adapter);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// selecting item from list.
		lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, final View view,
					int position, long id) {
				LayoutInflater li = LayoutInflater
						.from(TakeNewOrderQuantity.this);
				View promptsView = li.inflate(R.layout.prompt_dialog_quantity,
						null);

				final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
						TakeNewOrderQuantity.this);

				// set the quantity prompt view to alertdialog builder
				alertDialogBuilder.setView(promptsView);

				// The input takes digits only, so askQty can never be negative or hold a sign,
				// though it may still be too long to parse as an int.
				final EditText userInput = promptsView
						.findViewById(R.id.editTextDialogUserInput);
				userInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1234567899), DigitsKeyListener.getInstance() });
				userInput.setKeyListener(DigitsKeyListener.getInstance());
				// set dialog message
				alertDialogBuilder
						.setCancelable(false)
						.setPositiveButton("Order",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// On an empty entry only a toast is shown; the positive
										// button still dismisses the dialog, so the user has to
										// tap the row again.
										if (userInput.getText().toString()
												.trim().equals("")) {
											Toast.makeText(
													TakeNewOrderQuantity.this,
													"Enter Quantity", Toast.LENGTH_SHORT).show();
										} else {

											askQty = userInput.getText()
													.toString();
											// The item name comes from the tapped row's text, not
											// from the list position, and is then used as the key
											// for the detail lookup.
											TextView txtName = view
													.findViewById(R.id.textview_itemname);
											itemName = txtName.getText()
													.toString();

											// Entries 0 to 5 are read as qty, mrp, deal, rate,
											// free and item code; the stored qty doubles as the
											// stock that addItemToOrder checks.
											String[] all = trans
													.getAllItemDetails(TakeNewOrderQuantity.this.itemName);
											qty = all[0];
											mrp = all[1];
											deal = all[2];
											rate = all[3];
											free = all[4];
											itemCode = all[5];
											oldStock = all[0];

											addItemToOrder();
											// The second start replaces the first, so zoom-out
											// runs; when it ends, onAnimationEnd starts zoom-in.
											imageviewcount
													.startAnimation(animZoomIn);
											imageviewcount
													.startAnimation(animZoomOut);

										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.cancel();
									}
								});

				// create alert dialog
				android.app.AlertDialog alertDialog = alertDialogBuilder
						.create();

				// show it
				alertDialog.show();
			}

		});
	}

	// initializing widgets
	private void initializeWidgets() {
		imageviewcount = findViewById(R.id.imageviewcount);
		tvCount = findViewById(R.id.textviewcount);
		tvSelectedArea = findViewById(R.id.textView_selected_area);
		tvSelectedArea
				.setText(getIntent().getExtras().getString("area"));
		tvSelectedParty = findViewById(R.id.textView_selected_party);
		tvSelectedParty.setText(getIntent().getExtras().getString("party"));
		etSelectItems = findViewById(R.id.editText_select_item);
		// Touching the box clears it. Returning false lets the normal touch handling (focus,
		// cursor) carry on.
		etSelectItems.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				etSelectItems.setText("");
				return false;
			}
		});

		animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_in);
		animZoomOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_out);

		animZoomIn.setAnimationListener(this);
		animZoomOut.setAnimationListener(this);
		lvItems = findViewById(R.id.listView1);
		btnSubmitItem = findViewById(R.id.button_submit_item);
		btnViewOrder = findViewById(R.id.button_view_order);

		trans = new NewTransactions(TakeNewOrderQuantity.this);
		// Names are loaded once here, so the search does not see items that are added to the
		// database while the screen is open.
		allItem = trans.getAllItem();
		btnSubmitItem.setOnClickListener(TakeNewOrderQuantity.this);
		// The submit button is hidden, and onClick has no case for it.
		btnSubmitItem.setVisibility(View.GONE);
		btnViewOrder.setOnClickListener(TakeNewOrderQuantity.this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.button_view_order:
			// Viewing is allowed only after at least one item was added in this screen's
			// lifetime.
			if (order_count != 0) {
				// The opened screen gets the shared TakeNewOrder order's id, date and party name,
				// and this screen finishes afterwards.
				startActivity(new Intent(TakeNewOrderQuantity.this,
						ListOfAllItemsOrder.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.putExtra("orderID", TakeNewOrder.orderModel.getOrder_id())
						.putExtra("orderDate", TakeNewOrder.orderModel.getOrddt())
						.putExtra("username", strUser)
						.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
						.putExtra("partyName", TakeNewOrder.orderModel.getPartyname()));
				finish();
			} else {
				Toast.makeText(TakeNewOrderQuantity.this,
						"Please select item !!", Toast.LENGTH_SHORT).show();
			}
			break;

		}

	}

	// storing values of order
	private void addItemToOrder() {

		// get cust_id from db for party name.
		String[] arr = trans.getPartyCodeAndName(tvSelectedParty.getText()
				.toString());
		// Index 0 of the party lookup, matched on the displayed party name, is stored as the
		// item's party code.
		cust_id = arr[0];
		branch = SplashScreen.getPreferences("bcode", "");
		// countClick goes up with each item added, so each item gets its own order_id, pro_id and
		// ordno.
		order_id = countClick;
		pro_id = "Product ID " + countClick;
		ordno = String.valueOf(countClick);
		// Every item added in this visit carries the order date passed in by the launching screen.
		orddt = getIntent().getExtras().getString("orddt");

		uploaded = "Uploaded";
		Date date = Calendar.getInstance().getTime();
		DateFormat df = DateFormat.getDateTimeInstance();
		uploadedon = df.format(date);

		// A stock value of 0 or below is treated as "no stock"; any other parsed value falls
		// through and the order is accepted. A non-numeric oldStock throws
		// NumberFormatException here, outside the try below.
		if (Integer.parseInt(oldStock) <= 0) {
			Toast.makeText(TakeNewOrderQuantity.this,
					"No stock available for this item.", Toast.LENGTH_SHORT)
					.show();
		} else {
			// A quantity that does not parse, such as one too long for an int, is not ordered.
			try {
				// Stock 10 with quantity 3 gives newStock "7". The quantity is not capped at
				// stock: 10 with 15 gives "-5", and from then on the check above reports no stock
				// for that item.
				newStock = String.valueOf(Integer.parseInt(oldStock)
						- Integer.parseInt(askQty));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// setting all values in item
			ItemModel itemModel = new ItemModel();
			itemModel.setIname(itemName);
			itemModel.setBranch(branch);
			itemModel.setCategory("category");
			itemModel.setCommodity("commodity");
			itemModel.setDeal(deal);
			System.out.println("mrp before set :: " + mrp);
			itemModel.setMrp(mrp);
			itemModel.setFastsearch("fastsearch");
			itemModel.setFree(free);
			itemModel.setIcode(itemCode);
			itemModel.setMrclic(mrLic);
			itemModel.setMrcode(mrCode);
			itemModel.setOrddt(orddt);
			// The order id comes from TakeNewOrder's shared order, not from order_id, so every
			// item in the visit belongs to the same order.
			itemModel.setOrder_id(TakeNewOrder.orderModel.getOrder_id());
			itemModel.setPcode(cust_id);
			itemModel.setPname(tvSelectedParty.getText().toString().trim());
			itemModel.setPro_id(pro_id);
			itemModel.setQty(askQty);
			itemModel.setRate(rate);
			itemModel.setSalt("salt");
			itemModel.setUploaded(uploaded);
			itemModel.setUploadedon(uploadedon);

			// adding itemModel in the list
			itemModelList.add(itemModel);
			// The shared order is given this screen's static list, so later adds and the clear on
			// back act on the list held by that order.
			TakeNewOrder.orderModel.setItemModelList(itemModelList);
			// The order's header is listed once, however many items it holds.
			if (!TakeNewOrder.orderModelList.contains(TakeNewOrder.orderModel)) {
				TakeNewOrder.orderModelList.add(TakeNewOrder.orderModel);
			}

			// Stock is written only after the item is in the list; items skipped because of no
			// stock or a parse failure leave the stock and the counters unchanged.
			trans.updateStockInDB(itemName, newStock);
			order_count++;
			countClick++;
			// Shows how many items were added in this visit, which is the same counter the
			// view-order button checks.
			tvCount.setText("" + order_count);
		}
	}

	@Override
	public void onBackPressed() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("You want to go back !! ")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Only the in-memory item list is cleared here; stock already
								// written by updateStockInDB is left as it is.
								itemModelList.clear();
								TakeNewOrderQuantity.this.finish();
							}
						})
				.setNegativeButton(" No ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();

	}

	// for Animation
	@Override
	public void onAnimationEnd(Animation animation) {

		// Only the end of zoom-out starts zoom-in again, so the badge makes a single zoom-out then
		// zoom-in pass for each add rather than looping.
		if (animation == animZoomOut)
			imageviewcount.startAnimation(animZoomIn);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
