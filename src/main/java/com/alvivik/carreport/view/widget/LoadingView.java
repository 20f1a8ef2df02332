/*
 * Inflates the loading layout into this RelativeLayout and lets callers set its message text.
 */
package com.alvivik.carreport.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.util.CommonUtils;

public class LoadingView extends RelativeLayout
{
    private TextView messageText;
    private View rootView;

    public LoadingView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        // Inflated without a parent and then added, so layout parameters on the inflated root are
        // not applied.
        rootView= LayoutInflater.from(context).inflate(R.layout.loading,null);
        messageText=rootView.findViewById(R.id.loading_message);
        addView(rootView);
    }

    public void setLoadingMsg(String msg)
    {
        // A null or empty message hides the text view rather than showing blank text.
        if(CommonUtils.isNull(msg)||CommonUtils.isEmpty(msg)){
            messageText.setVisibility(GONE);
        }else {
            messageText.setText(msg);
        }
    }

}
