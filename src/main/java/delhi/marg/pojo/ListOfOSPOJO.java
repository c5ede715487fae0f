/*
 * An immutable row for the outstanding report: the constructor sets every field and only getters
 * follow. The serial number is an int, while dates and amounts stay strings exactly as given, so
 * no parsing or rounding happens here.
 */
package delhi.marg.pojo;

/** One row of the outstanding report: an overdue bill, or the "Net OS" total. */
public class ListOfOSPOJO {

	private int pojoListOfOSSerialNumber;
	private String pojoListOfOSBillNumber, pojoListOfOSBillDate, pojoListOfOSOverdue,
			pojoListOfOSBillValue, pojoListOfOSRecAmount, pojoListOfOSBalance;

	/**
	 * Arguments come in column order: serial, bill number, bill date, overdue, bill value,
	 * received amount, balance.
	 */
	public ListOfOSPOJO(int serialNumber, String billNumber, String billDate, String overdue,
			String billValue, String recAmount, String balance) {
		pojoListOfOSSerialNumber = serialNumber;
		pojoListOfOSBillNumber = billNumber;
		pojoListOfOSBillDate = billDate;
		pojoListOfOSOverdue = overdue;
		pojoListOfOSBillValue = billValue;
		pojoListOfOSRecAmount = recAmount;
		pojoListOfOSBalance = balance;
	}

	public int getPojoListOfOSSerialNumber() {
		return pojoListOfOSSerialNumber;
	}

	public String getPojoListOfOSBillNumber() {
		return pojoListOfOSBillNumber;
	}

	public String getPojoListOfOSBillDate() {
		return pojoListOfOSBillDate;
	}

	public String getPojoListOfOSOverdue() {
		return pojoListOfOSOverdue;
	}

	public String getPojoListOfOSBillValue() {
		return pojoListOfOSBillValue;
	}

	public String getPojoListOfOSRecAmount() {
		return pojoListOfOSRecAmount;
	}

	public String getPojoListOfOSBalance() {
		return pojoListOfOSBalance;
	}
}
