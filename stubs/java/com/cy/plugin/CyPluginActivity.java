/*
 * Stand-in for the maker's app-wall plug-in, an ad service (not served): a screen that says where
 * the app wall would be.
 */
package com.cy.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CyPluginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("App wall stand-in: no ads here");
		setContentView(text);
	}
}
