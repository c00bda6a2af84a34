package com.lanvonia.dp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;

/**
 * Adapter for a popup list of strings that marks only the row whose position equals selectIndex.
 */
public class DDLAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] objList;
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
		// Returns null for every position, so callers must read objList by position instead.
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	/**
	 * Rows are recycled through the holder tag, so the mark's visibility is set both ways;
	 * otherwise a reused row keeps an old mark.
	 */
	public View getView(int position, View I, ViewGroup vg) {
		ViewHolder holder = null;
		if (I == null) {
			holder = new ViewHolder();
			I = inflater.inflate(R.layout.ddl_popup_row_file, null);
			holder.txtRow = (TextView) I.findViewById(R.id.txtLable);
			holder.txtTrue = (TextView) I.findViewById(R.id.txtTrue);
			I.setTag(holder);
		} else {
			holder = (ViewHolder) I.getTag();
		}
		holder.txtRow.setText(objList[position]);
		
		if(selectIndex == position)
		{
			holder.txtTrue.setVisibility(View.VISIBLE);
		}else
		{
			holder.txtTrue.setVisibility(View.GONE);
		}
		return I;
	}

	class ViewHolder {
		TextView txtRow;
		TextView txtTrue;
	}
}
