/*
 * Drives the inspector's report list through returning one report. It checks that only a waiting
 * report offers the undo button, that the return reaches the server, and that the list row takes
 * the new status. One list activity and its row adapter serve every step. Each item click starts
 * an UndoQualityInspectReportActivity for result, a screen is built from that intent, and its
 * result is fed back to the list by hand.
 */
package com.alvivik.carreport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alvivik.carreport.bean.ReportBean;
import com.alvivik.carreport.view.activity.QualityInspectReportListActivity;
import com.alvivik.carreport.view.activity.UndoQualityInspectReportActivity;
import com.alvivik.carreport.view.widget.listview.PListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class QualityInspectTest extends AppTestBase {

	@Test
	public void aWaitingReportIsReturnedAndItsRowMarked() {
		login("inspector", "123456");
		nextStarted();
		QualityInspectReportListActivity list = Robolectric.buildActivity(QualityInspectReportListActivity.class).setup().get();
		PListView listView = list.findViewById(R.id.list_reports);
		// The list wraps its rows in a HeaderViewListAdapter, so items are read from the wrapped
		// adapter, where row 0 is the first report.
		ListAdapter rows = ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 5);
		ReportBean returned = (ReportBean) rows.getItem(0);
		ReportBean waiting = (ReportBean) rows.getItem(1);
		assertEquals("2", returned.getTstatus());
		assertEquals("1", waiting.getTstatus());

		// Click position 1 is row 0, because the header holds position 0. Row 0 is the report
		// already in status 2, so its screen hides the undo button.
		listView.performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult shown = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(UndoQualityInspectReportActivity.class.getName(), shown.intent.getComponent().getClassName());
		assertEquals(View.GONE, Robolectric.buildActivity(UndoQualityInspectReportActivity.class, shown.intent).setup().get()
				.findViewById(R.id.btn_undo_report).getVisibility());

		// Position 2 is row 1, the report in status 1, which the screen offers to return.
		listView.performItemClick(null, 2, 2);
		Intent undoIntent = shadowOf(list).getNextStartedActivityForResult().intent;
		UndoQualityInspectReportActivity undo = Robolectric.buildActivity(UndoQualityInspectReportActivity.class, undoIntent).setup().get();
		View button = undo.findViewById(R.id.btn_undo_report);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// The screen finishes only once the server has answered, so the toast and result are read
		// after that.
		waitFor(undo::isFinishing);
		assertEquals("退回报告成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(undo).getResultCode());
		Intent result = shadowOf(undo).getResultIntent();
		assertEquals(1, result.getIntExtra("undo_report_success", -1));
		assertEquals("2", server.reports().get(5).get("tstatus").getAsString());

		// Robolectric does not pass results between separately built activities, so the undo
		// result is handed to the list, and the row changes at once with no wait.
		shadowOf(list).receiveResult(undoIntent, Activity.RESULT_OK, result);
		assertEquals("2", ((ReportBean) rows.getItem(1)).getTstatus());

		// A new screen built from the same intent still shows the button, but the server now
		// refuses the return and the screen stays open.
		UndoQualityInspectReportActivity again = Robolectric.buildActivity(UndoQualityInspectReportActivity.class, undoIntent).setup().get();
		again.findViewById(R.id.btn_undo_report).performClick();
		waitForToast("该报告当前状态不能退回");
		assertFalse(again.isFinishing());
	}
}
