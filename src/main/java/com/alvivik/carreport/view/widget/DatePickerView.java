/*
 * A DatePicker that hands each date change to one listener as a Calendar.
 */
package com.alvivik.carreport.view.widget;

import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 日期选择控件，选中的日期通过监听回调
 */
public class DatePickerView extends DatePicker
{
    public DatePickerView(Context context)
    {
        super(context);
    }

    public void setOnDateSelectedListener(final DatePickerSelectionListener listener)
    {
        // init keeps the date already shown and only attaches the change listener; calling this
        // again replaces the earlier listener.
        init(getYear(), getMonth(), getDayOfMonth(), new OnDateChangedListener()
        {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // getInstance starts at the current moment, so the delivered date keeps the time
                // of the change, not midnight; monthOfYear is zero-based, like Calendar.MONTH.
                Calendar date = Calendar.getInstance();
                date.set(year, monthOfYear, dayOfMonth);
                listener.onDateSelected(date);
            }
        });
    }

    public interface DatePickerSelectionListener
    {
        void onDateSelected(Calendar date);
    }
}
