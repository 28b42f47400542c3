/*
 * Stand-in for the Umeng feedback service (not served): there is no feedback server here, so
 * opening the feedback screen only says so.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.d("FeedbackAgent", "no feedback server to sync with");
	}

	/**
	 * Toast only; the real agent opens Umeng's feedback screen.
	 */
	public void startFeedbackActivity() {
		Toast.makeText(context, "Feedback service stand-in: no feedback server here",
				Toast.LENGTH_SHORT).show();
	}
}
