/*
 * Base adapter over a shared IBean list that reports zero rows whenever CommonUtils.isEmpty holds
 * for the list. Subclasses supply getView, and the list is kept by reference, so callers can
 * refill it in place.
 */
package com.alvivik.carreport.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.alvivik.carreport.bean.IBean;
import com.alvivik.carreport.util.CommonUtils;

import java.util.List;

public abstract class BeanListAdapter extends BaseAdapter {

    protected List<IBean> beanList;
    protected Context context;

    public BeanListAdapter(List<IBean> dataList, Context context){
        this.beanList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return CommonUtils.isEmpty(beanList)? 0: beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return CommonUtils.isEmpty(beanList)? null: beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }
}
