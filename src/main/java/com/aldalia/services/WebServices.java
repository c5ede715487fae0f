/*
 * Posts four account fields to one order-service endpoint and wraps the JSON reply in a
 * CombineDataSet. The base URL comes from the marg.service.url system property, with a built-in
 * default when the property is unset.
 */
package com.aldalia.services;

import com.aldalia.datasets.CombineDataSet;
import com.aldalia.utility.FCHttpUtil;
import com.aldalia.utility.UtilClassForValidations;

import org.json.JSONObject;

public class WebServices {
	private static final String Url_Base = System.getProperty("marg.service.url", "https://services.orders.example/OrderService.asmx/NewOrder");

	public static CombineDataSet CombineURl(String Username, String Password,String BranchCode,
			String Licence) {
		CombineDataSet set=null;
		try {
			// key and values are parallel arrays that FCHttpUtil.httpPost pairs by index, so their
			// order must match.
			String[] key = {"Username","Password","BranchCode","Licence"};
			String[] values = {Username,Password, BranchCode,
					Licence };

			// This query-string URL is built only for the log line; the request itself is a form
			// POST to Url_Base.
			String completeURL = Url_Base + "?";

			for (int i = 0; i < key.length; i++) {
				// the password is masked in the logged URL
				String shown = key[i].equals("Password") ? "****" : values[i];
				if (i == 0) {
					completeURL += key[i] + "=" + shown;
				} else {
					completeURL += "&" + key[i] + "=" + shown;
				}
			}
			System.out.println("complete url=   " + completeURL);
			
			JSONObject jsonObj = new JSONObject(
					UtilClassForValidations.convertStringFromInputStream(FCHttpUtil.httpPost(Url_Base,values, key)));
			System.out.println(jsonObj);
			set = new CombineDataSet();
			try {
				JSONObject objDetails = jsonObj.getJSONObject("Details");
				String  status = objDetails.getString("Status");
				// The status is compared case-insensitively with "Sucess" exactly as spelled. Only
				// on a match is the whole Details object kept; otherwise just the message and
				// status are stored.
				if(status.equalsIgnoreCase("Sucess")){
					set.setJosnObj(objDetails);
					set.setMessage(objDetails.getString("Message"));
					set.setStatus(status);
				}else{
					String  Msg = objDetails.getString("Message");
					set.setMessage(Msg);
					set.setStatus(status);
				}
				
			}catch(Exception e){
				// A reply without Details, Status or Message yields null. A failure before set is
				// created leaves it null as well, so callers get null for every error.
				e.printStackTrace(); return null;	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return set;
	
	}

	
}
