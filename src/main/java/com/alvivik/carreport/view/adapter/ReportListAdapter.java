/*
 * Shows each report as a row with its project name, tender name and creation time. Rows are
 * recycled through a holder kept in the view tag. Every item in the shared list must be a
 * ReportBean, since each one is cast before it is bound.
 */
package com.alvivik.carreport.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.IBean;
import com.alvivik.carreport.bean.ReportBean;

import java.util.List;

public class ReportListAdapter extends BeanListAdapter {

    public ReportListAdapter(List<IBean> reports, Context context) {
        super(reports, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportItemHolder holder;
        // Inflates the row and looks up its three TextViews only for a new row. Recycled rows
        // reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_item, null);
            holder = new ReportItemHolder();
            holder.projectNameText = convertView.findViewById(R.id.txt_project_name);
            holder.descText = convertView.findViewById(R.id.txt_des_name);
            holder.dateText = convertView.findViewById(R.id.txt_date);
            convertView.setTag(holder);
        } else {
            holder = (ReportItemHolder) convertView.getTag();
        }

        ReportBean report = (ReportBean) beanList.get(position);
        holder.projectNameText.setText(report.getProjectname());
        holder.descText.setText(report.getTendername());
        holder.dateText.setText(report.getCreateTime());

        return convertView;
    }

    private class ReportItemHolder {
        public TextView projectNameText;
        public TextView descText;
        public TextView dateText;
    }
}
