/*
 * Shows orders as expandable groups with the party name as the title, and shows the items of each
 * order as children with name and quantity. It gets its groups and children straight from the
 * OrderModel list and each order's item list, using positions as ids. The constructor registers
 * expand and collapse listeners on the list view, and these record each group's state in
 * groupStatus. A group that is not yet uploaded shows an export icon. When tapped with internet
 * available, that icon runs ExportData in the background with the order id taken as the group
 * position plus one. ExportData shows a progress dialog, writes the order CSV through ExportOrder
 * and reports the result in a toast.
 */
package com.aldalia.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasalio.marg.ExportOrder;
import com.drasalio.marg.R;
import com.aldalia.utility.Utils;
import com.aldalia.zipclass.ItemModel;
import com.aldalia.zipclass.OrderModel;

import java.util.List;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {

	private List<OrderModel> mGroupCollection;
	private Context mContext;
	private ExpandableListView mExpandableListView;
	Boolean isActive = false;
	/**
	 * The array is indexed by group position and sized once to the number of groups present at
	 * construction. Expanding or collapsing a group whose position is at or past that size throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] groupStatus;// this will hold the state of expanded and
								// collapsed list item, 1 is expanded , 0 is
								// collapsed

	public OrderExpandableAdapter(Context pContext,
			ExpandableListView pExpandableListView,
			List<OrderModel> pGroupCollection) {

		mContext = pContext;
		mGroupCollection = pGroupCollection;
		mExpandableListView = pExpandableListView;
		groupStatus = new int[mGroupCollection.size()];
		// Listeners are set on the list view passed in, so they replace any expand or collapse
		// listeners it already had.
		setListEvent();

	}

	private void setListEvent() {
		// making the state of group 1 i.e expanded on expanding
		mExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						groupStatus[groupPosition] = 1;
					}
				});

		// making the state of group 0 i.e collapsed on collapsing
		mExpandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						groupStatus[groupPosition] = 0;
					}
				});
	}

	@Override
	public String getChild(int positionOfParent, int positionOfChild) {
		// The child value returned is the item's code (getIcode), not the ItemModel itself.
		return mGroupCollection.get(positionOfParent).getItemModelList()
				.get(positionOfChild).getIcode();
	}

	@Override
	public long getChildId(int positionOfParent, int positionOfChild) {
		// Child ids are only positions within their group, so the same id appears under every
		// group.
		return positionOfChild;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		final ItemModel child = mGroupCollection.get(groupPosition)
				.getItemModelList().get(childPosition);
		ChildHolder childHolder;

		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_inflator_expandable_list, null);
			childHolder = new ChildHolder();
			childHolder.itemName = view
					.findViewById(R.id.textView_companyName);
			childHolder.itemQty = view
					.findViewById(R.id.textView_companyAddress);
			view.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) view.getTag();
		}
		// Quantity is passed to setText as returned by getQty and used as the row's second line of
		// text.
		childHolder.itemName.setText(child.getIname());
		childHolder.itemQty.setText(child.getQty());

		return view;
	}

	@Override
	public int getChildrenCount(int positionOfParent) {
		return mGroupCollection.get(positionOfParent).getItemModelList().size();
	}

	@Override
	public Object getGroup(int positionOfParent) {
		return mGroupCollection.get(positionOfParent);
	}

	@Override
	public int getGroupCount() {
		return mGroupCollection.size();
	}

	@Override
	public long getGroupId(int positionOfParent) {
		return positionOfParent;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {

		GroupHolder groupHolder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_inflator_category_row, null);
			groupHolder = new GroupHolder();
			groupHolder.title = view
					.findViewById(R.id.textView_categoryName);
			groupHolder.image = view.findViewById(R.id.imageView1);
			groupHolder.image_export = view
					.findViewById(R.id.imageView2);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) view.getTag();
		}
		groupHolder.title.setText(mGroupCollection.get(groupPosition)
				.getPartyname());

		// Uploaded orders hide the export icon with GONE, so it takes no space. Setting VISIBLE in
		// the other branch restores the icon on a recycled row that last showed an uploaded order.
		if (mGroupCollection.get(groupPosition).isUploaded()) {
			groupHolder.image_export.setVisibility(View.GONE);
		} else {
			groupHolder.image_export.setVisibility(View.VISIBLE);
		}

		// The plus/minus icon follows the isExpanded value given by the list view, not
		// groupStatus.
		if (isExpanded) {
			groupHolder.image.setImageResource(R.drawable.ic_minus);
		} else {
			groupHolder.image.setImageResource(R.drawable.ic_plus);
		}

		groupHolder.image_export.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utils.haveInternet(mContext)) {
					// The order id is one-based, so the group at position 0 exports order "1" and
					// position 4 exports order "5".
					new ExportData(mContext).execute(String
							.valueOf(groupPosition + 1));
				} else {
					Utils.customDialog(mContext,
							"Internet is not available. Please try again !");
				}

			}
		});

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Runs in three steps: onPreExecute shows the dialog on the UI thread, doInBackground writes
	 * the file off the UI thread, and onPostExecute shows the result message back on the UI
	 * thread.
	 */
	class ExportData extends AsyncTask<String, Void, String> {

		Context context;
		ProgressDialog progress;
		String order_id;

		public ExportData(Context context) {
			this.context = context;
		}

		@Override
		protected void onPostExecute(String result) {
			// The toast appears only if the dialog is still showing; when the dialog has already
			// been dismissed, the result message is not shown.
			if (progress.isShowing()) {
				progress.dismiss();
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			order_id = params[0];
			ExportOrder orderFile = new ExportOrder(context, order_id);
			// The background step returns one of two fixed messages, depending on the boolean
			// returned by generateOrderCSV.
			return orderFile.generateOrderCSV() ? "Order CSV Zip file generated on SDCard. "
					: "Could not write the order CSV on SDCard.";
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created here before doInBackground starts, so onPostExecute can always
			// read progress without it being null.
			progress = ProgressDialog.show(context, "",
					"Please Wait ! Exporting...");
			progress.setContentView(R.layout.customprogressdialog);
			super.onPreExecute();
		}

	}

	/******************* Child Class *********************/

	static class ChildHolder {
		TextView itemName;
		TextView itemQty;
	}

	/******************* Group Class *********************/

	static class GroupHolder {

		TextView title;
		ImageView image;
		ImageView image_export;
	}

}
