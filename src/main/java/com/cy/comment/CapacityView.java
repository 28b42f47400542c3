/*
 * Shows a fixed-size dialog with three buttons and passes the feedback and cy_weel clicks to a
 * MyDialogListener before closing. The buttons are found by resource name through ResourcesHelper.
 * The listener is read when a button is clicked, so it may be set any time before the user clicks.
 * With no listener, every button only closes the dialog. dip2px and px2dip convert between dp and
 * pixels using the screen density.
 */
package com.cy.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class CapacityView extends Dialog{
	private Context context;
	/**
	 * Stays null unless setMyDialogListener is called, and the click handlers check for that.
	 */
	private MyDialogListener listener;
	public CapacityView(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(context,  ResourcesHelper.getLayoutId(context, "cy_comment_capacity_view"), null);
		// Converts 300 x 305 dp to pixels, so at density 2.0 the content is 600 x 610 px.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dip2px(context, 300), dip2px(context, 305));
		getWindow().setContentView(view, params);
		setCanceledOnTouchOutside(false);
		// Uses the system alert window type so the dialog is layered above ordinary application
		// windows.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		findViewById(ResourcesHelper.getViewId(context, "cy_feedback")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.feedback();
				}
				cancel();
			}
		});
		findViewById(ResourcesHelper.getViewId(context, "cy_weel")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.skip();
				}
				cancel();
			}
		});
		findViewById(ResourcesHelper.getViewId(context, "cy_cancel")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}
	/**
	 * Scales by density and adds 0.5 before truncation to round half up, e.g. 305 dp at density
	 * 1.5 gives 457.5 + 0.5, which is 458 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding, e.g. 458 px at density 1.5 gives 305.33 + 0.5,
	 * which is 305 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	public void setMyDialogListener(MyDialogListener listener) {
		this.listener = listener;
	}
	/**
	 * 
	 * @ClassName: MyDialogListener 
	 * @Description: CapacityView上面各个按钮点击之后的接口
	 *
	 */
	interface MyDialogListener {
		void feedback();
		void skip();
	}
}
