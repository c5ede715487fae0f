/*
 * An immutable row for the post-dated cheque report, set once by its constructor; the bill fields
 * stay strings as given.
 */
package delhi.marg.pojo;

/** One row of the PDC report: a post-dated cheque, or the "Total PDCs" row. */
public class ListOfPDCPOJO {

	private int pojoListOfPDCSerialNumber;
	private String pojoListOfPDCBillNumber, pojoListOfPDCBillDate, pojoListOfPDCBillValue;

	/**
	 * Arguments follow the columns: serial, bill number, bill date, bill value.
	 */
	public ListOfPDCPOJO(int serialNumber, String billNumber, String billDate, String billValue) {
		pojoListOfPDCSerialNumber = serialNumber;
		pojoListOfPDCBillNumber = billNumber;
		pojoListOfPDCBillDate = billDate;
		pojoListOfPDCBillValue = billValue;
	}

	public int getPojoListOfPDCSerialNumber() {
		return pojoListOfPDCSerialNumber;
	}

	public String getPojoListOfPDCBillNumber() {
		return pojoListOfPDCBillNumber;
	}

	public String getPojoListOfPDCBillDate() {
		return pojoListOfPDCBillDate;
	}

	public String getPojoListOfPDCBillValue() {
		return pojoListOfPDCBillValue;
	}
}
