/*
 * Shows two lists. The first is the order being taken, read straight from the static item list
 * that the quantity screen fills. The second is the saved orders, rebuilt from the database.
 * Saving writes the static order header, then each item line, then clears the shared list and
 * rebuilds the saved list, so after a save both views match the database. Party name and date come
 * from the starting intent and show empty when absent.
 */
package com.drasalio.marg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldalia.adapter.ListOfOrderAdapterNew;
import com.aldalia.adapter.OrderExpandableAdapter;
import com.aldalia.database.NewTransactions;
import com.aldalia.utility.Utils;
import com.aldalia.zipclass.ItemModel;
import com.aldalia.zipclass.OrderModel;

import java.util.ArrayList;

/**
 * The order being taken, with Save Order, and below it the saved orders, each with its items and
 * an export button while it is pending.
 */
public class ListOfAllItemsOrder extends Activity {

	ListOfOrderAdapterNew adapter;
	ExpandableListView elvOrders;
	NewTransactions trans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.list_of_all_items_order);
		trans = new NewTransactions(ListOfAllItemsOrder.this);

		((TextView) findViewById(R.id.textView_party_name)).setText(Utils
				.replaceNull(getIntent().getStringExtra("partyName")));
		((TextView) findViewById(R.id.textView_order_date)).setText(Utils
				.replaceNull(getIntent().getStringExtra("orderDate")));
		// The adapter wraps the shared static list itself, so lines cleared or deleted there show
		// here after notifyDataSetChanged.
		adapter = new ListOfOrderAdapterNew(this, TakeNewOrderQuantity.itemModelList);
		((ListView) findViewById(R.id.listView_order_items)).setAdapter(adapter);
		elvOrders = findViewById(R.id.expandableListView_orders);
		findViewById(R.id.button_save_order).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveOrder();
			}
		});
		// Built on every create, so reopening the screen picks up upload flags that an export has
		// changed.
		showSavedOrders();
	}

	private void saveOrder() {
		// An empty order writes neither a header nor lines.
		if (TakeNewOrderQuantity.itemModelList.isEmpty()) {
			Toast.makeText(this, "Please select item !!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The header is the one TakeNewOrder keeps statically; it goes in before its lines.
		trans.insertOrderNew(TakeNewOrder.orderModel);
		for (ItemModel item : TakeNewOrderQuantity.itemModelList) {
			trans.insertItemNewAgain(item.getOrder_id(), item.getOrddt(), item.getMrclic(),
					item.getMrcode(), item.getPcode(), item.getPname(), item.getIcode(),
					item.getIname(), item.getCust_id(), item.getPro_id(), item.getQty(),
					item.getDeal(), item.getFree(), item.getMrp(), item.getRate(),
					item.getUploaded(), item.getUploadedon(), item.getBranch(), item.getSalt(),
					item.getCategory(), item.getCommodity(), item.getFastsearch());
		}
		// Clearing ends the order in progress; without it a second Save would write the same lines
		// again.
		TakeNewOrderQuantity.itemModelList.clear();
		// Needed because the list was changed in place.
		adapter.notifyDataSetChanged();
		showSavedOrders();
	}

	/** One group per saved order, in order, holding the saved items of its party. */
	private void showSavedOrders() {
		// All saved items are read once and then matched to each party below.
		ArrayList<ItemModel> items = trans.getItems();
		ArrayList<OrderModel> orders = new ArrayList<OrderModel>();
		for (String partyAndFlag : trans.getAllPartyFromBookedOrder()) {
			// the flag follows the last comma, so a comma in the name stays in the name
			int comma = partyAndFlag.lastIndexOf(',');
			OrderModel order = new OrderModel();
			order.setPartyname(partyAndFlag.substring(0, comma));
			// Any flag text other than exactly "true", such as "false" or an empty string, counts
			// as pending.
			order.setUploaded(partyAndFlag.substring(comma + 1).equals("true"));
			ArrayList<ItemModel> partyItems = new ArrayList<ItemModel>();
			for (ItemModel item : items) {
				// Items are grouped by party name, so every saved line of that party falls under
				// its group.
				if (item.getPname().equals(order.getPartyname())) {
					partyItems.add(item);
				}
			}
			order.setItemModelList(partyItems);
			orders.add(order);
		}
		// A new adapter replaces the old groups instead of merging with them.
		elvOrders.setAdapter(new OrderExpandableAdapter(this, elvOrders, orders));
	}
}
