/*
 * Lets the user pick a screen-timeout value from six fixed choices for a custom mode. arr_time
 * holds the labels and arr_inttime the matching values, as parallel arrays indexed by list
 * position. onCreate builds one map per label and marks the one equal to the mode's subtitle, then
 * a SimpleAdapter shows the rows, with setViewValue setting each row's selection button. Tapping a
 * row reports the label and value through OnUpdateModeUI and closes the dialog. Only the
 * three-argument constructor sets the context and mode that onCreate reads.
 */
package com.cy.batterymanage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.callback.YourModeICallBack;
import com.cy.batterymanage.yourmode.YourMode;
import com.cy.common.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YourModeDialog extends Dialog implements SimpleAdapter.ViewBinder,AdapterView.OnItemClickListener{
	private  ListView listView;
	private   SimpleAdapter adapter;
	private   TextView title;
	private   TextView cancle;
	private Context self;
	private YourMode yourmode;
	private YourModeICallBack icallBack;
	private  List<HashMap<String, Object>> percent_list = new ArrayList<HashMap<String, Object>>();
	/**
	 * Kept in the same length and order as arr_inttime, since one list position indexes both.
	 */
	private String[] arr_time = {"15s","30s","1m","2m","5m","10m"};
	private int[] arr_inttime = {IConstants.SCREENTIME_15s,IConstants.SCREENTIME_30s,IConstants.SCREENTIME_1m,
			IConstants.SCREENTIME_2m,IConstants.SCREENTIME_5m,IConstants.SCREENTIME_10m};
	public YourModeDialog(Context context, int theme) {
		super(context, theme);
	}
	
		 
	public YourModeDialog(Context context ,YourMode mode,YourModeICallBack icallBack) {
		super(context);
		self = context;
		yourmode = mode;
		this.icallBack = icallBack;
	}

	protected YourModeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_yourmode_time);
		initDataStatus(yourmode);
		initView();
		
	}
	private void initDataStatus(YourMode yout){
		for(int i=0;i<arr_time.length;i++){
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("percent", arr_time[i]);
			// Exact string match, so a subtitle that equals no label leaves every row unmarked.
			if(arr_time[i].equals(yout.getSubtitle())){
				// Rows without this key reach setViewValue with an empty string as their value, so
				// they show as not selected.
				map.put("isselected","1");	
			}
			percent_list.add(map);
		}
	}
	//init 初始化
	private void initView(){	
		title = (TextView) findViewById(R.id.dialog_yourmode_name);
		String str = self.getResources().getString(R.string.save_lock);
		title.setText(str);
		cancle = (TextView) findViewById(R.id.dialog_yourmode_canncel);
		listView = (ListView) findViewById(R.id.dialog_yourmode_list);
		
		// The keys bind in order: percent to yourmode_time and isselected to yourmode_check.
		adapter = new SimpleAdapter(self, percent_list, R.layout.yourmode_switch_item, 
				new String[]{"percent","isselected"}, new int[]{R.id.yourmode_time,R.id.yourmode_check});
		adapter.setViewBinder(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YourModeDialog.this.cancel();
				YourModeDialog.this.dismiss();
				
			}
		});
		
		
	}
	
	
	
	@Override
	public boolean setViewValue(View view, Object data, String value) {
		//对状态反选，进行设置
		if(view instanceof Button){
			Button btn = (Button) view;
			if(value.equals("1")){
				btn.setSelected(true);
			}else{
				btn.setSelected(false);
			}
			// A non-clickable button does not take the touch, so a tap reaches the row and
			// onItemClick.
			btn.setClickable(false);
			return true;
		}
		// Returning false lets SimpleAdapter bind the label text in its default way.
		return false;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
			Handler handler = new Handler();
			Runnable r = new Runnable() {            
				@Override
				public void run() {
				}
			};
			handler.postDelayed(r, 800);	
			// Rows were added in array order, so the position indexes both arrays directly.
			final String percent = arr_time[position];
			final int key = arr_inttime[position];
			Button btn = (Button) view.findViewById(R.id.yourmode_check);
			btn.setSelected(true);
			if(icallBack!=null){
				icallBack.OnUpdateModeUI(percent,key);
				}
				// cancel runs any cancel listener before the window is dismissed.
				this.cancel();
				this.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.cancel();
		this.dismiss();
	}
	
	
}
