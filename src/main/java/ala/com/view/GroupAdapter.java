/*
 * Adapts a list of strings to a ListView, one R.layout.menuitem row per string, with the text
 * written into its groupItem view.
 */
package ala.com.view;

import ala.com.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class GroupAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public GroupAdapter(Context context, List<String> list) {
		this.context = context;
		// The list is kept by reference, so the rows follow its current contents each time they
		// are rebuilt.
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row only has its text reset; a new row is inflated with no parent, so its
		// root layout params are dropped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.menuitem, null);
		}
		((TextView)convertView.findViewById(R.id.groupItem)).setText(list.get(position));
		return convertView;
	}
}
