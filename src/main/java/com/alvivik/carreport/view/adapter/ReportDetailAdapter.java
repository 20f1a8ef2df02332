/*
 * Lists report detail items with one extra header row at position 0. The header shows report-level
 * fields read from the first item, and each later position p shows item p-1. Two view types keep
 * header and content rows from being recycled into each other, and each type keeps its own holder
 * in the view tag. Every row is disabled, so none responds to clicks.
 */
package com.alvivik.carreport.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.ReportDetailBean;

import java.util.List;

public class ReportDetailAdapter extends BaseAdapter {

    private List<ReportDetailBean> reports;
    private Context context;

    public ReportDetailAdapter(List<ReportDetailBean> reports, Context context){
        this.reports = reports;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One more than the item count, for the header. Example: with 3 items there are 4 rows,
        // the header followed by items 0, 1 and 2.
        return reports.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return reports.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    private class HeadItemHolder {
        public TextView projectNameText;
        public TextView companyNameText;
        public TextView descText;
        public TextView startTimeText;
        public TextView endTimeText;
        public TextView transportCycleText;
        public TextView standardNameText;
    }

    @Override
    public int getItemViewType(int position) {
        // Type values must stay below getViewTypeCount (2), because ListView recycles views per
        // type.
        return position == 0 ? 0: 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadItemHolder headHolder = null;
        TestItemHolder contentHolder = null;
        // A recycled convertView only arrives from the bin of the same type, so its tag always
        // holds the holder of that type.
        int type = getItemViewType(position);
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (type == 0) {
                convertView = inflater.inflate(R.layout.detail_head_item, null);
                headHolder = new HeadItemHolder();
                headHolder.projectNameText = convertView.findViewById(R.id.txt_project_name);
                headHolder.companyNameText = convertView.findViewById(R.id.txt_company_name);
                headHolder.descText = convertView.findViewById(R.id.txt_des_name);
                headHolder.startTimeText = convertView.findViewById(R.id.txt_start_time);
                headHolder.endTimeText = convertView.findViewById(R.id.txt_end_time);
                headHolder.transportCycleText = convertView.findViewById(R.id.txt_transport_cycle);
                headHolder.standardNameText = convertView.findViewById(R.id.txt_standard_name);
                convertView.setTag(headHolder);
            } else {
                convertView = inflater.inflate(R.layout.detail_content_item, null);
                contentHolder = new TestItemHolder();
                contentHolder.projectText = convertView.findViewById(R.id.txt_test_project);
                contentHolder.paramText = convertView.findViewById(R.id.txt_test_param);
                contentHolder.paramDataText = convertView.findViewById(R.id.txt_test_param_data);
                contentHolder.standardParamText = convertView.findViewById(R.id.txt_test_standard_param);
                contentHolder.isGoodText = convertView.findViewById(R.id.txt_test_is_good);
                convertView.setTag(contentHolder);
            }
        } else {
            if (type == 0) {
                headHolder = (HeadItemHolder) convertView.getTag();
            } else {
                contentHolder = (TestItemHolder) convertView.getTag();
            }
        }

        if (type == 0) {
            // The header takes its fields from item 0, so it needs at least one item. The cycle is
            // passed through String.valueOf so that setText receives text.
            ReportDetailBean headDetail = reports.get(0);
            headHolder.projectNameText.setText(headDetail.getReportName());
            headHolder.companyNameText.setText(headDetail.getCompanyName());
            headHolder.descText.setText(headDetail.getTenderName());
            headHolder.startTimeText.setText(headDetail.getCreateTime());
            headHolder.endTimeText.setText(headDetail.getEndTime());
            headHolder.transportCycleText.setText(String.valueOf(headDetail.getCycle()));
            headHolder.standardNameText.setText(headDetail.getStandardName());
        } else {
            // Position 1 shows item 0, position 2 shows item 1, and so on.
            ReportDetailBean testDetail = reports.get(position - 1);
            contentHolder.projectText.setText(testDetail.getzBType());
            contentHolder.paramText.setText(testDetail.getParameter());
            contentHolder.paramDataText.setText(testDetail.getParameterVal());
            contentHolder.standardParamText.setText(testDetail.getCodeValue());
            contentHolder.isGoodText.setText(testDetail.getAls());
        }

        return convertView;
    }

    private class TestItemHolder {
        public TextView projectText;
        public TextView paramText;
        public TextView paramDataText;
        public TextView standardParamText;
        public TextView isGoodText;

    }
}
