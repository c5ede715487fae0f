/*
 * Holds one order or item record as strings plus an int order id, with a getter and setter for
 * each field; printValues builds a text dump of the fields by reflection.
 */
package com.aldalia.zipclass;

import java.lang.reflect.Field;

public class ItemModel {

	/**
	 * These fields are package-private, so other code in this package can read and write them
	 * directly without the setters.
	 */
	String mrclic,mrcode,orddt,pcode,icode,qty,deal,free,rate, uploaded, uploadedon,cust_id,pro_id,branch, salt;
	/**
	 * Defaults to 0, unlike the string fields, which default to null, so an unset id looks the
	 * same as an id of 0.
	 */
	int order_id;
	String mrp,pname,iname, category, commodity, fastsearch;

	public String getMrp() {
		return mrp;
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getIname() {
		return iname;
	}

	public void setIname(String iname) {
		this.iname = iname;
	}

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

	public String getMrclic() {
		return mrclic;
	}

	public void setMrclic(String mrclic) {
		this.mrclic = mrclic;
	}

	public String getMrcode() {
		return mrcode;
	}

	public void setMrcode(String mrcode) {
		this.mrcode = mrcode;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public String getIcode() {
		return icode;
	}

	public void setIcode(String icode) {
		this.icode = icode;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getPro_id() {
		return pro_id;
	}

	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getDeal() {
		return deal;
	}

	public void setDeal(String deal) {
		this.deal = deal;
	}

	public String getFree() {
		return free;
	}

	public void setFree(String free) {
		this.free = free;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getUploaded() {
		return uploaded;
	}

	public void setUploaded(String uploaded) {
		this.uploaded = uploaded;
	}

	public String getUploadedon() {
		return uploadedon;
	}

	public void setUploadedon(String uploadedon) {
		this.uploadedon = uploadedon;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCommodity() {
		return commodity;
	}

	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}

	public String getFastsearch() {
		return fastsearch;
	}

	public void setFastsearch(String fastsearch) {
		this.fastsearch = fastsearch;
	}

	/**
	 * Builds one "name: value" line for each field declared on the runtime class, so a subclass
	 * would list only its own fields. Unset strings print as null, and the order is whatever
	 * getDeclaredFields returns, which Java does not fix. Any reflection failure is printed and
	 * null is returned instead of a partial dump.
	 */
	public String printValues() {
		try {
			StringBuffer sb = new StringBuffer();

			Class<?> objClass = this.getClass();

			Field[] fields = objClass.getDeclaredFields();

			for (Field field : fields) {
				String name = field.getName();
				// No setAccessible call is needed, because ItemModel is reading its own
				// package-private fields; a field the caller cannot access throws
				// IllegalAccessException, which the catch below handles.
				Object value = field.get(this);
				sb.append(name + ": " + value + "\n");
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
