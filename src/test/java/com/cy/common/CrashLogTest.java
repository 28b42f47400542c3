/*
 * Robolectric test of the crash log. With the debugMode meta-data set, restarting CyApplication
 * makes an uncaught exception on any thread land as a row in cy_errorlog, marked "0" for not yet
 * sent. Creating BetteryWidgetService then posts the row to the error-log server on port 8090 and
 * marks it "1", and the server's log file holds the posted text.
 */
package com.cy.common;

import com.cy.AppTest;
import com.cy.batterymanage.service.BetteryWidgetService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrashLogTest extends AppTest {

	@Test
	public void inDebugModeACrashIsStoredThenPostedToTheErrorLogServerAndMarkedSent() throws Exception {
		// The flag must be in the meta-data before onCreate runs, since the application reads it
		// as it starts.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putBoolean("debugMode", true);
		// the application sets up its error log as it starts
		((CyApplication) app).onCreate();
		Thread crash = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("boom");
			}
		});
		crash.start();
		// The uncaught-exception handler runs on the dying thread, so it has finished by the time
		// join() returns.
		crash.join();
		Json[] rows = DbErrorLog.query("select * from cy_errorlog");
		assertEquals(1, rows.length);
		assertEquals(IllegalStateException.class.getName(), rows[0].getString("errortype"));
		assertTrue(rows[0].getString("error_content").contains("boom"));
		assertEquals("0", rows[0].getString("invalid"));

		File log = File.createTempFile("errorlog", ".txt");
		// The descriptor path is relative to the project root; /errorlog appends each posted body
		// to the temporary log.
		HttpServer server = StubServer.start(8090, new File("stubs/server/version.json"), log);
		try {
			// The upload runs off the test thread, so the loop polls, at most 500 × 20 ms, until
			// the row reads "1".
			Robolectric.buildService(BetteryWidgetService.class).create();
			idle();
			for (int i = 0; i < 500 && !"1".equals(DbErrorLog.getFirst("select invalid from cy_errorlog")); i++) {
				Thread.sleep(20);
			}
		} finally {
			// Stopping in finally frees port 8090 even when the wait fails.
			server.stop(0);
		}
		assertEquals("1", DbErrorLog.getFirst("select invalid from cy_errorlog"));
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("boom"));
	}
}
