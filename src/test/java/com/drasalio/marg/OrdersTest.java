/*
 * Drives order taking end to end under Robolectric. A test starts at the launcher's Take Order
 * button, goes through the area and party pickers, item search and the quantity dialog, and
 * reaches the review screen and Save. It then lists and exports the saved orders. Each test starts
 * from a seeded database, with one area, one party and two items at stock 100 and 40, and with the
 * static item and order lists cleared. The helpers build on each other. startOrder opens the
 * quantity screen and order adds one item. saveOrderOfTwoItems saves three of the first item and
 * two of the second. export taps the first saved order's export button and waits for its toast.
 * Assertions read the database through TestData's row and count helpers, and the screens through
 * their adapters.
 */
package com.drasalio.marg;

import static com.drasalio.marg.TestData.count;
import static com.drasalio.marg.TestData.insert;
import static com.drasalio.marg.TestData.next;
import static com.drasalio.marg.TestData.pick;
import static com.drasalio.marg.TestData.row;
import static com.drasalio.marg.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.aldalia.database.DataBase;
import com.aldalia.database.NewTransactions;
import com.aldalia.zipclass.CSVGenerator;
import com.aldalia.zipclass.OrderModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** Taking an order, saving it, listing the saved orders and exporting one. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	SplashScreen splash;

	@Before
	public void data() {
		// The screens keep these lists in static fields, so they are emptied first to keep one
		// test's picks out of the next.
		TakeNewOrderQuantity.itemModelList.clear();
		TakeNewOrder.orderModelList.clear();
		insert("tbl_Partyarea", "smancode", "S1", "area", "North");
		insert("tbl_Partymaster", "partycode", "P1", "name", "Sharma Traders", "address", "12 Main Road", "area", "North");
		// Stock starts at 100 here and at 40 for the second item; the tests check how orders lower
		// it.
		insert("tbl_Itemmaster", "itemcode", "I1", "itemname", "Paracetamol 500", "rate", "10.50", "mrp", "12.00", "deal", "10+1", "free", "1", "balance", "100");
		insert("tbl_Itemmaster", "itemcode", "I2", "itemname", "Amoxicillin 250", "rate", "20.00", "mrp", "25.00", "deal", "5+1", "free", "0", "balance", "40");
		// The launcher is the entry point the helpers click through.
		splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
	}

	/** Picks North and Sharma Traders on Take Order, which opens the quantity screen. */
	private TakeNewOrderQuantity startOrder() {
		splash.findViewById(R.id.button_take_order).performClick();
		TakeNewOrder takeOrder = next(splash, TakeNewOrder.class);
		pick((AutoCompleteTextView) takeOrder.findViewById(R.id.areaOrderEntry), "North");
		pick((AutoCompleteTextView) takeOrder.findViewById(R.id.partyOrderEntry), "Sharma Traders");
		// Choosing the party is what opens the quantity screen.
		return next(takeOrder, TakeNewOrderQuantity.class);
	}

	/** Searches, taps the first item found and answers the quantity dialog with Order. */
	private static void order(TakeNewOrderQuantity screen, String search, String quantity) {
		((EditText) screen.findViewById(R.id.editText_select_item)).setText(search);
		ListView found = screen.findViewById(R.id.listView1);
		// Taps row 0 of the search results, so the search text must put the wanted item first.
		found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(quantity);
		// The positive button is the dialog's Order answer.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted to the main looper, so the list and counter are updated before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A whole order of two items, from the launcher to Save. */
	private ListOfAllItemsOrder saveOrderOfTwoItems() {
		TakeNewOrderQuantity quantity = startOrder();
		assertEquals("Sharma Traders", text(quantity.getWindow().getDecorView(), R.id.textView_selected_party));
		// "par" finds the first item and "Amo" the second; the quantities 3 and 2 are what the
		// stock checks subtract.
		order(quantity, "par", "3");
		order(quantity, "Amo", "2");
		// The counter shows lines added, not units.
		assertEquals("2", text(quantity.getWindow().getDecorView(), R.id.textviewcount));
		quantity.findViewById(R.id.button_view_order).performClick();
		ListOfAllItemsOrder review = next(quantity, ListOfAllItemsOrder.class);
		assertEquals("Sharma Traders", text(review.getWindow().getDecorView(), R.id.textView_party_name));
		// The review lists the two unsaved lines straight from the shared list.
		assertEquals(2, ((ListView) review.findViewById(R.id.listView_order_items)).getAdapter().getCount());
		review.findViewById(R.id.button_save_order).performClick();
		return review;
	}

	/** Taps the first saved order's export button and waits for the export's toast. */
	private static void export(ExpandableListView list) throws InterruptedException {
		// Clears any earlier toast so the wait below ends only on the export's own.
		ShadowToast.reset();
		// Builds the group view afresh to reach its export button.
		list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.imageView2).performClick();
		// Polls up to 100 times at 100 ms, about ten seconds. It idles the main looper each time
		// so the background export's result can be delivered, and it stops as soon as a toast
		// appears.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void anOrderOfTwoItemsIsSavedAndItsStockLowered() {
		ListOfAllItemsOrder review = saveOrderOfTwoItems();
		// 100 - 3 = 97 and 40 - 2 = 38: stock is lowered when an item is ordered.
		assertEquals("97", row("SELECT balance FROM tbl_Itemmaster WHERE itemcode='I1'"));
		assertEquals("38", row("SELECT balance FROM tbl_Itemmaster WHERE itemcode='I2'"));
		// One header, with order id 1, still pending.
		assertEquals("1|1|P1|Sharma Traders|false", row("SELECT count(*),order_id,partycode,partyname,uploaded FROM tbl_MargOrder"));
		assertEquals(2, count("tbl_Export"));
		// Ordered by _id, the first line is the first item with its quantity, rate and party code.
		assertEquals("1|I1|Paracetamol 500|3|10.50|P1", row("SELECT order_id,icode,iname,qty,rate,pcode FROM tbl_Export ORDER BY _id"));
		// Saving empties the list of the order in progress.
		assertEquals(0, ((ListView) review.findViewById(R.id.listView_order_items)).getAdapter().getCount());
		// The shared transactions instance now reads both saved lines.
		assertEquals(2, NewTransactions.transactions.getItems().size());
	}

	@Test
	public void eachPickedPartyKeepsItsOwnHeaderListedOnce() {
		// A second party in the same area, so the second pick is a real choice.
		insert("tbl_Partymaster", "partycode", "P2", "name", "Verma Medicals", "area", "North");
		TakeNewOrderQuantity quantity = startOrder();
		order(quantity, "par", "3");
		order(quantity, "Amo", "2");
		// The first party's order is left unsaved before the second party is picked.
		splash.findViewById(R.id.button_take_order).performClick();
		TakeNewOrder takeOrder = next(splash, TakeNewOrder.class);
		pick((AutoCompleteTextView) takeOrder.findViewById(R.id.areaOrderEntry), "North");
		pick((AutoCompleteTextView) takeOrder.findViewById(R.id.partyOrderEntry), "Verma Medicals");
		// Two headers, one per party in the order picked, with no duplicate for the first.
		assertEquals(2, TakeNewOrder.orderModelList.size());
		assertEquals("Sharma Traders", TakeNewOrder.orderModelList.get(0).getPartyname());
		assertEquals("Verma Medicals", TakeNewOrder.orderModelList.get(1).getPartyname());
	}

	@Test
	public void savedOrdersAreListedWithTheirItems() {
		saveOrderOfTwoItems();
		splash.findViewById(R.id.button_orders).performClick();
		ListOfAllItemsOrder orders = next(splash, ListOfAllItemsOrder.class);
		ExpandableListAdapter saved = ((ExpandableListView) orders.findViewById(R.id.expandableListView_orders)).getExpandableListAdapter();
		// One saved order gives one group.
		assertEquals(1, saved.getGroupCount());
		View group = saved.getGroupView(0, false, null, null);
		assertEquals("Sharma Traders", text(group, R.id.textView_categoryName));
		// The export button is visible because the order is pending.
		assertEquals(View.VISIBLE, group.findViewById(R.id.imageView2).getVisibility());
		// Both lines of the order are its children.
		assertEquals(2, saved.getChildrenCount(0));
		// Child 1 is the second item; its name and quantity are joined with a space so one
		// comparison checks both.
		View child = saved.getChildView(0, 1, true, null, null);
		assertEquals("Amoxicillin 250 2", text(child, R.id.textView_companyName) + " " + text(child, R.id.textView_companyAddress));
	}

	@Test
	public void exportWritesTheOrderCsvAndItsZipAndMarksItUploaded() throws Exception {
		export(saveOrderOfTwoItems().findViewById(R.id.expandableListView_orders));
		File csv = new File(Environment.getExternalStorageDirectory(), "Order_1.csv");
		File zip = new File(Environment.getExternalStorageDirectory(), "Order_1.zip");
		// Each line holds order id, order date, party code, item code, quantity, deal, free and
		// rate, then three empty fields. The date is read back from the header rather than fixed
		// in the test.
		assertEquals("1," + row("SELECT orddt FROM tbl_MargOrder") + ",P1,I1,3,10+1,1,10.50,,,\n"
				+ "1," + row("SELECT orddt FROM tbl_MargOrder") + ",P1,I2,2,5+1,0,20.00,,,\n", new String(Files.readAllBytes(csv.toPath())));
		try (ZipFile archive = new ZipFile(zip)) {
			// The entry's stored size equals the CSV file's length, so the zip holds the whole
			// file.
			assertEquals(csv.length(), archive.getEntry("Order_1.csv").getSize());
		}
		// The upload flag is stored as text.
		assertEquals("true", row("SELECT uploaded FROM tbl_MargOrder"));
		// A fresh screen rebuilds its groups from the database, so it shows the new flag.
		ListOfAllItemsOrder again = Robolectric.buildActivity(ListOfAllItemsOrder.class).setup().get();
		ExpandableListView rebuilt = again.findViewById(R.id.expandableListView_orders);
		OrderModel order = (OrderModel) rebuilt.getExpandableListAdapter().getGroup(0);
		assertTrue(order.isUploaded());
		// Exported orders hide their export button.
		assertEquals(View.GONE, rebuilt.getExpandableListAdapter().getGroupView(0, false, null, rebuilt)
				.findViewById(R.id.imageView2).getVisibility());
	}

	@Test
	public void exportKeepsALargeOrderIdAndSaysWhenItsCsvCannotBeWritten() throws Exception {
		DataBase db = new DataBase(splash).open();
		ContentValues item = new ContentValues();
		// An order id above 32767, which must still come out whole as 40000 in the CSV.
		item.put("order_id", 40000);
		item.put("icode", "I1");
		db.insert("tbl_Export", item);
		db.close();
		// Exports directly, without the screen; only the written file is checked, not the result.
		new ExportOrder(splash, "40000").generateOrderCSV();
		File folder = Environment.getExternalStorageDirectory();
		// Only order id and item code were set, so every other column is empty.
		assertEquals("40000,,,I1,,,,,,,\n", new String(Files.readAllBytes(new File(folder, "Order_40000.csv").toPath())));

		ExpandableListView list = saveOrderOfTwoItems().findViewById(R.id.expandableListView_orders);
		// A directory with the CSV's name, so the CSV cannot be opened as a file.
		new File(folder, "Order_1.csv").mkdir();
		CSVGenerator.out = null; // as on the app's first export
		export(list);
		// The failure shows as a toast and leaves the order pending.
		assertEquals("Could not write the order CSV on SDCard.", ShadowToast.getTextOfLatestToast());
		assertEquals("false", row("SELECT uploaded FROM tbl_MargOrder"));
	}

	@Test
	public void missingQuantityAndEmptyOrdersAreRefused() {
		TakeNewOrderQuantity quantity = startOrder();
		// An empty quantity is refused before any stock changes.
		order(quantity, "par", "");
		assertEquals("Enter Quantity", ShadowToast.getTextOfLatestToast());
		assertEquals("100", row("SELECT balance FROM tbl_Itemmaster WHERE itemcode='I1'"));
		// With nothing ordered, View Order shows a toast and starts no screen.
		quantity.findViewById(R.id.button_view_order).performClick();
		assertEquals("Please select item !!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(quantity).getNextStartedActivity());

		// Built directly while the shared list is still empty, to test Save on its own.
		ListOfAllItemsOrder review = Robolectric.buildActivity(ListOfAllItemsOrder.class).setup().get();
		ShadowToast.reset();
		review.findViewById(R.id.button_save_order).performClick();
		assertEquals("Please select item !!", ShadowToast.getTextOfLatestToast());
		// No header is written for an empty order.
		assertEquals(0, count("tbl_MargOrder"));
	}

	@Test
	public void onlyAnItemWithNoStockIsRefusedAndOnlyAddedItemsAreCounted() {
		// Stock of 1 with an empty deal, so ordering one unit empties it.
		insert("tbl_Itemmaster", "itemcode", "I3", "itemname", "Dolo 650", "rate", "2.00", "mrp", "3.00", "deal", "", "free", "0", "balance", "1");
		TakeNewOrderQuantity quantity = startOrder();
		order(quantity, "Dolo", "1");
		// 1 - 1 = 0.
		assertEquals("0", row("SELECT balance FROM tbl_Itemmaster WHERE itemcode='I3'"));
		assertEquals("1", text(quantity.getWindow().getDecorView(), R.id.textviewcount));
		ShadowToast.reset();
		// Ordering again at zero stock is refused.
		order(quantity, "Dolo", "1");
		assertEquals("No stock available for this item.", ShadowToast.getTextOfLatestToast());
		assertEquals("0", row("SELECT balance FROM tbl_Itemmaster WHERE itemcode='I3'"));
		// The refused attempt is not counted.
		assertEquals("1", text(quantity.getWindow().getDecorView(), R.id.textviewcount));
		quantity.findViewById(R.id.button_view_order).performClick();
		ListView items = next(quantity, ListOfAllItemsOrder.class).findViewById(R.id.listView_order_items);
		// The review holds the single line that was added.
		assertEquals(1, items.getAdapter().getCount());
		assertEquals("Dolo 650", text(items.getAdapter().getView(0, null, items), R.id.textView_itemName));
	}

	@Test
	public void deleteRemovesTheRow() {
		TakeNewOrderQuantity quantity = startOrder();
		order(quantity, "par", "3");
		order(quantity, "Amo", "2");
		quantity.findViewById(R.id.button_view_order).performClick();
		ListView items = next(quantity, ListOfAllItemsOrder.class).findViewById(R.id.listView_order_items);
		// Delete on row 0 removes the first item from the shared list.
		items.getAdapter().getView(0, null, items).findViewById(R.id.button_delete).performClick();
		assertEquals(1, items.getAdapter().getCount());
		// The remaining item moves up to row 0.
		assertEquals("Amoxicillin 250", text(items.getAdapter().getView(0, null, items), R.id.textView_itemName));
	}
}
