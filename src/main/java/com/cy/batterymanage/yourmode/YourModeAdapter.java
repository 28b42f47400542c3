/*
 * Binds the custom-mode rows to a ListView using two row layouts: a title with a subtitle, and a
 * title with a check box. The adapter keeps the list passed in by reference, so changes its owner
 * makes appear after notifyDataSetChanged. Views are reused through view holders stored as tags,
 * and rows alternate between two background selectors.
 */
package com.cy.batterymanage.yourmode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;

import java.util.List;

public class YourModeAdapter extends BaseAdapter {
	private static final int TYPE_ONE = 0;
	private static final int TYPE_TWO = 1;
	private List<YourMode> modes;
	LayoutInflater inflater;
	Context mContext;
	/**
	 * Indexed by position % 2, so even rows get the first selector and odd rows the second.
	 */
	private int[] colors = { R.drawable.ranking_list_selector,R.drawable.ranking_list_selector_2 };
	public YourModeAdapter(Context context, List<YourMode> modes) {
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.modes = modes;

	}

	public int getCount() {
		return modes.size();
	}

	@Override
	public int getItemViewType(int position) {
		// 前两项为带副标题的条目，其余为复选框条目
		int p = position / 2;
		return p == 0 ? TYPE_ONE : TYPE_TWO;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of types returned above, so ListView reuses a view only for a row
		// of the same type and the tag casts below get the right holder class.
		return 2;
	}

	public Object getItem(int arg0) {
		return modes.get(arg0);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolderOne holder_one = null;
		ViewHolderTwo holder_two = null;
		// A new view is inflated for its type and its holder stored as the tag. A recycled view
		// already carries the holder for that type.
		if (convertView == null) {
			switch (type) {
			case TYPE_ONE:
				convertView = inflater.inflate(R.layout.yourmode_item_one,
						parent, false);
				holder_one = new ViewHolderOne();
				holder_one.title = (TextView) convertView
						.findViewById(R.id.youmode_icon_tip);
				holder_one.subtitle = (TextView) convertView
						.findViewById(R.id.youmode_icon_subtip);
				holder_one.rl_one = (RelativeLayout) convertView
						.findViewById(R.id.yourmode_rl_one);
				convertView.setTag(holder_one);
				break;
			case TYPE_TWO:
				convertView = inflater.inflate(R.layout.yourmode_item_two,
						parent, false);
				holder_two = new ViewHolderTwo();
				holder_two.checkBox = (CheckBox) convertView
						.findViewById(R.id.yourmodeseting_ck);
				holder_two.rl_two = (RelativeLayout) convertView
						.findViewById(R.id.yourmode_rl_two);
				holder_two.title = (TextView) convertView
						.findViewById(R.id.yourmodeseting_tv);
				convertView.setTag(holder_two);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_ONE:
				holder_one = (ViewHolderOne) convertView.getTag();
				break;

			case TYPE_TWO:
				holder_two = (ViewHolderTwo) convertView.getTag();
			default:
				break;
			}
		}
		// 设置背景颜色
		 convertView.setBackgroundResource(colors[position % 2]);
		switch (type) {
		case TYPE_ONE:
			holder_one.title.setText(modes.get(position).getTitle());
			holder_one.subtitle.setText(modes.get(position).getSubtitle());
			break;
		case TYPE_TWO:
			holder_two.title.setText(modes.get(position).getTitle());
			// The check box is set from the model on each bind and has no listener here; the
			// owning activity changes the flag and refreshes the list.
			holder_two.checkBox.setChecked(modes.get(position).getCheck());

			break;
		default:
			break;
		}
		return convertView;
	}

	class ViewHolderOne {
		TextView title, subtitle;
		RelativeLayout rl_one;
	}

	class ViewHolderTwo {
		TextView title;
		RelativeLayout rl_two;
		CheckBox checkBox;
	}
}
