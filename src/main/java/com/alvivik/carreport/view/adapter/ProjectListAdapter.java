/*
 * Shows each IBean as one text row holding its getObjectName. Rows are recycled through a holder
 * kept in the view tag. InputReportActivity uses this adapter for both of its spinners.
 */
package com.alvivik.carreport.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.bean.IBean;

import java.util.List;

public class ProjectListAdapter extends BeanListAdapter {


    public ProjectListAdapter(List<IBean> beanList, Context context) {
        super(beanList, context);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectItemHolder holder;
        // Inflates the row and looks up the TextView only for a new row. A recycled row reuses the
        // holder this method stored in its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.pro_list_item, null);
            holder = new ProjectItemHolder();
            holder.nameText = convertView.findViewById(R.id.txt_pro_name);
            convertView.setTag(holder);
        } else{
            holder = (ProjectItemHolder) convertView.getTag();
        }

        IBean bean = beanList.get(position);
        holder.nameText.setText(bean.getObjectName());

        return convertView;
    }


    private class ProjectItemHolder {
        TextView nameText;
    }
}
