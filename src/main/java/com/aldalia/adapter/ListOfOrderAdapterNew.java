/*
 * Shows the items of an order being built, each with its name, rate, quantity and branch, plus a
 * delete button. The ArrayAdapter superclass is given no data, so getCount is overridden to report
 * the size of the list held here. Pressing delete removes the entry at that row's position from
 * TakeNewOrderQuantity.itemModelList and asks the list view to redraw.
 */
package com.aldalia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drasalio.marg.R;
import com.drasalio.marg.TakeNewOrderQuantity;
import com.aldalia.zipclass.ItemModel;

import java.util.ArrayList;

public class ListOfOrderAdapterNew extends ArrayAdapter<ArrayList<ItemModel>> {

	final ArrayList<ItemModel> list;
    final Activity context;

    public ListOfOrderAdapterNew(Activity context, ArrayList<ItemModel> list) {
        // No list goes to the superclass, so its own storage stays empty; the row count therefore
        // comes from the getCount override, and rows are built only in getView.
        super(context, R.layout.list_of_order_layout_style);
        this.list = list;
        this.context = context;
    }
    
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
    	final ItemModel itemModel = list.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null){
            // The row layout inflated here is layout_inflator_order_item_list, not the layout
            // resource passed to the superclass.
            convertView = context.getLayoutInflater().inflate(R.layout.layout_inflator_order_item_list, null);
            viewHolder = new ViewHolder();

            viewHolder.tvItemName = convertView.findViewById(R.id.textView_itemName);
            viewHolder.tvItemMRP = convertView.findViewById(R.id.textView_itemMRP);
            viewHolder.tvItemQty = convertView.findViewById(R.id.textView_itemQty);
            viewHolder.tvItemCompanyname = convertView.findViewById(R.id.textView_companyName);
            viewHolder.buttonDelete = convertView.findViewById(R.id.button_delete);
            
            
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.tvItemName.setText(itemModel.getIname());
        // The MRP field shows the value of getRate.
        viewHolder.tvItemMRP.setText(itemModel.getRate());
        viewHolder.tvItemQty.setText("Qty : "+itemModel.getQty());
        viewHolder.tvItemCompanyname.setText(itemModel.getBranch());
        
        // A new listener is attached on every bind, so a recycled row deletes the position it is
        // showing now rather than the position it was first built for.
        viewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes the entry from the shared TakeNewOrderQuantity.itemModelList, not from
				// this adapter's own list field; the redraw that follows reads its row count from
				// the adapter's list.
				TakeNewOrderQuantity.itemModelList.remove(position);
				ListOfOrderAdapterNew.this.notifyDataSetChanged();
			}
		});
        
        return convertView;
    }
    
    
    /**
     * Caches the views of one order-item row and is stored as the row's tag.
     */
    public class ViewHolder{
    	
    	protected TextView tvItemName;
    	protected TextView tvItemMRP;
    	protected TextView tvItemQty;
    	protected Button buttonDelete;
    	protected TextView tvItemCompanyname;
    	
    }
    
    @Override
	public int getCount() {
		return list.size();
	}
}
