/*
 * Shows the rows of an outstanding-bills list (serial number, bill number, date, value, amount
 * received, balance, overdue), one ListOfOSPOJO per row. Each getView call either inflates
 * list_of_outstanding_layout_style and stores a ViewHolder in the row's tag, or reuses the holder
 * of a recycled row. It then fills the seven fields from the entry at that position and sets a
 * background colour that alternates between rows.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasalio.marg.R;

import delhi.marg.pojo.ListOfOSPOJO;

import java.util.List;

public class ListOfOSAdapter extends ArrayAdapter<ListOfOSPOJO> {

	/**
	 * This is the same list object passed to the ArrayAdapter superclass, so the count the
	 * superclass reports matches the entries bound here.
	 */
	final List<ListOfOSPOJO> list;
    final Activity context;

    public ListOfOSAdapter(Activity context, List<ListOfOSPOJO> list) {
        super(context, R.layout.list_of_outstanding_layout_style, list);
        this.list = list;
        this.context = context;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder = null;
        if(convertView == null){
            // Inflating only when convertView is null means each row's views are looked up once.
            // Later calls for a recycled row take the cached holder in the else branch.
            convertView = context.getLayoutInflater().inflate(R.layout.list_of_outstanding_layout_style, null);
            viewHolder = new ViewHolder();

            viewHolder.listOfOSSerialNo = convertView.findViewById(R.id.tv_listofosserialnumber);
            viewHolder.listOfOSBillNo = convertView.findViewById(R.id.tv_listofosbillnumber);
            viewHolder.listOfOSBillDate = convertView.findViewById(R.id.tv_listofosbilldate);
            viewHolder.listOfOSBillValue = convertView.findViewById(R.id.tv_listofosbillvalue);
            viewHolder.listOfOSRecAmount = convertView.findViewById(R.id.tv_listofosrecamount);
            viewHolder.listOfOSBalance = convertView.findViewById(R.id.tv_listofosbalance);
            viewHolder.listOfOSOverdue = convertView.findViewById(R.id.tv_listofosoverdue);
            
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // Appending "" turns each getter's value into a String, whatever type the getter returns,
        // so setText always receives text; a null value is shown as "null".
        viewHolder.listOfOSSerialNo.setText(list.get(position).getPojoListOfOSSerialNumber()+"");
        viewHolder.listOfOSBillNo.setText(list.get(position).getPojoListOfOSBillNumber()+"");
        viewHolder.listOfOSBillDate.setText(list.get(position).getPojoListOfOSBillDate()+"");
        viewHolder.listOfOSBillValue.setText(list.get(position).getPojoListOfOSBillValue()+"");
        viewHolder.listOfOSRecAmount.setText(list.get(position).getPojoListOfOSRecAmount()+"");
        viewHolder.listOfOSBalance.setText(list.get(position).getPojoListOfOSBalance()+"");
        viewHolder.listOfOSOverdue.setText(list.get(position).getPojoListOfOSOverdue()+"");
        
        // Odd positions are transparent and even positions are gray, so position 0 is gray and
        // position 1 is transparent. Setting the colour in both branches clears the shade a
        // recycled row had before.
        if(position % 2 == 1)
        	convertView.setBackgroundColor(Color.TRANSPARENT);
        else
        	convertView.setBackgroundColor(Color.GRAY);
        return convertView;
    }
    
    /**
     * Holds the seven TextViews of one outstanding-bill row and is stored as that row's tag.
     */
    public class ViewHolder{
    	
    	protected TextView listOfOSSerialNo;
    	protected TextView listOfOSBillNo;
    	protected TextView listOfOSBillDate;
    	protected TextView listOfOSBillValue;
    	protected TextView listOfOSRecAmount;
    	protected TextView listOfOSBalance;
    	protected TextView listOfOSOverdue;
    }
}
