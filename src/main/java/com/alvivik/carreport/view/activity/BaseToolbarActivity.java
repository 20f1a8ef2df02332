/*
 * Base activity that wraps each screen in a shared toolbar layout and handles the return from a
 * re-login. onCreate sets the toolbar layout, inflates the subclass layout from getLayoutId into
 * the content container, then calls initData and initViews in that order. The toolbar stays hidden
 * until a subclass builds a TitleBarBuilder and calls apply, which hands the settings to
 * applyTitleBar. gotoLogin starts LoginActivity with request code 99, and onActivityResult calls
 * onReloginSuccess only when that request comes back with RESULT_OK.
 */
package com.alvivik.carreport.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.business.login.view.activity.LoginActivity;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.view.mvp.ReloginView;

public abstract class BaseToolbarActivity
        extends AppCompatActivity
        implements ReloginView
{

    /**
     * Set to this activity in onCreate; gotoLogin and the login toast use it, so both need
     * onCreate to have run.
     */
    protected Context context;

    private Toolbar toolbar;
    private ActionBar actionBar;
    private TextView centerTitle;
    private LinearLayout contentLayout;

    private ImageView addReportButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        // Must come before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.base_title_toolbar);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        centerTitle = findViewById(R.id.center_title);
        addReportButton = findViewById(R.id.img_add_report);
        contentLayout = findViewById(R.id.content);
        // Attaches the subclass layout directly under the content container, so subclass views are
        // found through this activity's findViewById.
        getLayoutInflater().inflate(getLayoutId(), contentLayout, true);
        setSupportActionBar(toolbar);
        // Read after setSupportActionBar, so applyTitleBar's title and up-button calls act on this
        // toolbar.
        actionBar = getSupportActionBar();
        // Subclasses can rely on initData having run before initViews.
        initData();
        initViews();
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract int getLayoutId();

    /**
     * Uses fields set in onCreate, so it must not be called before onCreate finishes.
     */
    public void applyTitleBar(TitleBarBuilder builder)
    {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // With a centered title the action bar title is blanked so the text appears only once.
        if (builder.showCenterTitle) {
            actionBar.setTitle("");
            centerTitle.setVisibility(View.VISIBLE);
            centerTitle.setText(builder.title);
        }
        else {
            actionBar.setTitle(builder.title);
            centerTitle.setVisibility(View.GONE);
        }

        // Zero keeps the layout's background, so a fully transparent color cannot be set through
        // the builder.
        if (builder.backgroundColor != 0) {
            toolbar.setBackgroundColor(builder.backgroundColor);
        }

        //右侧添加动态按钮
        if (builder.showRightButton) {
            // When showRightButton is false the button's visibility is left as it is, and a null
            // listener keeps any listener set earlier.
            addReportButton.setVisibility(View.VISIBLE);

            if (builder.rightClickListener != null) {
                addReportButton.setOnClickListener(builder.rightClickListener);
            }
        }

        actionBar.setDisplayHomeAsUpEnabled(builder.showBackButton);

    }

    @Override
    public void gotoLogin()
    {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("relogin", true);
        // The request code 99 must match the check in onActivityResult.
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login is ignored; only RESULT_OK triggers the toast and
        // onReloginSuccess.
        if (requestCode == 99) {
            if (resultCode == RESULT_OK) {
                //登录成功
                CommonUtils.showToast(context, "登录成功");
                onReloginSuccess();
            }
        }
    }

    //登录完成后
    protected abstract void onReloginSuccess();

    /**
     * Collects title bar settings; every field starts as false, null or zero, and nothing changes
     * on screen until apply.
     */
    public static final class TitleBarBuilder
    {
        public boolean showCenterTitle;

        public String title;

        private Context context;

        public int backgroundColor;

        //右侧点击事件
        public View.OnClickListener rightClickListener;

        //右侧按钮是否为显示
        public boolean showRightButton;

        public boolean showBackButton;

        public TitleBarBuilder(Context context)
        {
            this.context = context;
            showCenterTitle = false;
            showBackButton = false;
        }

        public TitleBarBuilder enableCenterTitle()
        {
            showCenterTitle = true;
            return this;
        }

        public TitleBarBuilder setRightClickListener(View.OnClickListener listener)
        {
            rightClickListener = listener;
            return this;
        }

        public TitleBarBuilder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public TitleBarBuilder enableBackButton()
        {
            showBackButton = true;
            return this;
        }

        public TitleBarBuilder enableRightButton()
        {
            showRightButton = true;
            return this;
        }

        /**
         * Only acts when the builder was created with a BaseToolbarActivity as context; any other
         * context makes this a no-op.
         */
        public void apply()
        {
            if (context instanceof BaseToolbarActivity) {
                ((BaseToolbarActivity) context).applyTitleBar(this);
            }
        }

    }
}
