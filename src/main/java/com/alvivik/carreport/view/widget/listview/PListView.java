/*
 * A ListView with pull-to-refresh at the top and a tap-to-load footer at the bottom. onTouchEvent
 * grows the header while the user drags down with row 0 showing. On release it either starts a
 * refresh, holding the header at its content height, or collapses it. The refreshing and loading
 * flags block repeat requests until the owner calls stopRefresh or stopLoadMore once its data
 * arrives. Both callbacks go to one IXListViewListener, which may be null.
 */
package com.alvivik.carreport.view.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.util.DensityUtils;

/**
 * 下拉刷新、点击底部加载更多的列表。头部 XListViewHeader 占第 0 行，所以数据从第 1 行开始。
 */
public class PListView extends ListView
{
    private XListViewHeader header;
    private View headerContent;
    private TextView headerTimeText;
    private TextView footerText;

    private IXListViewListener listener;
    /**
     * -1 means no gesture baseline yet, so a move without a prior down adds no height.
     */
    private float lastY = -1;
    /** 头部当前被拉出的高度 */
    private int headerHeight;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean loading;

    public PListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        header = new XListViewHeader(context);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerTimeText = header.findViewById(R.id.xlistview_header_time);
        // Added as a non-selectable header before any adapter is set, which moves data rows to
        // start at position 1.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        footerText = new TextView(context);
        int padding = DensityUtils.dpToPx(context, 12);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setGravity(Gravity.CENTER);
        footerText.setText(R.string.xlistview_footer_hint_normal);
        footerText.setVisibility(GONE);
        footerText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The loading flag stops a second tap from calling onLoadMore before stopLoadMore;
                // with no listener a tap does nothing.
                if (!loading && listener != null) {
                    loading = true;
                    footerText.setText(R.string.xlistview_header_hint_loading);
                    listener.onLoadMore();
                }
            }
        });
        footer.addView(footerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);
    }

    private void setHeaderHeight(int height)
    {
        // Negative heights are clamped to 0, so an upward drag shrinks the header but never past
        // hidden.
        headerHeight = Math.max(height, 0);
        header.setVisiableHeight(headerHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // The refresh threshold is the layout height of the header content, read again on every
        // event.
        int refreshHeight = headerContent.getLayoutParams().height;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dividing by 1.8 gives the pull resistance: a 90 px drag grows the header by 50
                // px.
                float deltaY = lastY < 0 ? 0 : ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Height changes only while row 0 is showing and no refresh runs. Once the header
                // is partly out, upward moves also count, so it can be pushed back in.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (headerHeight > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerHeight + deltaY / 1.8f));
                    header.setState(headerHeight > refreshHeight ? 1 : 0);
                    // Pinning the selection to 0 and consuming the event keeps the rows from
                    // scrolling during the pull.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Every other action, up and cancel included, ends the gesture.
                lastY = -1;
                // With a threshold of 60 and the header at 75, release sets state 2, snaps the
                // header to 60 and calls onRefresh once. At 40 the header simply collapses to 0.
                if (!refreshing && headerHeight > refreshHeight) {
                    refreshing = true;
                    header.setState(2);
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setPullRefreshEnable(boolean enable)
    {
        pullRefreshEnable = enable;
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable)
    {
        footerText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time)
    {
        headerTimeText.setText(time);
    }

    public void stopRefresh()
    {
        // Does nothing unless a refresh is running, so stray calls leave the header as it is.
        if (refreshing) {
            refreshing = false;
            header.setState(0);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore()
    {
        // Resets unconditionally and restores the hint, so the footer can be tapped again.
        loading = false;
        footerText.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setXListViewListener(IXListViewListener listener)
    {
        this.listener = listener;
    }

    public interface IXListViewListener
    {
        void onRefresh();

        void onLoadMore();
    }
}
