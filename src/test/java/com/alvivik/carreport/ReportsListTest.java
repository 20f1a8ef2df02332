/*
 * Exercises ReportsListActivity's paging, filters and reloads, starting from a list opened after a
 * driver login with a first page of five rows. A footer control loads the next page. A project
 * dialog and a date dialog narrow the rows together, and a pull-down gesture reloads without
 * either filter. The helpers read rows through the list's HeaderViewListAdapter, whose last view
 * is the load-more footer. pull fakes the drag with three touch events.
 */
package com.alvivik.carreport;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivik.carreport.bean.ReportBean;
import com.alvivik.carreport.view.activity.ReportDetailActivity;
import com.alvivik.carreport.view.activity.ReportsListActivity;
import com.alvivik.carreport.view.activity.SelectProjectActivity;
import com.alvivik.carreport.view.widget.DatePickerView;
import com.alvivik.carreport.view.widget.listview.PListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import stub.LqzxAppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportsListTest extends AppTestBase {

	private ReportsListActivity activity;
	private PListView list;

	@Before
	public void openList() {
		login("driver", "123456");
		nextStarted();
		activity = Robolectric.buildActivity(ReportsListActivity.class).setup().get();
		list = activity.findViewById(R.id.list_reports);
		// Setup waits for the first page of five, ids 7 down to 3; later pages append to the same
		// adapter.
		waitFor(() -> rows() == 5);
	}

	private int rows() {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private ReportBean row(int i) {
		return (ReportBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(i);
	}

	private View footer() {
		// The wrapping adapter's last view is the footer; the TextView in it is the load-more
		// control.
		return find(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), TextView.class);
	}

	@Test
	public void firstPageThenLoadMoreUntilAShortPage() {
		assertEquals("7", row(0).getId());
		// Seven reports in all: a page of five, then a page of two (ids 2 and 1). A page shorter
		// than five means nothing is left, so the footer hides.
		footer().performClick();
		waitFor(() -> rows() == 7);
		assertEquals("1", row(6).getId());
		assertEquals(View.GONE, footer().getVisibility());

		// Click position 2 is row 1, id 6, because the pull-down header holds position 0.
		list.performItemClick(list.getChildAt(2), 2, 2);
		android.content.Intent detail = nextStarted();
		assertStarted(ReportDetailActivity.class, detail);
		assertEquals("6", ((ReportBean) detail.getSerializableExtra("report_detail")).getId());
		click(activity, R.id.img_add_report);
		assertStarted(SelectProjectActivity.class, nextStarted());
	}

	@Test
	public void projectAndDateFiltersApplyTogetherAndPullDownDropsThem() {
		// A date that is picked and then cancelled must leave no date filter: the project pick
		// below must still yield four rows.
		click(activity, R.id.txt_date_pick);
		AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
		find(cancelled.getWindow().getDecorView(), DatePickerView.class).updateDate(2026, 10, 5);
		cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		click(activity, R.id.txt_project_pick);
		Dialog projects = ShadowDialog.getLatestDialog();
		ListView projectList = find(projects.getWindow().getDecorView(), ListView.class);
		waitFor(() -> projectList.getAdapter().getCount() == 2);
		// Picking the first of the two projects narrows the list to its four reports.
		projectList.performItemClick(null, 0, 0);
		waitFor(() -> rows() == 4);
		assertEquals("沪昆高速改扩建工程", row(3).getProjectname());

		click(activity, R.id.txt_date_pick);
		AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
		find(dates.getWindow().getDecorView(), DatePickerView.class).updateDate(2026, 10, 3);
		// A confirmed date on top of the project leaves only report 3, so both filters hold at
		// once.
		dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows() == 1);
		assertEquals("3", row(0).getId());

		// A 400-pixel pull reloads without the filters and brings back the first page of five.
		pull(400);
		waitFor(() -> rows() == 5);
	}

	@Test
	public void aLoadMoreThatFailsIsAskedForAgainAsTheSamePage() {
		network(false);
		// The failed load must not move on to the next page: the retry fetches page two and ends
		// with ids 2 and 1.
		footer().performClick();
		waitForToast("没有网络");
		network(true);
		footer().performClick();
		waitFor(() -> rows() == 7);
		assertEquals("1", row(6).getId());
	}

	@Test
	public void aPullDownThatFindsNoReportsEmptiesTheListAndFoldsTheHeader() throws Exception {
		// The server's report list is a private field. It is cleared by reflection inside
		// synchronized (server), so the clear does not overlap code that locks the same object.
		Field reports = LqzxAppServer.class.getDeclaredField("reports");
		reports.setAccessible(true);
		synchronized (server) {
			((List<?>) reports.get(server)).clear(); // the reports are gone from the server
		}
		pull(400);
		waitFor(() -> rows() == 0);
		ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
		// The pull-down header stays at position 0, and its first child's height of 0 shows it has
		// folded back after the empty reload.
		assertEquals(0, header.getChildAt(0).getLayoutParams().height);
	}

	@Test
	public void anEmptyResultShowsTheReloadPrompt() {
		click(activity, R.id.txt_date_pick);
		AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
		// No report falls on this date, so the list empties and the reload prompt shows. Tapping
		// the prompt reloads without the date and brings back five rows.
		find(dates.getWindow().getDecorView(), DatePickerView.class).updateDate(2025, 0, 1);
		dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		View reload = activity.findViewById(R.id.layout_no_data_reload);
		waitFor(() -> reload.isShown());
		assertEquals(0, rows());
		reload.performClick();
		waitFor(() -> rows() == 5);
		assertTrue(!reload.isShown());
	}

	private void pull(float distance) {
		// All three events share one down time, with the move and the lift 50 and 100 ms later at
		// y = 10 + distance, so the list reads one downward drag.
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
	}
}
