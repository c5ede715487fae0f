/*
 * Shows a list of post-dated cheque rows, with a serial number, bill number, date and value for
 * each ListOfPDCPOJO. getView inflates list_of_pdc_layout_style only when there is no recycled
 * row, keeps a ViewHolder in the row's tag for reuse, fills the four fields for the current
 * position and alternates the row background.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasalio.marg.R;

import delhi.marg.pojo.ListOfPDCPOJO;

import java.util.List;

public class PDCAdapter extends ArrayAdapter<ListOfPDCPOJO> {

	/**
	 * This is the same list object given to the ArrayAdapter superclass, so the superclass's row
	 * count and the entries bound here stay in step.
	 */
	final List<ListOfPDCPOJO> list;
    final Activity context;

    public PDCAdapter(Activity context, List<ListOfPDCPOJO> list) {
        super(context, R.layout.list_of_pdc_layout_style, list);
        this.list = list;
        this.context = context;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder = null;
        if(convertView == null){
            // Views are looked up only for a newly inflated row; a recycled row gets its holder
            // back from the tag in the else branch.
            convertView = context.getLayoutInflater().inflate(R.layout.list_of_pdc_layout_style, null);
            viewHolder = new ViewHolder();

            viewHolder.listOfPDCSerialNo = convertView.findViewById(R.id.tv_listofpdcserialnumber);
            viewHolder.listOfPDCBillNo = convertView.findViewById(R.id.tv_listofpdcbillnumber);
            viewHolder.listOfPDCBillDate = convertView.findViewById(R.id.tv_listofpdcbilldate);
            viewHolder.listOfPDCBillValue = convertView.findViewById(R.id.tv_listofpdcbillvalue);
            
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Adding "" turns each getter's value into a String, so setText gets text whatever the
        // getter's type; a null value shows as "null".
        viewHolder.listOfPDCSerialNo.setText(list.get(position).getPojoListOfPDCSerialNumber()+"");
        viewHolder.listOfPDCBillNo.setText(list.get(position).getPojoListOfPDCBillNumber()+"");
        viewHolder.listOfPDCBillDate.setText(list.get(position).getPojoListOfPDCBillDate()+"");
        viewHolder.listOfPDCBillValue.setText(list.get(position).getPojoListOfPDCBillValue()+"");
        
        // Odd positions are transparent and even positions are gray, so the first row is gray.
        // Both branches set a colour, so a recycled row never keeps the wrong shade.
        if(position % 2 == 1)
        	convertView.setBackgroundColor(Color.TRANSPARENT);
        else
        	convertView.setBackgroundColor(Color.GRAY);
        return convertView;
    }
    
    /**
     * Holds the four TextViews of one cheque row and is stored as that row's tag.
     */
    public class ViewHolder{
    	
    	protected TextView listOfPDCSerialNo;
    	protected TextView listOfPDCBillNo;
    	protected TextView listOfPDCBillDate;
    	protected TextView listOfPDCBillValue;
    }
}
