/*
 * Shows survey names in a list with one text view per row, reusing the cached holder of a recycled
 * row.
 */
package com.SeldeRa.data;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;

import java.util.List;

class SurveyListAdapter extends BaseAdapter {

	private List<SurveyData> dataRow = null;

	private GridHome activity = null;

	public SurveyListAdapter(GridHome a, List<SurveyData> dataRow) {
		this.activity = a;
		this.dataRow = dataRow;
	}

	public int getCount() {
		return dataRow.size();
	}

	/**
	 * Returns the survey name string, not the SurveyData object.
	 */
	public Object getItem(int position) {
		return dataRow.get(position).getName();
	}

	public long getItemId(int position) {
		// The id comes from the entry's hashCode, not from its position.
		return dataRow.get(position).hashCode();
	}

	public static class ViewHolder {

		public TextView text;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		// Any exception while binding is logged, and the view is returned in whatever state it
		// reached.
		try {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.logistics_list_child, null);
				holder.text = (TextView) vi.findViewById(R.id.logistics_elem);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			final SurveyData data = dataRow.get(position);

			Log.e("aaaaaaaaaaaaa", "ddddddddddddddddd      " + data.getName());
			holder.text.setText(data.getName());

		} catch (Exception e) {
			Log.e("e$$$$$$ msg ", "" + e.getMessage());
		}

		return vi;
	}

}
