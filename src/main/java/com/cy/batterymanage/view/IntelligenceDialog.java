/*
 * Shows a one-choice list dialog and saves the pick to the "intelligence" preferences. Type 1
 * offers battery percentages from 10% to 30%; any other type offers the two mode names
 * save_typename3 and save_typename4, stored as 3 and 4. Each row map holds the label and a "1"/"0"
 * flag for whether it matches the saved value, and setViewValue turns that flag into the Button's
 * selected state. A tap saves the choice, notifies the callback and closes the dialog.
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
import com.cy.batterymanage.callback.IntelligenceICallBack;
import com.cy.common.SharePrefenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntelligenceDialog extends Dialog implements SimpleAdapter.ViewBinder,AdapterView.OnItemClickListener{
	private Context self;
	private SharePrefenceUtil sp;
	private TextView title;
	private ListView listView;
	private SimpleAdapter adapter;
	private List<HashMap<String, Object>> percent_list = new ArrayList<HashMap<String,Object>>();
	private List<HashMap<String, Object>> mode_list=new ArrayList<HashMap<String,Object>>();
	private String[] arr_percent = {"10%","15%","20%","25%","30%"};
	private int type ;  // 根据 type 来区别 如果是 1 则表示智能开关机接口，否则表示智能调用模式接口
	private IntelligenceICallBack icallBack;
	private String[] arr_mode;
	public IntelligenceDialog(Context context, int theme) {
		super(context, theme);
	}
	/**
	 * The only constructor that sets self, type and icallBack, which onCreate and onItemClick use.
	 */
	public IntelligenceDialog(Context context,int type,IntelligenceICallBack icallBack) {
		super(context);
		this.self=context;
		this.type=type;
		this.icallBack=icallBack;
	}
	protected IntelligenceDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_intelligence);
		sp = new SharePrefenceUtil(self, "intelligence");
		// The row data must be built before initView hands the lists to the adapter.
		initDataStatus(type);
		initView();
	}
	private void initDataStatus(int type) {
		if (type == 1) {
			
			for (int i = 0; i < arr_percent.length; i++) {
				HashMap<String, Object> map = new HashMap<String,Object>();
				map.put("percent", arr_percent[i]);
				if (sp.getIntelligencePercent().equals(arr_percent[i])) {
					map.put("isselected", "1");
				}else{
					map.put("isselected", "0");
				}
				percent_list.add(map);
			}
		}else{
			arr_mode = new String[]{self.getResources().getString(R.string.save_typename3),self.getResources().getString(R.string.save_typename4)};
			for (int i = 0; i < arr_mode.length; i++) {
				HashMap<String, Object> map = new HashMap<String,Object>();
				map.put("mode", arr_mode[i]);
				// Row i stands for mode i + 3, so a saved mode 4 selects the second row.
				if (sp.getIntelligenceMode() == i+3) {
					map.put("selected", "1");
				}else{
					map.put("selected", "0");
				}
				mode_list.add(map);
			}
			
		}
	}
	private void initView() {
		title = (TextView) findViewById(R.id.intelligence_name);
		String str = "";
		if (type==1) {
			str = self.getResources().getString(R.string.lowerswitch_chargeleft);
		}else{
			str=self.getResources().getString(R.string.lowerswitch_mode);
		}
		title.setText(str);
		
		listView = (ListView) findViewById(R.id.intelligence_item_list);
		if (type == 1) {
			adapter = new SimpleAdapter(self, percent_list, 
					R.layout.intelligence_switch_item, new String[]{"percent","isselected"}, new int[]{R.id.intelligence_percent,R.id.intelligence_check});
		}else{
			adapter = new SimpleAdapter(self, mode_list, 
					R.layout.intelligence_switch_item, new String[]{"mode","selected"}, new int[]{R.id.intelligence_percent,R.id.intelligence_check});
		}
		adapter.setViewBinder(this);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
	}
	/**
	 * Returns true only for Buttons, after setting their selection from the "1"/"0" flag and
	 * making them unclickable so the tap reaches the list row. For the TextView it returns false,
	 * and SimpleAdapter sets the text itself.
	 */
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		boolean isBind = false;
		if (view instanceof Button) {
			Button button = (Button) view;
			if (textRepresentation.equals("1")) {
				button.setSelected(true);
			}else{
				button.setSelected(false);
			}
			button.setClickable(false);
			isBind=true;
		}
		return isBind;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				
			}
		};
		handler.postDelayed(runnable, 800);
		// The position maps back to the arrays: position 2 saves "20%" for type 1, and otherwise
		// position 1 saves mode 4.
		if (type == 1) {
			String percent = arr_percent[position];
			sp.setIntelligencePercent(percent);
			Button button = (Button) view.findViewById(R.id.intelligence_check);
			button.setSelected(true);
		}else{
			int mode_type= position+ 3;
			sp.setIntelligenceMode(mode_type);
			Button button = (Button) view.findViewById(R.id.intelligence_check);
			button.setSelected(true);
			
		}
		// The callback runs after the value is saved, so it can read the new choice.
		if (icallBack != null) {
			icallBack.OnUpdateUI();
		}
		IntelligenceDialog.this.cancel();
		IntelligenceDialog.this.dismiss();
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        IntelligenceDialog.this.cancel();
        IntelligenceDialog.this.dismiss();
    }
	
}
