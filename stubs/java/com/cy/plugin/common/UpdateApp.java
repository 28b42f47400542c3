/*
 * Stand-in for the maker's update client (not served). It asks the update server named by the
 * update_server meta-data for its version descriptor ({"versionCode", "versionName", "url",
 * "description"}), compares it with the installed versionCode and offers a newer version in a
 * dialog. Type 2 (the Settings row) also says when there is nothing newer or the server cannot be
 * reached; type 1 (start-up) stays silent then. stubs/server holds a server stand-in.
 */
package com.cy.plugin.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApp {
	private final Context context;
	private final int icon;
	private final int type;

	public UpdateApp(Context context, int icon, int type) {
		this.context = context;
		this.icon = icon;
		this.type = type;
	}

	public void checkUpdate() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject descriptor = null;
				int installed = 0;
				try {
					PackageManager pm = context.getPackageManager();
					installed = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
					String server = pm.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData.getString("update_server");
					descriptor = new JSONObject(fetch(server));
				} catch (Exception e) {
					Log.d("UpdateApp", "update server not reached: " + e);
				}
				final JSONObject found = descriptor;
				final int current = installed;
				main.post(new Runnable() {
					@Override
					public void run() {
						answer(found, current);
					}
				});
			}
		}).start();
	}

	private void answer(JSONObject descriptor, int installed) {
		if (descriptor != null && descriptor.optInt("versionCode") > installed) {
			final String url = descriptor.optString("url");
			new AlertDialog.Builder(context)
					.setIcon(icon)
					.setTitle("New version " + descriptor.optString("versionName"))
					.setMessage(descriptor.optString("description"))
					.setPositiveButton("Update", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					})
					.setNegativeButton("Later", null)
					.show();
		} else if (type == 2) {
			Toast.makeText(context, descriptor == null ? "The update server cannot be reached"
					: "This is the newest version", Toast.LENGTH_SHORT).show();
		}
	}

	private static String fetch(String address) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
