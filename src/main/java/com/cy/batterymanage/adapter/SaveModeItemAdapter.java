/*
 * Builds the list of settings that a chosen power-saving mode applies, each row a name plus a
 * status text, and renders it with some rows coloured. GetData creates eight candidate maps with
 * default statuses, then picks a subset by _selectType and overrides some statuses. getView draws
 * the name and status and repaints the colours on every bind. Only types 1 to 4 produce rows; any
 * other type leaves the list empty.
 */
package com.cy.batterymanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BribeNo.battery.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveModeItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<Map<String, Object>> _list;
	private Context _context;
	/**
	 * Mode type chosen at construction; it decides both which rows GetData builds and which rows
	 * getView colours.
	 */
	private int _selectType = 0;
	private String start;
	private String close;

	public SaveModeItemAdapter(Context context, int SelectType) {
		inflater = LayoutInflater.from(context);
		this._context = context;
		_selectType = SelectType;
		start = _context.getResources().getString(R.string.savemode_start);
		close = _context.getResources().getString(R.string.savemode_close);
		GetData();
	}

	public void GetData() {
		// Each call makes a new list and new maps, so status overrides from an earlier call never
		// carry over.
		_list = new ArrayList<Map<String, Object>>();
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("typeid", 1);
		map1.put("tag", "tellmessage");
		map1.put("name", _context.getString(R.string.savemode_tellmessage));
		map1.put("status", close);

		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("typeid", 2);
		map2.put("tag", "brightness");
		map2.put("name", _context.getString(R.string.savemode_brightness));
		map2.put("status", "15%");

		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("typeid", 3);
		map3.put("tag", "autolockscreen");
		map3.put("name", _context.getString(R.string.savemode_autolockscreen));
		map3.put("status","15"+_context.getResources().getString(R.string.date_unit));

		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("typeid", 4);
		map4.put("tag", "data");
		map4.put("name", _context.getString(R.string.savemode_data));
		map4.put("status", close);

		Map<String, Object> map5 = new HashMap<String, Object>();
		map5.put("typeid", 5);
		map5.put("tag", "wifi");
		map5.put("name", _context.getString(R.string.savemode_wifi));
		map5.put("status", close);

		Map<String, Object> map7 = new HashMap<String, Object>();
		map7.put("typeid", 7);
		map7.put("tag", "autosyn");
		map7.put("name", _context.getString(R.string.savemode_autosyn));
		map7.put("status", close);

		Map<String, Object> map8 = new HashMap<String, Object>();
		map8.put("typeid", 8);
		map8.put("tag", "mute");
		map8.put("name", _context.getString(R.string.savemode_mute));
		map8.put("status", start);

		Map<String, Object> map9 = new HashMap<String, Object>();
		map9.put("typeid", 9);
		map9.put("tag", "vibrate");
		map9.put("name", _context.getString(R.string.savemode_vibrate));
		map9.put("status", start);

		// 组合数据
		if (_selectType == 4) {
			_list.add(map8);
			_list.add(map9);
			_list.get(0).put("status", start);
			_list.get(1).put("status", start);
		} else if (_selectType == 3) {
			_list.add(map2);
			_list.add(map3);
			_list.add(map4);
			_list.add(map5);
			_list.add(map7);
			_list.add(map8);
			_list.add(map9);
			_list.get(3).put("status", close);
			_list.get(4).put("status", close);
		} else if (_selectType == 2 || _selectType == 1) {
			_list.add(map1);
			_list.add(map2);
			_list.add(map3);
			_list.add(map8);
			_list.get(0).put("status", start);
			_list.get(1).put("status", _context.getString(R.string.brightnessstatus));
			_list.get(2).put("status", (1)+_context.getString(R.string.savepower_minute2));
			_list.get(3).put("status", close);

		}
	}

	@Override
	public int getCount() {
		return _list == null ? 0 : _list.size();
	}

	@Override
	public Map<String, Object> getItem(int arg0) {
		return _list == null ? null : _list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Unlike SaveModeAdapter, the id here is the position itself.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.tab_savemode_itemname, null);

			holder.ItemName = (TextView) convertView
					.findViewById(R.id.tv_itemname);
			holder.Status = (TextView) convertView
					.findViewById(R.id.tv_itemstatus);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.ItemName.setText(_list.get(position).get("name").toString());
		holder.Status.setText(_list.get(position).get("status").toString());
		// The tag, not the display name, selects the highlight rules, so the rules keep working
		// whatever text the resources hold.
		String tag = _list.get(position).get("tag").toString();
		// A recycled row starts from the layout's colours before the highlights.
		holder.ItemName.setTextColor(_context.getResources().getColor(R.color.black));
		holder.Status.setTextColor(_context.getResources().getColor(R.color.headbackgroundblue));
		// For type 2 only the tellmessage name is recoloured; its status, and the data and wifi
		// statuses, get the same colour below.
		if (_selectType == 2 && tag.equals("tellmessage")) {
			holder.ItemName.setTextColor(_context.getResources().getColor(
					R.color.savemode_itemtextcolor));
		}
		if (_selectType == 2
				&& (tag.equals("tellmessage") || tag.equals("data") || tag
						.equals("wifi"))) {
			holder.Status.setTextColor(_context.getResources().getColor(
					R.color.savemode_itemtextcolor));
		}
		// For type 3 this recolours the autosyn status, which is in that type's list.
		if (_selectType == 3 || _selectType == 2) {
			if (tag.equals("bluetooth") || tag.equals("autosyn")) {
				holder.Status.setTextColor(_context.getResources().getColor(
						R.color.savemode_itemtextcolor));
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView ItemName;
		public TextView Status;
	}
}
