/*
 * Checks that a token the server does not know makes the reports list start LoginActivity for
 * result in relogin mode. It also checks that a login that finishes with RESULT_OK sends the list
 * back to loading its five reports. The login result is passed to the list by hand.
 */
package com.alvivik.carreport;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvivik.carreport.business.login.view.activity.LoginActivity;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.view.activity.ReportsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReloginTest extends AppTestBase {

	@Test
	public void anUnknownTokenOpensLoginAndTheScreenReloadsAfterIt() {
		login("driver", "123456");
		nextStarted();
		// Replaces the token saved by the login with one the server does not accept.
		SettingsStore.getInstance().put(RuntimeEnvironment.getApplication(), "token", "expired", 0);
		ReportsListActivity list = Robolectric.buildActivity(ReportsListActivity.class).setup().get();
		waitFor(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult relogin = shadowOf(list).getNextStartedActivityForResult();
		// The relogin request goes out with code 99 and the relogin extra set, and the login
		// screen below is built from that intent.
		assertEquals(99, relogin.requestCode);
		assertTrue(relogin.intent.getBooleanExtra("relogin", false));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relogin.intent).setup().get();
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

		// The result carries no data; RESULT_OK alone makes the list show the login toast and
		// fetch its rows again.
		shadowOf(list).receiveResult(relogin.intent, Activity.RESULT_OK, null);
		assertEquals("登录成功", toast());
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.list_reports)).getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 5);
	}
}
