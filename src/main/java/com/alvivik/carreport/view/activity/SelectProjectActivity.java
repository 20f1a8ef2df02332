/*
 * Drives the report-entry form's two chained selections: project → tender → supplier, and asphalt
 * type → model → standard. Each load goes through the presenter, and the matching TenderView
 * callback refills the shared list, picks the spinner's first item and starts the next load down
 * the chain. A user pick in any spinner restarts the chain below it in the same way. The selection
 * fields therefore always hold whatever the most recent callback or click chose. submitReport
 * checks those selections and the typed fields, packs them into an InputReportBean, and opens
 * InputReportActivity.
 */
package com.alvivik.carreport.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.CompanyBean;
import com.alvivik.carreport.bean.IBean;
import com.alvivik.carreport.bean.InputReportBean;
import com.alvivik.carreport.bean.PitchTypeBean;
import com.alvivik.carreport.bean.ProjectBean;
import com.alvivik.carreport.bean.TenderBean;
import com.alvivik.carreport.filter.DecimalInputFilter;
import com.alvivik.carreport.log.LogUtil;
import com.alvivik.carreport.manager.SelectProjectManager;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.util.PlateValidator;
import com.alvivik.carreport.view.adapter.ProjectListAdapter;
import com.alvivik.carreport.view.mvp.TenderView;
import com.alvivik.carreport.view.widget.LoadingDialogHelper;
import com.alvivik.carreport.view.widget.RightDeleteEditText;
import com.alvivik.carreport.view.widget.spinner.CustomSpinnerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择工程类
 */
public class SelectProjectActivity extends BaseToolbarActivity implements TenderView {
	
	/**
	 * Obtained in onCreate before initSpinners, because initSpinners starts the first loads
	 * straight away.
	 */
	private SelectProjectManager presenter;
	private LoadingDialogHelper loadingDialog;
	/**
	 * Rebuilt on every submit attempt, so values from an earlier attempt that failed validation
	 * are never carried over.
	 */
	private InputReportBean reportBean;

	/* 控件引用 */
	// 工程选择框
	private CustomSpinnerLayout spinnerProject;
	// 标段选择框
	private CustomSpinnerLayout spinnerTender;
	// 供应商选择框
	private CustomSpinnerLayout spinnerCompany;
	// 沥青类型
	private CustomSpinnerLayout spinnerPitchType;
	// 沥青型号
	private CustomSpinnerLayout spinnerPitchModel;
	// 沥青规格
	private CustomSpinnerLayout spinnerPitchStandard;
	// 车牌号
	private RightDeleteEditText etPlate;
	// 出厂温度
	private RightDeleteEditText etPitchTemp;
	// 出厂重量
	private RightDeleteEditText etPitchWeight;
	// 运输期限
	private RightDeleteEditText etPeriod;
	// 下一步按钮
	private Button btnNext;

	/* spinner click select object */
	private ProjectBean project;
	/**
	 * Current choice in each chain. Callbacks and clicks set these before calling the next load,
	 * because loadTenders, loadCompanies, loadPitchModels and loadPitchStandards read them to
	 * build their parameters.
	 */
	private TenderBean tender;
	private CompanyBean company;
	private PitchTypeBean pitchType;
	private PitchTypeBean pitchModel;
	private PitchTypeBean pitchStandard;

	/* spinner data list */
	// 项目列表
	private List<IBean> projects = new ArrayList<>();
	// 标段列表
	private List<IBean> tenders = new ArrayList<>();
	// 供应商列表
	private List<IBean> companies = new ArrayList<>();
	// 沥青类型
	private List<IBean> pitchTypes = new ArrayList<>();
	// 沥青型号
	private List<IBean> pitchModels = new ArrayList<>();
	// 沥青规格
	private List<IBean> pitchStandards = new ArrayList<>();

	/**
	 * Each adapter wraps one of the list fields above. The callbacks change those lists in place
	 * with clear and addAll and never reassign them, so the adapter keeps seeing the current data.
	 */
	private ProjectListAdapter projectAdapter;
	private ProjectListAdapter tenderAdapter;
	private ProjectListAdapter companyAdapter;
	private ProjectListAdapter pitchTypeAdapter;
	private ProjectListAdapter pitchModelAdapter;
	private ProjectListAdapter standardAdapter;

	@Override protected int getLayoutId() {
		return R.layout.select_project;
	}

	/**
	 * Restarts both chains from their roots. Every load reads the token from SettingsStore at call
	 * time, so the new requests use whatever token is stored now.
	 */
	@Override protected void onReloginSuccess() {
		loadProjects();
		loadPitchTypes();
	}

	@Override protected void initViews() {
		spinnerProject = findViewById(R.id.spinner_project);
		spinnerTender = findViewById(R.id.spinner_tender);
		spinnerCompany = findViewById(R.id.spinner_company);
		spinnerPitchType = findViewById(R.id.spinner_pitch_type);
		spinnerPitchModel = findViewById(R.id.spinner_pitch_model);
		spinnerPitchStandard = findViewById(R.id.spinner_pitch_standard);
		etPlate = findViewById(R.id.edit_plate);
		etPitchTemp = findViewById(R.id.edit_pitch_temp);
		// Temperature takes numeric input with a decimal point allowed. The period field below is
		// limited to whole numbers.
		etPitchTemp.setInputType(EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_CLASS_NUMBER);
		etPitchWeight = findViewById(R.id.edit_pitch_weight);
		etPeriod = findViewById(R.id.edit_pitch_period);
		etPeriod.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		// The period field starts with the value stored under "transport_period", which the user
		// can then edit.
		etPeriod.setText(SettingsStore.getInstance().getValue(this, "transport_period").toString());
		btnNext = findViewById(R.id.btn_next_step);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				submitReport();
			}
		});
		// Weight input passes through DecimalInputFilter and is also capped at 14 characters in
		// total.
		etPitchWeight.setFilters(new InputFilter[] { new DecimalInputFilter(), new InputFilter.LengthFilter(14) });
	}

	@Override protected void initData() {
		new TitleBarBuilder(this).enableBackButton()
								 .setTitle(getString(R.string.input_report))
								 .apply();
	}

	/**
	 * Checks run in a fixed order and the first failure shows its toast and returns. The order is
	 * tender, supplier, type, model, standard, then non-empty plate, temperature, weight and
	 * period, and finally the plate format. Only project, tender and asphalt type travel as
	 * separate extras. The supplier and the model and standard keys reach the next screen only
	 * inside reportBean.
	 */
	private void submitReport() {
		reportBean = new InputReportBean();
		if (tender == null) {
			CommonUtils.showToast(context, "标段暂无数据");
			return;
		}

		if (company != null) {
			reportBean.setCompanyid(company.getId() + "");
			reportBean.setCompanytype(company.getCompanyType() + "");
		} else {
			CommonUtils.showToast(context, "供应商暂无数据");
			return;
		}
		if (pitchType != null) {
			reportBean.setAsphalt_typeid(pitchType.getRkey());
		} else {
			CommonUtils.showToast(context, "沥青类型暂无数据");
			return;
		}
		if (pitchModel != null) {
			reportBean.setAsphalt_noid(pitchModel.getRkey());
		} else {
			CommonUtils.showToast(context, "沥青型号暂无数据");
			return;
		}
		if (pitchStandard != null) {
			reportBean.setAsphalt_standardid(pitchStandard.getRkey());
		} else {
			CommonUtils.showToast(context, "沥青规格暂无数据");
			return;
		}
		if (CommonUtils.isEmpty(etPlate.getText().toString())) {
			CommonUtils.showToast(context, "请输入车牌号");
			return;
		}
		if (CommonUtils.isEmpty(etPitchTemp.getText().toString())) {
			CommonUtils.showToast(context, "请输入沥青温度");
			return;
		}
		if (CommonUtils.isEmpty(etPitchWeight.getText().toString())) {
			CommonUtils.showToast(context, "请输入沥青重量");
			return;
		}
		if (CommonUtils.isEmpty(etPeriod.getText().toString())) {
			CommonUtils.showToast(context, "请输入沥青周期");
			return;
		}
		// The format check comes after the empty checks, so an empty plate gets the "please enter"
		// toast rather than the "invalid" one.
		if (!PlateValidator.isValid(etPlate.getText().toString())) {
			CommonUtils.showToast(context, "车牌号不合法");
			return;
		}
		reportBean.setWeight(etPitchWeight.getText().toString());

		reportBean.setOuttemp(etPitchTemp.getText().toString());
		reportBean.setPlate(etPlate.getText().toString());
		reportBean.setPeriod(etPeriod.getText().toString());
		Intent intent = new Intent(context, InputReportActivity.class);
		intent.putExtra("input_report", reportBean);
		intent.putExtra("select_project", project);
		intent.putExtra("select_tender", tender);
		intent.putExtra("select_pitch", pitchType);
		startActivity(intent);
	}

	/**
	 * Sets up the project adapter and fires the two root loads before the other adapters and
	 * listeners are attached. Every result arrives through a TenderView callback rather than being
	 * returned here.
	 */
	private void initSpinners() {
		projectAdapter = new ProjectListAdapter(projects, context);
		spinnerProject.setAdapter(projectAdapter);
		// 掉接口获取真实数据
		loadProjects();
		loadPitchTypes();

		spinnerProject.setOnPopupViewItemClickListener(
				new CustomSpinnerLayout.OnPopupViewItemClickListener() {
					@Override public void onPopupItemClick(AdapterView<?> parent, View view,
														   int position, long id) {
						// 选中选项后，更新数据
						project = (ProjectBean) spinnerProject.getSelectItem();
						// A project picked by hand reloads tenders, and showTenderList then
						// reloads suppliers.
						loadTenders();
					}
				});

		spinnerTender.setOnPopupViewItemClickListener(
				new CustomSpinnerLayout.OnPopupViewItemClickListener() {
					@Override public void onPopupItemClick(AdapterView<?> parent, View view,
														   int position, long id) {
						// 选中选项后，更新数据
						tender = (TenderBean) spinnerTender.getSelectItem();
						loadCompanies();
					}
				});

		spinnerCompany.setOnPopupViewItemClickListener(
				new CustomSpinnerLayout.OnPopupViewItemClickListener() {
					@Override public void onPopupItemClick(AdapterView<?> parent, View view,
														   int position, long id) {
						// 选中选项后，更新数据
						company = (CompanyBean) spinnerCompany.getSelectItem();
					}
				});
		// The remaining adapters wrap lists that start empty and are filled later by the matching
		// show* callbacks.
		tenderAdapter = new ProjectListAdapter(tenders, context);
		spinnerTender.setAdapter(tenderAdapter);
		companyAdapter = new ProjectListAdapter(companies, context);
		spinnerCompany.setAdapter(companyAdapter);
		pitchTypeAdapter = new ProjectListAdapter(pitchTypes, context);
		spinnerPitchType.setAdapter(pitchTypeAdapter);
		pitchModelAdapter = new ProjectListAdapter(pitchModels, context);
		spinnerPitchModel.setAdapter(pitchModelAdapter);
		standardAdapter = new ProjectListAdapter(pitchStandards, context);
		spinnerPitchStandard.setAdapter(standardAdapter);
		spinnerPitchType.setOnPopupViewItemClickListener(
				new CustomSpinnerLayout.OnPopupViewItemClickListener() {
					@Override
					public void onPopupItemClick(AdapterView<?> parent, View view, int position,
												 long id) {
						pitchType = (PitchTypeBean) spinnerPitchType.getSelectItem();
						// Picking a type reloads models, and showPitchSubTypes then reloads
						// standards, the same chain used for projects.
						loadPitchModels();
					}
				});
		spinnerPitchModel.setOnPopupViewItemClickListener(
				new CustomSpinnerLayout.OnPopupViewItemClickListener() {
					@Override
					public void onPopupItemClick(AdapterView<?> parent, View view, int position,
												 long id) {
						pitchModel = (PitchTypeBean) spinnerPitchModel.getSelectItem();
						loadPitchStandards();
					}
				});
		spinnerPitchStandard.setOnPopupViewItemClickListener(
				new CustomSpinnerLayout.OnPopupViewItemClickListener() {
					@Override
					public void onPopupItemClick(AdapterView<?> parent, View view, int position,
												 long id) {
						pitchStandard = (PitchTypeBean) spinnerPitchStandard.getSelectItem();
					}
				});
	}

	/**
	 * Root of the project chain. The request needs the stored token and user id, passed under
	 * positional keys arg0 and arg1.
	 */
	private void loadProjects() {
		Map<String, String> params = new HashMap<>();
		params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
		params.put("arg1", SettingsStore.getInstance().getValue(context, "userid").toString());
		presenter.loadProjects(params);
	}

	/**
	 * project must already be set. Callers set it just before calling, either from the spinner or
	 * from the first item in showProjectList.
	 */
	private void loadTenders() {
		Map<String, String> params = new HashMap<>();
		params.put("arg0", project.getId() + "");
		params.put("arg1", SettingsStore.getInstance().getValue(context, "token").toString());
		presenter.loadTenders(params);
	}

	/**
	 * Needs both project and tender, and the key order here differs from loadTenders: project id,
	 * then tender id, then token.
	 */
	private void loadCompanies() {
		Map<String, String> params = new HashMap<>();
		params.put("arg0", project.getId() + "");
		params.put("arg1", tender.getId() + "");
		params.put("arg2", SettingsStore.getInstance().getValue(context, "token").toString());
		presenter.loadCompany(params);
	}

	private void loadPitchTypes() {
		Map<String, String> params = new HashMap<>();
		params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
		presenter.loadPitchDetail(params);
	}

	/**
	 * Filters models by the selected type's rkey. Standards are later filtered by the selected
	 * model's rkey in the same way.
	 */
	private void loadPitchModels() {
		Map<String, String> params = new HashMap<>();
		params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
		params.put("arg1", pitchType.getRkey());
		presenter.loadPitchList(params);
	}

	private void loadPitchStandards() {
		Map<String, String> params = new HashMap<>();
		params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
		params.put("arg1", pitchModel.getRkey());
		presenter.loadPitchSummary(params);
	}

	@Override public void showLoading() {
		loadingDialog.show();
	}

	@Override public void hideLoading() {
		loadingDialog.dismiss();
	}

	@Override public void showError(String message) {
		CommonUtils.showToast(context, message);
	}

	/**
	 * Runs when no projects arrive. Tender and supplier lists are emptied and all three spinners
	 * show the no-data hint; the selection fields are left as they were.
	 */
	@Override public void showEmpty() {
		String msg = getResources().getString(R.string.no_data_hint);
		spinnerProject.setShowText(msg);
		tenders.clear();
		tenderAdapter.notifyDataSetChanged();
		spinnerTender.setShowText(msg);

		companies.clear();
		companyAdapter.notifyDataSetChanged();
		spinnerCompany.setShowText(msg);
	}

	/**
	 * Example: three projects arrive, so the first becomes project, loadTenders sends its id, and
	 * showTenderList selects the first tender and calls loadCompanies. showCompanyList then sets
	 * company, and a submit can now pass the supplier check.
	 */
	@Override public void showProjectList(List<ProjectBean> list) {
		projects.clear();
		projects.addAll(list);
		spinnerProject.refreshData();
		if (list == null || list.size() == 0) {
			LogUtil.logError("SelectProjectActivity",
					"adapterSpinnerProject: list size is " + list.size());
			// The same as an answer of no data: no project, so no tenders to load.
			showEmpty();
			return;
		}
		// 选中项目列表第一个
		project = (ProjectBean) spinnerProject.getSelectItem();
		// 重新刷新标段和供应商数据列表
		loadTenders();
	}

	/**
	 * Used when no tenders arrive. Unlike showEmpty it also sets tender and company to null, so
	 * submitReport stops at the first check.
	 */
	@Override public void showRetry() {
		String msg = getResources().getString(R.string.no_data_hint);
		tenders.clear();
		tenderAdapter.notifyDataSetChanged();
		spinnerTender.setShowText(msg);
		tender = null;

		companies.clear();
		companyAdapter.notifyDataSetChanged();
		spinnerCompany.setShowText(msg);
		company = null;
	}

	@Override public void showTenderList(List<TenderBean> list) {
		tenders.clear();
		tenders.addAll(list);
		spinnerTender.refreshData();
		if (list == null || list.size() == 0) {
			LogUtil.logError("SelectProjectActivity",
					"adapterSpinnerTender: list size is " + list.size());
			// The same as an answer of no data: no tender and no supplier.
			showRetry();
			return;
		}
		// 选中标段列表第一个
		tender = (TenderBean) spinnerTender.getSelectItem();
		// 重新刷新供应商数据列表
		loadCompanies();
	}

	/**
	 * Ends the project chain. There is no early return, so the selection is read even after an
	 * empty answer.
	 */
	@Override public void showCompanyList(List<CompanyBean> list) {
		companies.clear();
		companies.addAll(list);
		spinnerCompany.refreshData();
		if (list == null || list.size() == 0) {
			LogUtil.logError("SelectProjectActivity",
					"adapterSpinnerCompany: list size is " + list.size());
		}
		// 选中第一项
		company = (CompanyBean) spinnerCompany.getSelectItem();
	}

	/**
	 * On an empty answer pitchType becomes null and nothing further loads. Models and standards
	 * loaded earlier stay in their lists.
	 */
	@Override public void showPitchTypes(List<PitchTypeBean> list) {
		pitchTypes.clear();
		pitchTypes.addAll(list);
		spinnerPitchType.refreshData();
		if (list == null || list.size() == 0) {
			LogUtil.logError("SelectProjectActivity",
					"adapterSpinnerPitchType: list size is " + list.size());
			// No type to choose, so none is kept and no models are loaded.
			pitchType = null;
			return;
		}
		// 选中第一项
		pitchType = (PitchTypeBean) spinnerPitchType.getSelectItem();
		// 重新刷新型号数据列表
		loadPitchModels();
	}

	@Override public void showPitchSubTypes(List<PitchTypeBean> list) {
		pitchModels.clear();
		pitchModels.addAll(list);
		spinnerPitchModel.refreshData();
		if (list == null || list.size() == 0) {
			LogUtil.logError("SelectProjectActivity",
					"adapterSpinnerPitchModel: list size is " + list.size());
			// No model to choose, so none is kept and no standards are loaded.
			pitchModel = null;
			return;
		}
		pitchModel = (PitchTypeBean) spinnerPitchModel.getSelectItem();
		// 重新刷新规格数据列表
		loadPitchStandards();
	}

	/**
	 * Ends the asphalt chain. Like the supplier callback it reads the selection without returning
	 * early, so a null standard is caught only by submitReport.
	 */
	@Override public void showPitchDetailTypes(List<PitchTypeBean> list) {
		pitchStandards.clear();
		pitchStandards.addAll(list);
		spinnerPitchStandard.refreshData();
		if (list != null) {
			LogUtil.logDebug("SelectProjectActivity",
					"adapterSpinnerPitchStandard: list size is " + list.size());
		}
		pitchStandard = (PitchTypeBean) spinnerPitchStandard.getSelectItem();
	}

	/**
	 * The spinner fields used by initSpinners must already be bound by initViews when
	 * super.onCreate returns, or the first setAdapter call fails.
	 */
	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = SelectProjectManager.getInstance(this);
		loadingDialog = new LoadingDialogHelper(context, getString(R.string.loading_msg));
		initSpinners();
	}
}
