/*
 * Shows a busy screen with a spinning icon, then runs the widget's clean-up. When that returns, it
 * stops the spinner and replaces both texts with the success message and the summary the clean-up
 * returned.
 */
package com.cy.batterymanagement;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.appwidget.BatteryAppWidgetProvider;

/**
 * Target of the home-screen shortcut: the widget's one-tap clean-up, with its result shown.
 */
public class ShortcutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_app_widget);
		final ImageView rotate = (ImageView) findViewById(R.id.clean_rotate);
		final TextView msg = (TextView) findViewById(R.id.clean_msg);
		final TextView detail = (TextView) findViewById(R.id.clean_detail);
		msg.setText(R.string.shortcut_desc);
		detail.setText(R.string.shortcut_detail);
		rotate.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading));
		// Posted so the screen shows before the clean-up runs.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// The Handler was made on the main thread in onCreate, so this runs on the UI
				// thread and can update the views directly once cleanUp returns.
				String result = BatteryAppWidgetProvider.cleanUp(ShortcutActivity.this);
				rotate.clearAnimation();
				msg.setText(R.string.shortcut_ok);
				detail.setText(result);
			}
		});
	}
}
