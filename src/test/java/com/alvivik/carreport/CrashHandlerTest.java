/*
 * Checks that the application installs CrashHandler as the default uncaught-exception handler. It
 * also checks that a crash is written to one crash- file in LogPaths.logDirectory with the device
 * info section and the exception text. The handler runs on its own thread, so the test can
 * interrupt it before it ends the JVM.
 */
package com.alvivik.carreport;

import android.os.Environment;

import com.alvivik.carreport.crash.CrashHandler;
import com.alvivik.carreport.net.LogPaths;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CrashHandlerTest extends AppTestBase {

	@After
	public void removeHandler() {
		// the handler exits the JVM; no later test may reach it
		Thread.setDefaultUncaughtExceptionHandler(null);
		for (File log : crashLogs()) {
			log.delete();
		}
	}

	private static File[] crashLogs() {
		// listFiles returns null when the directory is missing; an empty array is returned instead
		// so callers can loop without a check.
		File[] logs = new File(LogPaths.logDirectory).listFiles((dir, name) -> name.startsWith("crash-"));
		return logs == null ? new File[0] : logs;
	}

	@Test
	public void crashIsLoggedToAFile() throws Exception {
		assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (File old : crashLogs()) {
			old.delete();
		}
		// uncaughtException is called directly rather than by throwing, with this new thread
		// passed as the crashed one.
		Thread crashed = new Thread(() -> CrashHandler.getInstance()
				.uncaughtException(Thread.currentThread(), new RuntimeException("boom")));
		crashed.start();
		waitFor(() -> crashLogs().length > 0);
		// an interrupt during the 3 s sleep skips System.exit(10)
		crashed.interrupt();
		crashed.join(10000);
		assertFalse(crashed.isAlive());
		// Exactly one file shows that a single crash writes a single log.
		assertEquals(1, crashLogs().length);
		String log = new String(Files.readAllBytes(crashLogs()[0].toPath()), "UTF-8");
		// The device info section is written even though its content is empty here.
		assertTrue(log.contains("[DeviceInfo: ]"));
		assertTrue(log.contains("java.lang.RuntimeException: boom"));
	}
}
