/*
 * Drives the party outstanding and PDC selection screens under Robolectric, then builds the report
 * activity that the show button starts and reads its list rows. Before each test, data seeds one
 * area, two parties in different areas, and overdue bills and post-dated cheques for both, so a
 * North pick reaches only party P1 and P2's rows must stay out of the reports. choose walks a
 * selection screen and returns the intent it fired. cells renders one adapter row and reads the
 * texts of the chosen views, which the tests join with "|". The last test checks the toasts when
 * show is pressed with a field left empty.
 */
package com.drasalio.marg;

import static com.drasalio.marg.TestData.insert;
import static com.drasalio.marg.TestData.pick;
import static com.drasalio.marg.TestData.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.aldalia.report.OutstandReport;
import com.aldalia.report.PDCDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The party outstanding and PDC reports, from their screens. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	@Before
	public void data() {
		// tbl_Partyarea holds the single area North; South appears only on Gupta Stores' party
		// row.
		insert("tbl_Partyarea", "smancode", "S1", "area", "North");
		insert("tbl_Partymaster", "partycode", "P1", "name", "Sharma Traders", "address", "12 Main Road", "area", "North");
		insert("tbl_Partymaster", "partycode", "P2", "name", "Gupta Stores", "address", "3 Ring Road", "area", "South");
		// B1 and B2 belong to P1 and become report rows, while B3 is P2's and must not appear. The
		// expected received column is bill value minus balance: 1000 − 250 = 750.0 for B1 and 500
		// − 500 = 0.0 for B2.
		insert("tbl_Overdue", "partycode", "P1", "billdate", "01-03-2024", "duedate", "31-03-2024", "billnumber", "B1", "billvalue", "1000", "balance", "250");
		insert("tbl_Overdue", "partycode", "P1", "billdate", "10-03-2024", "duedate", "20-03-2024", "billnumber", "B2", "billvalue", "500", "balance", "500");
		insert("tbl_Overdue", "partycode", "P2", "billdate", "01-03-2024", "duedate", "02-03-2024", "billnumber", "B3", "billvalue", "90", "balance", "90");
		// P1's cheques sum to 1200.50 + 800 = 2000.5, the expected total; C200 is P2's and is left
		// out.
		insert("tbl_Pdc", "partycode", "P1", "chq", "C100", "chqdt", "05-04-2024", "chqamt", "1200.50");
		insert("tbl_Pdc", "partycode", "P1", "chq", "C101", "chqdt", "05-05-2024", "chqamt", "800");
		insert("tbl_Pdc", "partycode", "P2", "chq", "C200", "chqdt", "05-05-2024", "chqamt", "75");
	}

	/** Picks North and Sharma Traders on the screen, checks the offers and the address, and shows. */
	private Intent choose(Class<? extends Activity> screen, int areaId, int partyId, int addressId, int showId) {
		// setup() takes the activity through create, start and resume, so its views and adapters
		// exist before they are looked up.
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		AutoCompleteTextView area = activity.findViewById(areaId);
		AutoCompleteTextView party = activity.findViewById(partyId);
		// One area row gives one suggestion; once North is picked the party list narrows to P1
		// alone, since P2 is in South.
		assertEquals(1, area.getAdapter().getCount());
		pick(area, "North");
		assertEquals(1, party.getAdapter().getCount());
		assertEquals("Sharma Traders", party.getAdapter().getItem(0));
		pick(party, "Sharma Traders");
		// The address label shows the picked party's address after an "Address : " prefix.
		assertEquals("Address : 12 Main Road", text(activity.getWindow().getDecorView(), addressId));
		activity.findViewById(showId).performClick();
		// The shadow hands back the intent the click would have launched, or null if nothing was
		// started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Has the adapter build the row's view with no recycled view and the list as parent, then
	 * reads the TextView text under each id in order; every id must name a TextView in that row's
	 * layout.
	 */
	private static String[] cells(ListActivity report, int row, int... ids) {
		ListAdapter adapter = report.getListAdapter();
		View view = adapter.getView(row, null, report.getListView());
		String[] cells = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			cells[i] = text(view, ids[i]);
		}
		return cells;
	}

	@Test
	public void outstandingListsEachOverdueBillAndTheNetOS() {
		Intent intent = choose(PartyOsActivity.class, R.id.actv_outstandingArea, R.id.actv_outstandingParty,
				R.id.textview_outstandingPartyAddress, R.id.button_showOutstanding);
		assertEquals("P1", intent.getStringExtra("partyCode"));
		OutstandReport report = Robolectric.buildActivity(OutstandReport.class, intent).setup().get();
		int[] ids = { R.id.tv_listofosbillnumber, R.id.tv_listofosbilldate, R.id.tv_listofosbillvalue,
				R.id.tv_listofosrecamount, R.id.tv_listofosbalance, R.id.tv_listofosoverdue };
		// Two bill rows for P1 plus one summary row.
		assertEquals(3, report.getListAdapter().getCount());
		// The expected overdue values, 30 and 10, equal the days between each bill's bill date and
		// its due date.
		assertEquals("B1|01-03-2024|1000|750.0|250|30", String.join("|", cells(report, 0, ids)));
		assertEquals("B2|10-03-2024|500|0.0|500|10", String.join("|", cells(report, 1, ids)));
		// Net OS sums the bill rows: values 1000 + 500 = 1500.0, received 750 + 0 = 750.0, balance
		// 250 + 500 = 750.0; the date and overdue cells hold dashes.
		assertEquals("Net OS|---------|1500.0|750.0|750.0|--", String.join("|", cells(report, 2, ids)));
	}

	@Test
	public void pdcListsEachChequeAndTheirTotal() {
		Intent intent = choose(PDCActivty.class, R.id.actv_PDCArea, R.id.actv_PDCParty,
				R.id.textview_PDCPartyAddress, R.id.button_showPDC);
		PDCDetails report = Robolectric.buildActivity(PDCDetails.class, intent).setup().get();
		int[] ids = { R.id.tv_listofpdcbillnumber, R.id.tv_listofpdcbilldate, R.id.tv_listofpdcbillvalue };
		// Rows 0 and 1 are P1's two cheques and row 2 is the total; row 1 is not read.
		assertEquals(3, report.getListAdapter().getCount());
		// The cheque amount comes back as stored text with its trailing zero, while the total is
		// printed as a double and drops it: 2000.5.
		assertEquals("C100|05-04-2024|1200.50", String.join("|", cells(report, 0, ids)));
		assertEquals("Total PDCs|--|2000.5", String.join("|", cells(report, 2, ids)));
		// Reads the private allPDC cursor by reflection; the report must already have closed it
		// once setup returns.
		assertTrue(ReflectionHelpers.<Cursor>getField(report, "allPDC").isClosed());
	}

	@Test
	public void showNeedsAnAreaAndAParty() {
		PartyOsActivity outstanding = Robolectric.buildActivity(PartyOsActivity.class).setup().get();
		outstanding.findViewById(R.id.button_showOutstanding).performClick();
		// With nothing typed, the area check answers first.
		assertEquals("Enter Area Name.", ShadowToast.getTextOfLatestToast());
		PDCActivty pdc = Robolectric.buildActivity(PDCActivty.class).setup().get();
		// With North picked but no party, the message moves on to the party, and no report screen
		// is started.
		pick((AutoCompleteTextView) pdc.findViewById(R.id.actv_PDCArea), "North");
		pdc.findViewById(R.id.button_showPDC).performClick();
		assertEquals("Enter Party Name.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(pdc).getNextStartedActivity());
	}
}
