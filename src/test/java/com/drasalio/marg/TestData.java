package com.drasalio.marg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.aldalia.database.DataBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Puts rows in the app's database and reads them back, for the tests. */
class TestData {

	/**
	 * Arguments are column, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last value. Every value is stored as text.
	 */
	static void insert(String table, String... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		// Each call opens and closes its own connection.
		DataBase db = new DataBase(RuntimeEnvironment.getApplication()).open();
		db.insert(table, values);
		db.close();
	}

	/** The first row of a query, its columns joined with "|"; null when there is none. */
	static String row(String select) {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication()).open();
		Cursor cursor = db.getAll(select);
		String row = null;
		if (cursor.moveToFirst()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// A NULL column is appended as the text null.
				sb.append(i == 0 ? "" : "|").append(cursor.getString(i));
			}
			row = sb.toString();
		}
		cursor.close();
		db.close();
		return row;
	}

	static int count(String table) {
		// count(*) always returns one row, so row never gives null here.
		return Integer.parseInt(row("SELECT count(*) FROM " + table));
	}

	/** Types the text and picks it from the suggestions, as a tap on the drop-down does. */
	static void pick(AutoCompleteTextView field, String text) {
		field.setText(text);
		// Calls the listener directly with position 0 and null views, so the listener has to work
		// from the typed text. A field with no listener throws NullPointerException.
		field.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	/** Checks that the screen was started next and builds it from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Throws NullPointerException when no screen was started.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
