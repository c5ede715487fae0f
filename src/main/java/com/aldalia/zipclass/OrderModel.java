/*
 * A mutable bean that is filled through its setters. ListOfAllItemsOrder builds one per saved
 * order and hands it to the expandable list adapter. The fields are package-private, so classes in
 * this package may also set them directly.
 */
package com.aldalia.zipclass;

import java.util.ArrayList;

/** An order header: its id, date, party and upload state, with the items ordered. */
public class OrderModel {

	int order_id;
	String orddt, partycode, partyname;
	/**
	 * Starts false, so a model whose flag is never set counts as pending.
	 */
	boolean uploaded;
	/**
	 * Starts as an empty list. The setter keeps the caller's list itself, so later changes to that
	 * list show here.
	 */
	ArrayList<ItemModel> itemModelList = new ArrayList<ItemModel>();

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getOrddt() {
		return orddt;
	}

	public void setOrddt(String orddt) {
		this.orddt = orddt;
	}

	public String getPartycode() {
		return partycode;
	}

	public void setPartycode(String partycode) {
		this.partycode = partycode;
	}

	public String getPartyname() {
		return partyname;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}

	public ArrayList<ItemModel> getItemModelList() {
		return itemModelList;
	}

	public void setItemModelList(ArrayList<ItemModel> itemModelList) {
		this.itemModelList = itemModelList;
	}
}
