/*
 * Checks the home page per role. The driver account sees only the car report entry, while the
 * admin account sees all three entries and each opens its own list screen. Back must be pressed
 * twice to leave.
 */
package com.alvivik.carreport;

import android.content.Intent;
import android.view.View;

import com.alvivik.carreport.view.activity.HomePageActivity;
import com.alvivik.carreport.view.activity.QualityInspectReportListActivity;
import com.alvivik.carreport.view.activity.ReportsListActivity;
import com.alvivik.carreport.view.activity.SceneReportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomePageTest extends AppTestBase {

	/** logs in as the user and opens the home page that the login screen started */
	private HomePageActivity home(String name) {
		login(name, "123456");
		// The intent the login screen started is taken from the queue, so it is consumed and its
		// extras reach the home page.
		Intent started = nextStarted();
		assertStarted(HomePageActivity.class, started);
		return Robolectric.buildActivity(HomePageActivity.class, started).setup().get();
	}

	private static int shown(HomePageActivity home, int id) {
		return home.findViewById(id).getVisibility();
	}

	@Test
	public void driverSeesOnlyCarReports() {
		HomePageActivity home = home("driver");
		assertEquals(View.VISIBLE, shown(home, R.id.car_report_layout));
		assertEquals(View.GONE, shown(home, R.id.scene_report_layout));
		assertEquals(View.GONE, shown(home, R.id.quality_inspect_list_layout));
	}

	@Test
	public void adminSeesAllEntriesAndEachOpensItsList() {
		HomePageActivity home = home("admin");
		click(home, R.id.car_report_layout);
		// nextStarted is read after each click, so each assertion sees only the activity that
		// click started.
		assertStarted(ReportsListActivity.class, nextStarted());
		click(home, R.id.scene_report_layout);
		assertStarted(SceneReportActivity.class, nextStarted());
		click(home, R.id.quality_inspect_list_layout);
		assertStarted(QualityInspectReportListActivity.class, nextStarted());
		assertEquals(View.VISIBLE, shown(home, R.id.car_report_layout));
		assertEquals(View.VISIBLE, shown(home, R.id.scene_report_layout));
		assertEquals(View.VISIBLE, shown(home, R.id.quality_inspect_list_layout));
	}

	@Test
	public void secondBackPressExits() {
		HomePageActivity home = home("driver");
		home.onBackPressed();
		// The first press only shows the exit hint; the activity stays open until the second
		// press.
		assertEquals("再按一次退出应用", toast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
