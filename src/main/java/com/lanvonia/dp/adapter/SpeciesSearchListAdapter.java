/*
 * Lists species by name and highlights in yellow the row whose position equals the static
 * SelectedIndex on Species_Add. Rows are recycled through a tag holder. Because that index is read
 * at bind time, a change to it only shows once the rows are redrawn.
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
import com.lanvonia.dp.bean.SpeciesBean;
import com.lanvonia.dp.ui.Species_Add;

import java.util.ArrayList;

public class SpeciesSearchListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<SpeciesBean> objList;

	public SpeciesSearchListAdapter(Context ctx, ArrayList<SpeciesBean> objList) {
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
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtRow.setText(objList.get(position).getSpeName());
		
		// White first, then yellow only for the selected position, so a recycled row that was
		// highlighted loses the color when it is bound to another position.
		convertView.setBackgroundColor(Color.WHITE);
		if (position == Species_Add.SelectedIndex) {
			convertView.setBackgroundColor(Color.YELLOW);
		}

		return convertView;
	}

	class ViewHolder {
		TextView txtRow;
	}
}
