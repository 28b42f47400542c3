/*
 * Lists three fixed power-saving modes, with type ids 1, 3 and 4, each with a name, a description
 * and a selected marker. Selection lives in the static isSelected map keyed by type id, so every
 * instance shares it. It is reset whenever a new adapter is built or InitIsSelect runs, and
 * getView reads it to set each row's button state.
 */
package com.cy.batterymanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveModeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Map<String, Object>> list;
	/**
	 * Keyed by type id, not list position; every id in the list needs an entry, because getView
	 * unboxes the stored value.
	 */
	public static Map<Integer, Boolean> isSelected;
	AQuery aquery;
	private int[] colors = new int[] { R.drawable.ranking_list_selector,
			R.drawable.ranking_list_selector_2 };// 两种背景颜色
	public static int CurrentSelect;
	private Context _context;

	public SaveModeAdapter(Context context, int currentslect) {
		inflater = LayoutInflater.from(context);
		_context = context;
		CurrentSelect = currentslect;
		setData();		
	}

	public void setData() {
		list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("typeid", 1);
		map1.put("name", _context.getString(R.string.save_typename1));
		map1.put("description", _context.getString(R.string.save_typedesc1));
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("typeid", 3);
		map3.put("name", _context.getString(R.string.save_typename3));
		map3.put("description", _context.getString(R.string.save_typedesc3));
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("typeid", 4);
		map4.put("name", _context.getString(R.string.save_typename4));
		map4.put("description", _context.getString(R.string.save_typedesc4));
		list.add(map1);
		list.add(map3);
		list.add(map4);
		isSelected = new HashMap<Integer, Boolean>();
		// Only the id equal to CurrentSelect is marked; a value such as 2 or 0 leaves all three
		// rows unselected.
		isSelected.put(1, CurrentSelect == 1 ? true : false);
		isSelected.put(3, CurrentSelect == 3 ? true : false);
		isSelected.put(4, CurrentSelect == 4 ? true : false);
	}

	/**
	 * Clears every mark without touching the list; rows show the change only when the adapter is
	 * next asked for their views.
	 */
	public void InitIsSelect() {
		isSelected = new HashMap<Integer, Boolean>();
		isSelected.put(1, false);
		isSelected.put(3, false);
		isSelected.put(4, false);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Map<String, Object> getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers identify a row by its position or by the type id
		// stored in the name view's tag.
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertview == null) {
			holder = new ViewHolder();

			convertview = inflater.inflate(R.layout.tab_savemode_type_item,
					null);

			holder.name = (TextView) convertview
					.findViewById(R.id.savemode_typename);
			holder.desc = (TextView) convertview
					.findViewById(R.id.savemode_typedetail);
			holder.chk = (Button) convertview.findViewById(R.id.savemode_chk);
			convertview.setTag(holder);

		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// Alternates two backgrounds by position parity: rows 0 and 2 get the first and row 1 gets
		// the second.
		convertview.setBackgroundResource(colors[position % 2]);// 显示不同背景颜色
		holder.name.setText(list.get(position).get("name").toString());
		// The type id rides on the name view's tag, so code holding the row can tell which mode it
		// shows.
		holder.name.setTag(list.get(position).get("typeid"));
		holder.desc.setText(list.get(position).get("description").toString());
		// 根据isSelected来设置是否被选中
		holder.chk.setSelected(isSelected.get(list.get(position).get("typeid")));

		return convertview;
	}

	public final class ViewHolder {
		public TextView name;
		public TextView desc;
		public Button chk;
	}
}
