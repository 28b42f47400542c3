/*
 * Records crashes and sends them later. init makes the singleton the default uncaught-exception
 * handler and keeps the handler it replaces. Each crash writes its class name, stack trace and
 * time as a row with invalid set to 0, then passes the crash on. PostErrorLogThread reads the rows
 * still at 0, posts them together in one JSON body and sets them to 1 after an HTTP 200, so a
 * failed post leaves them to be sent again on a later run.
 */
package com.cy.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Stores uncaught exceptions in cy_errorlog (debug mode only) and hands them on to the previous
 * handler; PostErrorLogThread uploads the stored rows.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		// Created lazily under the class lock, so concurrent first calls share one instance.
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		// Saved before the swap so crashes still reach whatever handler was installed before.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			DbErrorLog.execSQL("insert into cy_errorlog (errortype,error_content,error_time,invalid) values (?,?,?,?)",
					new Object[] { ex.getClass().getName(), trace.toString(), St.getDateString(new Date()), "0" });
		} catch (Exception e) {
			// A failure while logging must not stop the crash from reaching the previous handler.
			St.OutPutLog(e.toString());
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Posts the rows not yet sent to the error-log server named by the errorlog_server meta-data,
	 * and marks them sent once the server accepts them.
	 */
	public static class PostErrorLogThread extends Thread {
		private Context context;

		public PostErrorLogThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			Json[] rows = DbErrorLog.query("select * from cy_errorlog where invalid=?", new String[] { "0" });
			if (rows.length == 0) {
				// With no pending rows, no request is made.
				return;
			}
			try {
				Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData;
				Json body = new Json();
				body.setString("package", context.getPackageName());
				body.setJSonArray("logs", rows);
				HttpURLConnection conn = (HttpURLConnection) new URL(meta.getString("errorlog_server"))
						.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
				// Rows are marked sent only on a 200; any other status or any exception leaves
				// them at 0.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					for (Json row : rows) {
						DbErrorLog.execSQL("update cy_errorlog set invalid=? where id=?",
								new Object[] { "1", row.getString("id") });
					}
				}
				conn.disconnect();
			} catch (Exception e) {
				St.OutPutLog(e.toString());
			}
		}
	}
}
