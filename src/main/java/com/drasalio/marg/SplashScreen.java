/*
 * Signs in and keeps the app's settings. signIn checks that all four fields are filled and hands
 * them to the SignIn task, whose service call runs off the main thread. On a success status,
 * onPostExecute saves user, branch code and licence, then runs importData on the main thread.
 * importData unzips the data archive with the typed password and runs seven CSV loaders one after
 * another. The settings live in a static field set in onCreate, which other screens read through
 * getPreferences.
 */
package com.drasalio.marg;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.aldalia.datasets.CombineDataSet;
import com.aldalia.services.WebServices;
import com.aldalia.utility.Utils;
import com.aldalia.zipclass.Decompress;
import com.aldalia.zipclass.NewCsvTransaction;

import java.io.IOException;

/**
 * Launcher: signs in with the order service, which imports the data on success, and opens the
 * other screens from its menu.
 */
public class SplashScreen extends Activity implements View.OnClickListener {

	private static final String PREFERENCES = "MargPreferences";
	/**
	 * Set only in onCreate, so getPreferences works only after an instance has been created.
	 */
	private static SharedPreferences preferences;
	EditText etUser, etPassword, etBranchCode, etLicence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		// MODE_PRIVATE keeps the settings file to this app.
		preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);

		etUser = (EditText) findViewById(R.id.editText_user);
		etPassword = (EditText) findViewById(R.id.editText_password);
		etBranchCode = (EditText) findViewById(R.id.editText_branch_code);
		etLicence = (EditText) findViewById(R.id.editText_licence);
		findViewById(R.id.button_sign_in).setOnClickListener(this);
		findViewById(R.id.button_take_order).setOnClickListener(this);
		findViewById(R.id.button_party_outstanding).setOnClickListener(this);
		findViewById(R.id.button_pdc).setOnClickListener(this);
		findViewById(R.id.button_orders).setOnClickListener(this);
	}

	/** Reads a saved setting: "user", "license" or "bcode". */
	public static String getPreferences(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_sign_in:
			signIn();
			break;
		case R.id.button_take_order:
			// Passes the saved user name, or an empty string if nobody has signed in yet.
			startActivity(new Intent(this, TakeNewOrder.class).putExtra("username",
					getPreferences("user", "")));
			break;
		case R.id.button_party_outstanding:
			startActivity(new Intent(this, PartyOsActivity.class));
			break;
		case R.id.button_pdc:
			startActivity(new Intent(this, PDCActivty.class));
			break;
		case R.id.button_orders:
			startActivity(new Intent(this, ListOfAllItemsOrder.class));
			break;
		}
	}

	private void signIn() {
		// Labels match the values below by position, so the toast names the blank field.
		String[] labels = { "User", "Password", "Branch Code", "Licence" };
		String[] values = { etUser.getText().toString(), etPassword.getText().toString(),
				etBranchCode.getText().toString(), etLicence.getText().toString() };
		for (int i = 0; i < values.length; i++) {
			// A whitespace-only field counts as blank, but the values are sent untrimmed.
			if (values[i].trim().equals("")) {
				Toast.makeText(this, "Enter " + labels[i], Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// doInBackground reads this array by index: user, password, branch code, licence.
		new SignIn().execute(values);
	}

	/**
	 * Unzips the ERP's data, MargNewCSV.zip on external storage, with the given password and loads
	 * each CSV on its own, so a missing file does not stop the others. An archive that can't be
	 * unzipped loads nothing.
	 */
	public void importData(String user, String password) {
		String storage = Environment.getExternalStorageDirectory().getPath();
		try {
			// Unzips into the MargNewCSV folder beside the archive, using the password typed at
			// sign-in.
			new Decompress(storage + "/MargNewCSV.zip", storage + "/MargNewCSV/", password).unzip();
		} catch (IOException e) {
			// With a wrong password the message reads "Could not unzip MargNewCSV.zip: Wrong
			// password", and no loader runs.
			Utils.customDialog(this, "Could not unzip MargNewCSV.zip: " + e.getMessage());
			return;
		}
		// Each loader has its own try, so a missing file, which throws FileNotFoundException, only
		// skips that table.
		NewCsvTransaction csv = new NewCsvTransaction(this);
		try {
			csv.readFromMargOnIT();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Only this loader takes the sign-in user and password.
			csv.readFromMargOnMR(user, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			csv.readFromMargOnOS();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			csv.readFromMargOnPA();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			csv.readFromMargOnPR();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			csv.readFromMargOnPD();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			csv.readFromMargOnOR();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Checks the credentials with the order service off the main thread. */
	class SignIn extends AsyncTask<String, Void, CombineDataSet> {

		/**
		 * Kept from doInBackground for onPostExecute, which runs after it.
		 */
		String[] credentials;

		@Override
		protected CombineDataSet doInBackground(String... params) {
			credentials = params;
			return WebServices.CombineURl(params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPostExecute(CombineDataSet result) {
			// A null result is taken as a failed connection, not a refusal.
			if (result == null) {
				Utils.customDialog(SplashScreen.this,
						"Could not reach the order service. Please try again !");
			} else if (!"Sucess".equalsIgnoreCase(result.getStatus())) {
				Utils.customDialog(SplashScreen.this, result.getMessage());
			} else {
				// The password is not stored; commit writes the values before the import starts.
				preferences.edit().putString("user", credentials[0])
						.putString("bcode", credentials[2])
						.putString("license", credentials[3]).commit();
				// Runs on the main thread, inside onPostExecute.
				importData(credentials[0], credentials[1]);
			}
		}
	}
}
