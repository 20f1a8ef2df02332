/*
 * Lists reports page by page and lets the user filter them by project or by a picked date. Every
 * load goes through requestReports, which reads the shared fields page, selectedDate and
 * projectId. ReportsManager answers through the ReportListView callbacks. The refreshing flag is
 * set just before each request and tells those callbacks two things: whether the answer replaces
 * the list or is appended as the next page, and which of the refresh or load-more indicators to
 * stop. onCreate takes the presenter first and only then calls initAdapters, which sends the first
 * report and project requests.
 */
package com.alvivik.carreport.view.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.IBean;
import com.alvivik.carreport.bean.ProjectBean;
import com.alvivik.carreport.bean.ReportBean;
import com.alvivik.carreport.manager.ReportsManager;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.util.DateTimeUtil;
import com.alvivik.carreport.view.adapter.ProjectListAdapter;
import com.alvivik.carreport.view.adapter.ReportListAdapter;
import com.alvivik.carreport.view.mvp.ReportListView;
import com.alvivik.carreport.view.widget.DatePickerView;
import com.alvivik.carreport.view.widget.NoDataLayout;
import com.alvivik.carreport.view.widget.listview.PListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportsListActivity extends BaseToolbarActivity implements View.OnClickListener, ReportListView {

    // UI
    private TextView projectPickText;
    private TextView datePickText;

    protected PListView reportListView;
    protected ReportListAdapter reportAdapter;

    // 显示的内容源
    private Dialog projectDialog = null;
    /**
     * Backing list shared with reportAdapter. It is cleared and refilled in place, so the adapter
     * keeps holding the same list.
     */
    protected List<IBean> reports = new ArrayList<>();
    /**
     * Backing list of projectAdapter; row i of the dialog list maps to projects.get(i) when a
     * project is picked.
     */
    protected List<IBean> projects = new ArrayList<>();
    /**
     * Built in initViews and placed in the project dialog once; initAdapters later gives it its
     * adapter.
     */
    private ListView projectListView;
    private ProjectListAdapter projectAdapter;

    // 用于没有网络的状态　显示相应的状态
    private NoDataLayout noDataLayout;

    // 获取数据的Present层对象
    private ReportsManager reportPresenter;

    // 内部逻辑数据相关
    private int page = 1;
    /**
     * True when the pending request is page 1 and its answer replaces the list; false for a
     * load-more whose answer is appended.
     */
    private boolean refreshing = true;

    // 用于请求数据使用的参数
    private String selectedDate;        // 用于日期选择
    /**
     * -1 means no project filter, and arg3 is then left out of the request.
     */
    private int projectId = -1;         // 用于项目过滤

    @Override
    protected void initData() {
        new BaseToolbarActivity.TitleBarBuilder(this)
                .enableBackButton()
                .setTitle(getString(R.string.report_list))
                .enableRightButton()
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toolbar's right button opens SelectProjectActivity, which is
                        // separate from the project filter dialog built here.
                        Intent intent = new Intent(context, SelectProjectActivity.class);
                        startActivity(intent);
                    }
                })
                .apply();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reports_list;
    }

    @Override
    protected void initViews() {
        projectPickText = findViewById(R.id.txt_project_pick);
        datePickText = findViewById(R.id.txt_date_pick);
        reportListView = findViewById(R.id.list_reports);
        noDataLayout = findViewById(R.id.layout_no_data);

        // 接口数据为空的时候显示该视图
        reportListView.setEmptyView(noDataLayout);
        // Load-more starts enabled. It is turned off only when a page comes back short or empty,
        // and every reload turns it on again.
        reportListView.setPullLoadEnable(true);

        projectPickText.setOnClickListener(this);
        datePickText.setOnClickListener(this);

        reportListView.setXListViewListener(new PListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh drops both filters and starts over from page 1.
                projectId = -1;
                selectedDate = null;
                reportListView.setPullLoadEnable(true);

                page = 1;
                refreshing = true;
                requestReports();
            }

            @Override
            public void onLoadMore() {
                // page is raised before the request, and showError lowers it again if that page
                // fails.
                page++;
                refreshing = false;
                requestReports();
            }
        });

        reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, ReportDetailActivity.class);
                // The clicked position is one ahead of the reports index, so row i opens
                // reports.get(i - 1), passed as the report_detail extra.
                intent.putExtra("report_detail", reports.get(i - 1));
                context.startActivity(intent);
            }
        });

        projectListView = new ListView(context);
        projectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (projectDialog != null && projectDialog.isShowing()) {
                    projectDialog.dismiss();
                }
                // Picking a project keeps selectedDate, so the date and project filters combine.
                // The old rows are cleared at once, so none show while page 1 of the new filter
                // loads.
                reports.clear();
                reportAdapter.notifyDataSetChanged();
                reportListView.setPullLoadEnable(true);
                noDataLayout.setState(2);

                page = 1;
                refreshing = true;
                projectId = ((ProjectBean) projects.get(i)).getId();

                requestReports();
            }
        });

        // The dialog is built once here and reused by showProjectDialog; projectListView must
        // already exist because it goes inside the dialog.
        initProjectDialog();
    }

    /**
     * Needs the views found in initViews and the reportPresenter set in onCreate, since it ends by
     * sending the first requests.
     */
    private void initAdapters() {
        reportAdapter = new ReportListAdapter(reports, context);
        reportListView.setAdapter(reportAdapter);
        String time = DateTimeUtil.formatNow("HH:mm:ss");
        reportListView.setRefreshTime(time);

        projectAdapter = new ProjectListAdapter(projects, context);
        projectListView.setAdapter(projectAdapter);

        // 数据为空的时候的 只控件可以点击
        noDataLayout.setOnClickReloadListener(new NoDataLayout.ReloadListener() {
            @Override
            public void onReload() {
                // Reload from the no-data view acts like a pull-to-refresh: filters cleared, page
                // 1, list replaced.
                projectId = -1;
                selectedDate = null;

                noDataLayout.setState(2);
                reportListView.setPullLoadEnable(true);

                page = 1;
                refreshing = true;
                requestReports();
            }
        });

        requestReports();

        // 请求项目列表
        requestProjects();
    }

    /**
     * Builds the request from the current state: arg0 is the token and arg1 the page. arg2 is the
     * date, added only when one is set, and arg3 the project id, added only when it is not -1.
     * Example: page 2 with project 7 and no date sends arg0, arg1=2 and arg3=7.
     */
    private void requestReports() {
        Map<String, String> params = new HashMap<>();
        params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
        params.put("arg1", String.valueOf(page));
        if (!CommonUtils.isEmpty(selectedDate)) {
            params.put("arg2", selectedDate);            // 根据日期的过滤
        }
        if (projectId != -1) {
            params.put("arg3", String.valueOf(projectId));           // 根据项目的过滤
        }

        reportPresenter.loadReports(params);
    }

    /**
     * Asks for projects with the token and the stored user id; the answer comes back through
     * showProjectList.
     */
    private void requestProjects() {
        Map<String, String> params = new HashMap<>();
        params.put("arg0", SettingsStore.getInstance().getValue(context, "token").toString());
        params.put("arg1", SettingsStore.getInstance().getValue(context, "userid").toString());
        reportPresenter.loadProjects(params);
    }

    private void initProjectDialog() {
        AlertDialog.Builder projectBuilder = new AlertDialog.Builder(context);
        // The list takes half the screen height whatever the number of projects, e.g. 960 pixels
        // on a 1920-pixel-high screen.
        LinearLayout.LayoutParams projectLayoutParams
                = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getScreenHeight(context) / 2);

        LinearLayout projectPickLayout = new LinearLayout(context);
        projectPickLayout.setOrientation(LinearLayout.VERTICAL);

        View projectDialogTitleView = getLayoutInflater().inflate(R.layout.dialog_title_view, null, false);
        ImageView dialogCloseView = projectDialogTitleView.findViewById(R.id.img_close);
        dialogCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (projectDialog != null && projectDialog.isShowing()) {
                    projectDialog.dismiss();
                }
            }
        });

        projectPickLayout.addView(projectDialogTitleView);

        projectListView.setLayoutParams(projectLayoutParams);
        projectPickLayout.addView(projectListView);

        // Only created here. showProjectDialog shows it, and the close icon and item clicks
        // dismiss it.
        projectDialog = projectBuilder.setView(projectPickLayout).create();

        // 项目相关的Dialog已加载，只需要显示就是了
    }

    // 项目选择展示
    private void showProjectDialog() {
        // The isShowing check keeps a second tap from calling show on a dialog that is already
        // open.
        if (projectDialog != null && !projectDialog.isShowing()) {
            projectDialog.show();
        }
    }

    // 日期选择之后按日期过滤
    private void showDatePickDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout datePickLayout = new LinearLayout(context);

        DatePickerView datePickerView = new DatePickerView(context);
        datePickLayout.addView(datePickerView);
        // The date picked in this dialog, kept apart from selectedDate until OK is pressed.
        final String[] pickedDate = {selectedDate};

        // Cancel does nothing, so a date chosen and then cancelled never reaches selectedDate.
        builder.setView(datePickLayout)
                .setNegativeButton(getResources().getString(R.string.date_pick_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                .setPositiveButton(getResources().getString(R.string.date_pick_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // If OK is pressed without touching the picker, pickedDate still
                                // holds the old selectedDate. The filter then stays as it was, but
                                // the list still reloads from page 1. projectId is kept, so both
                                // filters apply.
                                selectedDate = pickedDate[0];
                                reports.clear();
                                reportAdapter.notifyDataSetChanged();

                                reportListView.setPullLoadEnable(true);
                                noDataLayout.setState(2);

                                page = 1;
                                refreshing = true;
                                requestReports();
                            }
                        });

        datePickerView.setOnDateSelectedListener(new DatePickerView.DatePickerSelectionListener() {
            @Override
            public void onDateSelected(Calendar date) {
                // Each selection overwrites the pending date, so only the last one before OK
                // counts, formatted as yyyy-MM-dd.
                pickedDate[0] = DateTimeUtil.formatDate(date.getTime(), "yyyy-MM-dd");
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // getButton is called after show because AlertDialog creates its buttons only when it is
        // shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_color_3484ff));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_color_3484ff));
        ((View) dialog.getButton(AlertDialog.BUTTON_POSITIVE).getParent())
                .setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onReloginSuccess() {
        // After a new login both lists are asked for again, with the current page and filters
        // unchanged.
        requestReports();
        requestProjects();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
        CommonUtils.showToast(context, msg);
        // A failed load-more is asked for again as the same page.
        if (refreshing) {
            reportListView.stopRefresh();
        } else {
            reportListView.stopLoadMore();
            // Example: a load-more raised page from 2 to 3; on failure page goes back to 2, so the
            // next load-more raises it to 3 again.
            page--;
        }
    }

    @Override
    public void showEmpty() {
        noDataLayout.setState(1);
        // An empty load-more page ends paging. An empty refresh empties the list and leaves
        // load-more as it was.
        if (!refreshing) {
            reportListView.stopLoadMore();
            reportListView.setPullLoadEnable(false);
        } else {
            reportListView.stopRefresh();
            reports.clear();
            reportAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showReportList(List<ReportBean> list) {
        noDataLayout.setState(1);
        if (refreshing) {
            reportListView.setRefreshTime(DateTimeUtil.formatNow("HH:mm:ss"));
            reportListView.stopRefresh();
            // A refresh replaces all rows, so the rows from earlier pages are dropped before page
            // 1 is added.
            reports.clear();
        } else {
            reportListView.stopLoadMore();
            // A short page is taken as the last one: a load-more returning 3 rows turns load-more
            // off. A refresh is not checked, so a 3-row first page leaves load-more on.
            if (list.size() < 5) {           // 显示的多少条数据 ：每一页
                reportListView.setPullLoadEnable(false);
            }
        }
        reports.addAll(list);
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProjectList(List<ProjectBean> list) {
        // Replaced in place so that projectAdapter, which holds this list, sees the change.
        projects.clear();
        projects.addAll(list);
        projectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_project_pick:
                showProjectDialog();
                break;
            case R.id.txt_date_pick:
                showDatePickDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter must be set before initAdapters, whose requestReports and requestProjects
        // both call it.
        reportPresenter = ReportsManager.getInstance(this);
        initAdapters();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
