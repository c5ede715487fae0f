/*
 * Holds the outcome of one service call: a status text, a message and the JSON object that came
 * with it. The fields are package-visible and are set through the setters or the three-argument
 * constructor.
 */
package com.aldalia.datasets;

import org.json.JSONObject;

public class CombineDataSet {

	String status;
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * Returns null unless a JSON object was supplied; the web-service code sets it only when the
	 * reply status matches its success value.
	 */
	public JSONObject getJosnObj() {
		return josnObj;
	}
	public void setJosnObj(JSONObject josnObj) {
		this.josnObj = josnObj;
	}
	public CombineDataSet() {
		
	}
	public CombineDataSet(String status, String message, JSONObject josnObj) {
		super();
		this.status = status;
		this.message = message;
		this.josnObj = josnObj;
	}
	String message;
	JSONObject josnObj;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
}
