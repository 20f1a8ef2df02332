/*
 * Opens ReportDetailActivity from a ReportBean passed as the report_detail extra and checks what
 * its list shows. First comes a header row with project, company and standard, then one row per
 * test value with the standard's range and a pass or fail verdict. Every test first logs in as
 * driver. The tests also cover a report the server does not know, and a load without network
 * followed by a reload.
 */
package com.alvivik.carreport;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvivik.carreport.bean.ReportBean;
import com.alvivik.carreport.view.activity.ReportDetailActivity;
import com.alvivik.carreport.view.widget.listview.PListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportDetailTest extends AppTestBase {

	@Before
	public void logIn() {
		login("driver", "123456");
		nextStarted();
	}

	/**
	 * Only the id and project name are set on the bean; the company and standard in the header
	 * come from the server's answer. The adapter is set only after the load, so waiting for it
	 * means the rows are ready; row 0 of the wrapped adapter is the header.
	 */
	static ListAdapter openDetail(String reportId, String projectName) {
		ReportBean report = new ReportBean();
		report.setId(reportId);
		report.setProjectname(projectName);
		ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
				new Intent().putExtra("report_detail", report)).setup().get();
		PListView list = detail.findViewById(R.id.listview_detail);
		waitFor(() -> list.getAdapter() != null);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void headerThenOneRowPerValueWithTheStandardsValuesMergedIn() {
		ListAdapter rows = openDetail("3", "沪昆高速改扩建工程");
		// Report 3 gives three rows: the header and two test values.
		assertEquals(3, rows.getCount());
		View head = rows.getView(0, null, null);
		assertEquals("沪昆高速改扩建工程", text(head, R.id.txt_project_name));
		assertEquals("华东沥青供应有限公司", text(head, R.id.txt_company_name));
		assertEquals("70号A级", text(head, R.id.txt_standard_name));
		View first = rows.getView(1, null, null);
		assertEquals("针入度(25℃,0.1mm)", text(first, R.id.txt_test_param));
		assertEquals("64", text(first, R.id.txt_test_param_data));
		// 60~80 is the standard's range, merged into the value's row; 64 lies inside it, so the
		// verdict is 合格.
		assertEquals("60~80", text(first, R.id.txt_test_standard_param));
		assertEquals("合格", text(first, R.id.txt_test_is_good));
		View second = rows.getView(2, null, null);
		// The second value fails its minimum of 46.
		assertEquals("≥46", text(second, R.id.txt_test_standard_param));
		assertEquals("不合格", text(second, R.id.txt_test_is_good));
	}

	@Test
	public void aMissingReportShowsTheServersMessage() {
		ReportBean report = new ReportBean();
		report.setId("999");
		// Id 999 is unknown to the server, and the screen shows the server's message as a toast.
		Robolectric.buildActivity(ReportDetailActivity.class, new Intent().putExtra("report_detail", report)).setup();
		waitForToast("报告不存在");
	}

	@Test
	public void withoutANetworkTheMessageAndTheReloadPromptShowThenReloadLoadsIt() {
		ReportBean report = new ReportBean();
		report.setId("3");
		// The network is off before setup, so the first load fails with the no-network toast and
		// leaves the reload prompt showing.
		network(false);
		ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
				new Intent().putExtra("report_detail", report)).setup().get();
		waitForToast("没有网络");
		View reload = detail.findViewById(R.id.layout_no_data_reload);
		assertTrue(reload.isShown());
		network(true);
		// With the network back, tapping the prompt loads the detail again.
		reload.performClick();
		PListView list = detail.findViewById(R.id.listview_detail);
		waitFor(() -> list.getAdapter() != null);
	}
}
