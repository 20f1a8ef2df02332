/*
 * Placeholder for lists with no data that switches between a loading indicator and a reload
 * prompt, or hides itself. It starts in the loading state and callers move it with setState. A tap
 * on the reload prompt switches back to loading before calling the ReloadListener, so the caller
 * only has to set the next state when its reload ends.
 */
package com.alvivik.carreport.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvivik.carreport.R;

public class NoDataLayout extends LinearLayout
{

    private View rootView;

    private LinearLayout reloadLayout;
    private LinearLayout loadingLayout;

    private ReloadListener reloadListener;

    public NoDataLayout(Context context)
    {
        super(context);
        init(context);
    }

    public NoDataLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public NoDataLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // Inflated without a parent and added below, so setState hides this inner root while the
        // layout itself stays in the tree.
        rootView = LayoutInflater.from(context).inflate(R.layout.no_data_view, null);
        reloadLayout = rootView.findViewById(R.id.layout_no_data_reload);
        loadingLayout = rootView.findViewById(R.id.layout_loading);

        addView(rootView);

        // Starts out showing the loading view, since any value other than 0 and 1 means loading.
        setState(2);

        reloadLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Switches to loading first, so a listener that finishes at once can set the final
                // state without it being overwritten.
                setState(2);
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });

    }

    public void setOnClickReloadListener(ReloadListener listener)
    {
        this.reloadListener = listener;
    }

    // 0: hidden, 1: reload prompt, any other value: loading
    public void setState(int state)
    {
        if (state == 0) {
            rootView.setVisibility(View.GONE);
        }
        else if (state == 1) {
            rootView.setVisibility(VISIBLE);
            reloadLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
        else {
            rootView.setVisibility(VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface ReloadListener
    {
        void onReload();
    }
}
