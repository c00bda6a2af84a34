/*
 * Supplies rows for a list of strings, drawing each with a label and a marker that is shown only
 * on the row whose position equals the index fixed at construction. getView reuses recycled rows
 * through a tag holder, so the two text views are looked up once per inflated row.
 */
package com.lanvonia.dp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;

public class DDLAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] objList;
	/**
	 * Fixed for the adapter's life; a value outside 0 to length minus 1 marks no row.
	 */
	private int selectIndex;

	public DDLAdapter(Context ctx, String[] objList, int selectIndex) {
		inflater = LayoutInflater.from(ctx);
		this.objList = objList;
		this.selectIndex = selectIndex;
	}

	public int getCount() {
		return objList.length;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup vg) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ddl_popup_row_file, null);
			holder.txtRow = (TextView) convertView.findViewById(R.id.txtLable);
			holder.txtTrue = (TextView) convertView.findViewById(R.id.txtTrue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtRow.setText(objList[position]);
		
		if(selectIndex == position)
		{
			holder.txtTrue.setVisibility(View.VISIBLE);
		}else
		{
			// GONE is set explicitly because a recycled row may still be showing the marker from
			// its last position.
			holder.txtTrue.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView txtRow;
		TextView txtTrue;
	}
}
