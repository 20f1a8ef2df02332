/*
 * Shared setup and helpers for the Robolectric screen tests. Before each test a fresh
 * LqzxAppServer starts on a free port, with its store in a temporary folder, and the app's service
 * host is pointed at it; after the test it is stopped. The app's server calls run on other threads
 * and answer through the main looper. So waitFor and settle keep idling the looper until a
 * condition holds or no call is left running. The other helpers act as a user would: typing,
 * clicking, picking spinner items, logging in and reading toasts and started intents.
 */
package com.alvivik.carreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvivik.carreport.bean.PitchTypeBean;
import com.alvivik.carreport.bean.ProjectBean;
import com.alvivik.carreport.bean.TenderBean;
import com.alvivik.carreport.business.login.view.activity.LoginActivity;
import com.alvivik.carreport.net.ServiceConfig;
import com.alvivik.carreport.view.activity.InputReportActivity;
import com.alvivik.carreport.view.widget.spinner.CustomSpinnerLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.LqzxAppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the backend stand-in on a free loopback port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * A new folder per test, so reports stored by one test never reach the next.
	 */
	@Rule
	public TemporaryFolder store = new TemporaryFolder();

	protected LqzxAppServer server;

	@Before
	public void startServer() throws Exception {
		server = LqzxAppServer.start(0, Path.of("stubs/server/seed.json"), store.getRoot().toPath());
		// serviceHost is static, so it must be set again after each server start; single tests may
		// later point it elsewhere.
		ServiceConfig.serviceHost = server.url();
		// FileProvider keeps the storage roots that it first read, and each test has its own
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** runs the main looper until the condition holds, as the answers of the server arrive */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds of wall time, after which fail throws an AssertionError. The condition is
		// checked before the first idle, so one that already holds returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** runs the main looper until no call of the app to the server is left in flight */
	protected static void settle() {
		waitFor(() -> {
			// Checking on both sides of the idle catches a call that the idle itself started. The
			// wait ends only when a full round leaves nothing running.
			boolean quiet = noCallInFlight();
			shadowOf(Looper.getMainLooper()).idle();
			return quiet && noCallInFlight();
		});
	}

	/** a call runs on a new thread: one that has not run a frame yet, or one in SoapCallTask */
	private static boolean noCallInFlight() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// A non-daemon thread with no frames yet counts as a call about to start; daemon
			// threads with empty stacks are ignored.
			if (thread.getValue().length == 0 && !thread.getKey().isDaemon()) {
				return false;
			}
			for (StackTraceElement frame : thread.getValue()) {
				// Matched by class name, so a thread with SoapCallTask anywhere on its stack
				// counts as busy.
				if (frame.getClassName().equals("com.alvivik.carreport.net.SoapCallTask")) {
					return false;
				}
			}
		}
		return true;
	}

	/** turns the device's network on or off */
	protected static void network(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no network; on installs a connected Wi-Fi
		// network.
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void waitForToast(String text) {
		// text.equals is used so a missing toast, which yields null, never matches.
		waitFor(() -> text.equals(toast()));
	}

	protected static Intent nextStarted() {
		// Each call removes the intent it returns from the queue, so a test reads it once per
		// started activity; null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** writes a square PNG, as the camera or the crop screen would */
	protected static void writePng(File file, int size) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Idling after the click runs whatever the click posted, so its direct effects are visible
		// to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** logs in through the login screen, as a user does */
	protected LoginActivity login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_username, name);
		type(login, R.id.edit_pwd, password);
		click(login, R.id.btn_login);
		// The login screen finishes only after the server accepts the login, so a refused login
		// times out here.
		waitFor(login::isFinishing);
		return login;
	}

	/** the intent of step two of a car report, for project 1, tender 21 and pitch type GG111 */
	protected static Intent stepTwo() {
		// The beans have no setters, so Gson fills only the id or rkey field; every other field
		// stays at its default.
		Gson gson = new Gson();
		return new Intent(RuntimeEnvironment.getApplication(), InputReportActivity.class)
				.putExtra("select_project", gson.fromJson("{\"id\":1}", ProjectBean.class))
				.putExtra("select_tender", gson.fromJson("{\"id\":21}", TenderBean.class))
				.putExtra("select_pitch", gson.fromJson("{\"rkey\":\"GG111\"}", PitchTypeBean.class));
	}

	/** opens a spinner's popup and picks the item at that position, as a user taps it */
	protected static void pick(Activity activity, int spinnerId, int position) {
		CustomSpinnerLayout spinner = activity.findViewById(spinnerId);
		// Tapping the inner relativelayout opens the popup, and the app's newest popup window is
		// then taken as this spinner's.
		spinner.findViewById(R.id.relativelayout).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = popup.getContentView().findViewById(R.id.listview);
		// A row view is built from the adapter so the click carries a real view; the position
		// doubles as the id argument.
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the first view of that class under root, depth first */
	protected static <T extends View> T find(View root, Class<T> type) {
		// Checks the root itself first, then each child in order, fully searching one before the
		// next; null when nothing matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void assertStarted(Class<?> activity, Intent intent) {
		// Compares the fully qualified class name of the intent's component.
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}
}
