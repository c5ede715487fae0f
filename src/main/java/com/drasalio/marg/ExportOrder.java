/*
 * The export must run its steps in this order. First it writes the CSV through the shared
 * CSVGenerator. Then it closes that generator's static stream so the file is complete. Last it
 * copies the file into a single-entry zip and sets the order's flag in the database. An
 * IOException in any step skips the rest, so the flag is set only when both files were written.
 */
package com.drasalio.marg;

import android.content.Context;
import android.os.Environment;

import com.aldalia.database.NewTransactions;
import com.aldalia.utility.Utils;
import com.aldalia.zipclass.CSVGenerator;
import com.aldalia.zipclass.ItemModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes one saved order's rows as Order_<id>.csv on external storage, zips it beside it as
 * Order_<id>.zip and marks the order uploaded; false when a file can't be written. It runs off the
 * main thread, so it shows nothing.
 */
public class ExportOrder {

	private final Context context;
	private final String orderId;

	public ExportOrder(Context context, String orderId) {
		this.context = context;
		this.orderId = orderId;
	}

	public boolean generateOrderCSV() {
		NewTransactions trans = new NewTransactions(context);
		String csvName = "Order_" + orderId + ".csv";
		CSVGenerator csv = CSVGenerator.getInstance();
		try {
			csv.createFileOnDevice(false, csvName);
			// Rows come from the order's saved item lines; an order with no lines still gives an
			// empty CSV and its zip.
			for (ItemModel item : trans.getItemsByOrderID(orderId)) {
				String[] row = { String.valueOf(item.getOrder_id()), item.getOrddt(), item.getPcode(),
						item.getIcode(), item.getQty(), item.getDeal(), item.getFree(), item.getRate(),
						item.getMrclic(), item.getMrcode(), item.getBranch() };
				for (int i = 0; i < row.length; i++) {
					// A comma follows each field but the last, which ends the row with '\n', and
					// null fields are written empty. For example, an item holding only order id
					// 40000 and item code I1 becomes "40000,,,I1,,,,,,,\n".
					csv.writeToFile(Utils.replaceNull(row[i]), i < row.length - 1 ? ',' : '\n');
				}
			}
			// Closing flushes the static stream before the file is read back below.
			CSVGenerator.out.close();
			File folder = Environment.getExternalStorageDirectory();
			ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder,
					"Order_" + orderId + ".zip")));
			zip.putNextEntry(new ZipEntry(csvName));
			FileInputStream in = new FileInputStream(new File(folder, csvName));
			byte[] buffer = new byte[4096];
			// Copies the CSV in 4096-byte chunks until read returns -1.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				zip.write(buffer, 0, n);
			}
			in.close();
			zip.closeEntry();
			zip.close();
			// Reached only after the zip is closed.
			trans.updateOrderUploadInDB(orderId);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// Failures come back as false for the caller to report.
			return false;
		}
	}
}
