/*
 * Shows a list of strings, one per row, in a single text view. Rows are recycled through a tag
 * holder, and each row's background is set to white every time it is bound.
 */
package com.lanvonia.dp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvonia.DataPointDemo.R;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<String> objList;

	public FileListAdapter(Context ctx, ArrayList<String> objList) {
		inflater = LayoutInflater.from(ctx);
		this.objList = objList;
	}

	public int getCount() {
		return objList.size();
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
			convertView = inflater.inflate(R.layout.species_search_row_file, null);
			holder.txtRow = (TextView) convertView.findViewById(R.id.txtRow);
			// The holder is stored on the row so a recycled view skips the findViewById lookup.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtRow.setText(objList.get(position));
		
		// Runs on every bind, whether the row was just inflated or recycled.
		convertView.setBackgroundColor(Color.WHITE);

		return convertView;
	}

	class ViewHolder {
		TextView txtRow;
	}
}
