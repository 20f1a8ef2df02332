/*
 * Drives the two-step car report against the local server and checks what it stores and shows. The
 * main test fills step one, with its cascading project, tender and pitch spinners and plate
 * checks. It then fills step two, where each quota lists its own parameter fields and focusing a
 * field loads its standards. After submitting, it checks the server's stored report and the list
 * and detail screens. The other tests cover empty lists, the weight field's decimal limit, and
 * step two's network, incomplete-report and expired-token failures.
 */
package com.alvivik.carreport;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alvivik.carreport.bean.PitchTypeBean;
import com.alvivik.carreport.bean.ReportBean;
import com.alvivik.carreport.bean.TenderBean;
import com.alvivik.carreport.business.login.view.activity.LoginActivity;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.view.activity.InputReportActivity;
import com.alvivik.carreport.view.activity.ReportsListActivity;
import com.alvivik.carreport.view.activity.SelectProjectActivity;
import com.alvivik.carreport.view.widget.spinner.CustomSpinnerLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewReportTest extends AppTestBase {

	private static Object selected(SelectProjectActivity activity, int spinnerId) {
		return ((CustomSpinnerLayout) activity.findViewById(spinnerId)).getSelectItem();
	}

	/**
	 * Parameter fields are the children of layout_params in order, so index 0 is the first field
	 * of the selected quota.
	 */
	private static EditText field(InputReportActivity activity, int index) {
		return (EditText) ((LinearLayout) activity.findViewById(R.id.layout_params)).getChildAt(index);
	}

	@Test
	public void stepOneThenStepTwoThenSubmitFilesEachValueUnderItsQuota() {
		login("driver", "123456");
		// Consumes the home page intent, so later reads see only this test's activities.
		nextStarted();
		SelectProjectActivity step1 = Robolectric.buildActivity(SelectProjectActivity.class).setup().get();
		// Waits for the project list so the spinner has items to pick.
		settle();
		pick(step1, R.id.spinner_project, 1);
		settle();
		// Picking project 1 loads its tenders, and the first one, id 21, is selected without a
		// tap.
		assertEquals(21, ((TenderBean) selected(step1, R.id.spinner_tender)).getId());
		pick(step1, R.id.spinner_tender, 1);
		pick(step1, R.id.spinner_pitch_type, 1);
		settle();
		// Pitch type 1 gives standard GG211, and going back to type 0 gives GG111, so the standard
		// follows the latest type.
		assertEquals("GG211", ((PitchTypeBean) selected(step1, R.id.spinner_pitch_standard)).getRkey());
		pick(step1, R.id.spinner_pitch_type, 0);
		settle();
		assertEquals("GG111", ((PitchTypeBean) selected(step1, R.id.spinner_pitch_standard)).getRkey());
		type(step1, R.id.edit_pitch_temp, "160");
		type(step1, R.id.edit_pitch_weight, "32.5");
		type(step1, R.id.edit_pitch_period, "3");
		click(step1, R.id.btn_next_step);
		// With temperature, weight and period filled, the empty plate is what Next reports.
		assertEquals("请输入车牌号", toast());
		type(step1, R.id.edit_plate, "A12345");
		click(step1, R.id.btn_next_step);
		// A12345 lacks the leading province character, so it is refused; 京A12345 below passes.
		assertEquals("车牌号不合法", toast());
		type(step1, R.id.edit_plate, "京A12345");
		click(step1, R.id.btn_next_step);
		Intent next = nextStarted();
		assertStarted(InputReportActivity.class, next);

		InputReportActivity step2 = Robolectric.buildActivity(InputReportActivity.class, next).setup().get();
		settle();
		pick(step2, R.id.spinner_test_quota, 0);
		LinearLayout params = step2.findViewById(R.id.layout_params);
		settle();
		// Quota 0 has three parameter fields.
		assertEquals(3, params.getChildCount());
		// Focusing a field loads its standards, so the standard spinner can be picked only after
		// settle.
		field(step2, 0).requestFocus();
		settle();
		pick(step2, R.id.spinner_test_standard_param, 1);
		field(step2, 0).setText("85");
		field(step2, 1).requestFocus();
		settle();
		field(step2, 1).setText("47");
		// Switching to quota 1 rebuilds the list with its two fields, yet the values typed under
		// quota 0 are still submitted, as the server check below shows.
		pick(step2, R.id.spinner_test_quota, 1);
		settle();
		assertEquals(2, params.getChildCount());
		field(step2, 0).requestFocus();
		settle();
		field(step2, 0).setText("270");
		click(step2, R.id.btn_submit);
		waitForToast("提交成功");
		Intent back = nextStarted();
		assertStarted(ReportsListActivity.class, back);
		assertEquals("3", SettingsStore.getInstance().getValue(RuntimeEnvironment.getApplication(), "transport_period"));

		List<JsonObject> stored = server.reports();
		// The newest stored report is the last in the list.
		JsonObject report = stored.get(stored.size() - 1);
		assertEquals("京A12345", report.get("plate").getAsString());
		assertEquals("22", report.get("endid").getAsString());
		assertEquals("1", report.get("tstatus").getAsString());
		Map<String, String> quotaOf = new HashMap<>();
		Map<String, String> standardOf = new HashMap<>();
		for (JsonElement e : report.getAsJsonArray("car_datas")) {
			JsonObject value = e.getAsJsonObject();
			// Keys join parameter id and value, such as CS111=85, mapped to the quota id, so one
			// map checks that each value is filed under its quota.
			quotaOf.put(value.get("test_proid").getAsString() + "=" + value.get("data").getAsString(), value.get("zbTypeId").getAsString());
			standardOf.put(value.get("test_proid").getAsString(), value.get("test_paramid").getAsString());
		}
		assertEquals(Map.of("CS111=85", "ZB11", "CS112=47", "ZB11", "CS121=270", "ZB12"), quotaOf);
		// CS111 carries BZ1112, the standard picked at position 1; CS112 and CS121, whose
		// standards were never picked, carry BZ1121 and BZ1211.
		assertEquals(Map.of("CS111", "BZ1112", "CS112", "BZ1121", "CS121", "BZ1211"), standardOf);

		ReportsListActivity list = Robolectric.buildActivity(ReportsListActivity.class, back).setup().get();
		// The list's header and footer rows make the ListView wrap its data in a
		// HeaderViewListAdapter, so rows are read from the wrapped adapter.
		ListAdapter rows = ((HeaderViewListAdapter) ((ListView) list.findViewById(R.id.list_reports)).getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() > 0);
		ReportBean first = (ReportBean) rows.getItem(0);
		assertEquals("京A12345", first.getPlate());
		ListAdapter detail = ReportDetailTest.openDetail(first.getId(), first.getProjectname());
		// Four rows: row 0 is skipped below, leaving one row for each of the three submitted
		// values.
		assertEquals(4, detail.getCount());
		Map<String, String> shown = new HashMap<>();
		for (int i = 1; i < detail.getCount(); i++) {
			View row = detail.getView(i, null, null);
			shown.put(ReportDetailTest.text(row, R.id.txt_test_param), ReportDetailTest.text(row, R.id.txt_test_project));
		}
		assertEquals(Map.of("针入度(25℃,0.1mm)", "三大指标", "软化点(℃)", "三大指标", "闪点(℃)", "安全指标"), shown);
	}

	@Test
	public void emptyListsLeaveTheirChoicesEmptyAndNextSaysWhatIsMissing() {
		login("driver", "123456");
		nextStarted();
		// With the network off no list loads, so empty lists are fed to the screen directly.
		network(false);
		SelectProjectActivity step1 = Robolectric.buildActivity(SelectProjectActivity.class).setup().get();
		settle();
		step1.showProjectList(new ArrayList<>());
		step1.showTenderList(new ArrayList<>());
		step1.showPitchTypes(new ArrayList<>());
		step1.showPitchSubTypes(new ArrayList<>());
		click(step1, R.id.btn_next_step);
		// The tender message is the one shown, and no activity starts.
		assertEquals("标段暂无数据", toast());
		assertNull(nextStarted());
	}

	@Test
	public void weightKeepsFourDecimalsAndItsWholePartStaysEditable() {
		login("driver", "123456");
		nextStarted();
		SelectProjectActivity step1 = Robolectric.buildActivity(SelectProjectActivity.class).setup().get();
		settle();
		EditText weight = step1.findViewById(R.id.edit_pitch_weight);
		weight.setText("1.2345");
		weight.getText().append("6");
		weight.getText().insert(0, "2");
		// With four decimals already present a fifth is refused, while a digit before the point is
		// accepted: 1.2345 becomes 21.2345.
		assertEquals("21.2345", weight.getText().toString());
		weight.setText("1.23456"); // pasted
		weight.getText().append("7");
		// A five-decimal value set in one step is kept as it is, but typing after it is still
		// refused.
		assertEquals("1.23456", weight.getText().toString());
	}

	@Test
	public void stepTwoFailuresReachTheScreen() {
		login("driver", "123456");
		nextStarted();
		Intent input = stepTwo();
		network(false);
		InputReportActivity step2 = Robolectric.buildActivity(InputReportActivity.class, input).setup().get();
		waitForToast("没有网络");
		// Clearing the toasts makes the next wait need a new toast from the submit, not the one
		// shown on opening.
		ShadowToast.reset();
		click(step2, R.id.btn_submit);
		waitForToast("没有网络");
		network(true);
		click(step2, R.id.btn_submit); // no supplier in this report
		waitForToast("报告信息不完整");
		SettingsStore.getInstance().put(RuntimeEnvironment.getApplication(), "token", "expired", 0);
		InputReportActivity expired = Robolectric.buildActivity(InputReportActivity.class, input).setup().get();
		// With the token set to expired, opening the screen again starts the login screen for a
		// result, flagged with relogin.
		waitFor(() -> shadowOf(expired).peekNextStartedActivityForResult() != null);
		Intent relogin = shadowOf(expired).getNextStartedActivityForResult().intent;
		assertStarted(LoginActivity.class, relogin);
		assertTrue(relogin.getBooleanExtra("relogin", false));
	}
}
