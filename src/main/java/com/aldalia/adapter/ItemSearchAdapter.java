/*
 * Shows a list of ItemModel entries in rows built from a layout resource chosen by the caller,
 * with each item's name on one line and its M.R.P., quantity and deal on a second line. getView
 * reuses recycled rows by keeping a ViewHolder in the row's tag, and it shades alternate rows.
 * getCount reports the size of the list kept here.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drasalio.marg.R;
import com.aldalia.zipclass.ItemModel;

import java.util.List;

public class ItemSearchAdapter extends ArrayAdapter<ItemModel> {

	private Context context;
	private int layoutResourceId;
	private List<ItemModel> listItems;
	
	public ItemSearchAdapter(Context context, int layoutResourceId, List<ItemModel> objects) {
		super(context, layoutResourceId, objects);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.listItems = objects;
		
	}

	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder viewHolder = null;
		
		if(row == null) {
			
			// The cast needs the constructor's context to be an Activity; any other Context throws
			// ClassCastException the first time a row is inflated.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.itemName = row.findViewById(R.id.textview_itemname);
			viewHolder.itemDetail = row.findViewById(R.id.textView_item_detail);
			
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.itemName.setText(listItems.get(position).getIname().toString());
		String itemMrp = listItems.get(position).getMrp();
		String itemQty = listItems.get(position).getQty();
		String itemDeal = listItems.get(position).getDeal();
		
		// Missing values show as the text "null" because they are joined into the string, for
		// example "M.R.P. : 50    Qty : null    Deal : 2+1".
		viewHolder.itemDetail.setText("M.R.P. : "+itemMrp+"    Qty : "+itemQty+"    Deal : "+itemDeal);
		
		// Even positions (0, 2, 4, ...) get background_light and odd positions get white. Both
		// branches set the colour, so a recycled row never keeps the shade of its previous
		// position.
		if((position % 2) == 0) {
			row.setBackgroundResource(android.R.color.background_light);
		} else {
			row.setBackgroundResource(android.R.color.white);
		}
		
		return row;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	
	/**
	 * Caches the two TextViews that are looked up once per inflated row, so rebinding a row skips
	 * findViewById.
	 */
	public static class ViewHolder {
		TextView itemName;
		TextView itemDetail;
	}

}
