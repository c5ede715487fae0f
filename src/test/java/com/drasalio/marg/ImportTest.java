/*
 * Runs the real import under Robolectric against an archive taken from the test resources. Before
 * each test the archive is copied to external storage and the launcher is built, which also sets
 * its static preferences. Each test calls importData directly, with the archive's password or a
 * wrong one. It then checks the database through TestData's count and row helpers, whose rows join
 * their columns with "|". One test also drives the item search screen over the imported items;
 * another reruns single loaders after removing or rewriting files.
 */
package com.drasalio.marg;

import static com.drasalio.marg.TestData.count;
import static com.drasalio.marg.TestData.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.aldalia.zipclass.ItemModel;
import com.aldalia.zipclass.NewCsvTransaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

/** The import of MargNewCSV.zip (written by zip -P, password "secret"), behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	SplashScreen splash;

	@Before
	public void placeArchive() throws Exception {
		// try-with-resources closes the resource stream even if the copy fails.
		try (InputStream in = getClass().getResourceAsStream("/MargNewCSV.zip")) {
			Files.copy(in, new File(Environment.getExternalStorageDirectory(), "MargNewCSV.zip").toPath());
		}
		// setup runs onCreate, which importData and the loaders depend on.
		splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
	}

	@Test
	public void importFillsEveryTableAndTheItemsCanBeSearched() {
		// With the right password every table should fill.
		splash.importData("ravi", "secret");
		assertEquals(3, count("tbl_Itemmaster"));
		assertEquals("I2|AMOX|Amoxicillin 250|Sun|20.00|25.00|5+1|0|06/2027|40|BT2|Amoxicillin|Capsule|Pharma|AMO",
				row("SELECT itemcode,item,itemname,company,rate,mrp,deal,free,expiry,balance,batch,salt,catagory,commodity,fastsearch"
						+ " FROM tbl_Itemmaster WHERE itemcode='I2'"));
		// count(*) comes first to prove there is a single login row; the stored password comes
		// from the archive, not from the one passed in.
		assertEquals("1|ravi|pw1", row("SELECT count(*),user,password FROM tbl_Authencation"));
		assertEquals("2|P1|01-03-2024|31-03-2024|B1|1000|250",
				row("SELECT count(*),partycode,billdate,duedate,billnumber,billvalue,balance FROM tbl_Overdue"));
		assertEquals("2|S1|North", row("SELECT count(*),smancode,area FROM tbl_Partyarea"));
		assertEquals("Gupta Stores|3 Ring Road|9800000002|South|gupta@example.com|300|U2|O2",
				row("SELECT name,address,mobile,area,email,balance,uid,otheruid FROM tbl_Partymaster WHERE partycode='P2'"));
		assertEquals(2, count("tbl_Partymaster"));
		assertEquals("1|P1|C100|05-04-2024|1200.50", row("SELECT count(*),partycode,chq,chqdt,chqamt FROM tbl_Pdc"));
		assertEquals("1|1|1|01/03/2024|LIC1|ravi|P1|I1|P1|Product ID 1|5|10+1|1|10.50|Uploaded|01-03-2024 10:00|BR1",
				row("SELECT count(*),order_id,ordno,orddt,mrclic,mrcode,pcode,icode,cust_id,pro_id,qty,deal,free,rate,"
						+ "uploaded,uploadedon,branch FROM tbl_Export"));

		// Opens the quantity screen directly for an area and a party, without going through the
		// launcher.
		Intent intent = new Intent().putExtra("area", "North").putExtra("party", "Sharma Traders");
		TakeNewOrderQuantity order = Robolectric.buildActivity(TakeNewOrderQuantity.class, intent).setup().get();
		((EditText) order.findViewById(R.id.editText_select_item)).setText("pa");
		ListView found = order.findViewById(R.id.listView1);
		// The text "pa" finds two of the three imported items, in the order checked below.
		assertEquals(2, found.getAdapter().getCount());
		ItemModel first = (ItemModel) found.getAdapter().getItem(0);
		assertEquals("Paracetamol 500|12.00|100|10+1", first.getIname() + "|" + first.getMrp() + "|" + first.getQty() + "|" + first.getDeal());
		assertEquals("Pantoprazole 40", ((ItemModel) found.getAdapter().getItem(1)).getIname());
	}

	@Test
	public void aMissingFileKeepsItsTableAndAnOrderLineMayEndInEmptyColumns() throws Exception {
		// Imports fully first, so every table already has rows before the files are changed.
		splash.importData("ravi", "secret");
		File folder = new File(Environment.getExternalStorageDirectory(), "MargNewCSV");
		// Removing these files makes the loaders that read them throw FileNotFoundException.
		new File(folder, "OVERDUE.csv").delete();
		new File(folder, "SALESMAN.csv").delete();
		// This line orders 4 units and ends in six empty fields; the loader must still keep it and
		// store an empty branch.
		Files.write(new File(folder, "MARGONOR.csv").toPath(), "2,2,02/03/2024,LIC1,ravi,P1,I2,P1,Product ID 2,4,,,,,,\n".getBytes());
		NewCsvTransaction csv = new NewCsvTransaction(splash);
		assertThrows(FileNotFoundException.class, csv::readFromMargOnOS);
		assertThrows(FileNotFoundException.class, () -> csv.readFromMargOnMR("ravi", "secret"));
		csv.readFromMargOnOR();
		// The failed loaders left the earlier rows in place: 2 overdue bills and 1 login.
		assertEquals(2, count("tbl_Overdue"));
		assertEquals(1, count("tbl_Authencation"));
		assertEquals("I2|4|", row("SELECT icode,qty,branch FROM tbl_Export WHERE order_id='2'"));
	}

	@Test
	public void aWrongPasswordLoadsNothingAndSaysSo() {
		// With the wrong password the unzip fails before any loader runs.
		splash.importData("ravi", "wrong");
		assertEquals(0, count("tbl_Itemmaster") + count("tbl_Authencation") + count("tbl_Overdue")
				+ count("tbl_Partyarea") + count("tbl_Partymaster") + count("tbl_Pdc") + count("tbl_Export"));
		assertEquals("Could not unzip MargNewCSV.zip: Wrong password",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The target folder exists but holds no extracted file.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "MargNewCSV").list().length);
	}
}
