/*
 * Login screen that checks the username and password fields, hands them to LoginManager and reacts
 * to its callbacks through the LoginView interface. onCreate binds the shared manager to this
 * activity, reads the relogin flag and fills both fields from SettingsStore. A tap on the login
 * button sends the request, and onLoginSuccess saves the entered values and then either returns
 * RESULT_OK to the caller or opens HomePageActivity. Back presses first close the loading dialog,
 * and then need a second press within two seconds to exit.
 */
package com.alvivik.carreport.business.login.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.app.CarReportApplication;
import com.alvivik.carreport.business.login.view.contract.LoginView;
import com.alvivik.carreport.manager.LoginManager;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.view.activity.BaseToolbarActivity;
import com.alvivik.carreport.view.activity.HomePageActivity;
import com.alvivik.carreport.view.activity.YZMLoginActivity;
import com.alvivik.carreport.view.widget.LoadingDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 用户登录页面
 */

public class LoginActivity extends BaseToolbarActivity implements View.OnClickListener, LoginView {
    ///用户名和密码
    private EditText usernameEdit, passwordEdit;
    ///登录
    private Button loginButton;
    ///其他登录方式
    private TextView otherLoginText;

    private LoginManager loginManager;

    //登录中对话框
    private LoadingDialogHelper loadingDialog;
    private SettingsStore userStore;

    //是否重新登录
    private boolean relogin = false;
    /**
     * Time of the last back press that only showed the exit toast; starting at 0 puts the first
     * press far outside the two-second window, so it always shows the toast.
     */
    private long lastBackPressTime = 0;
    @Override
    protected void onReloginSuccess() {
    }

    @Override
    public void showMessage(String msg) {
        CommonUtils.showToast(context,msg);
    }

    @Override
    protected void initData() {
        new BaseToolbarActivity.TitleBarBuilder(this)
                .enableCenterTitle()
                .setTitle(getString(R.string.login))
                .apply();
    }

    /**
     * 绑定布局
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initViews() {
        usernameEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_pwd);
        loginButton = findViewById(R.id.btn_login);
        otherLoginText = findViewById(R.id.text_other_login);

        loginButton.setOnClickListener(this);
        otherLoginText.setOnClickListener(this);
        loadingDialog = new LoadingDialogHelper(this,getString(R.string.login_loading));
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess() {
        // The entered username and password are saved only after the server accepts them, so
        // onCreate prefills the last values that logged in.
        SettingsStore.getInstance().put(CarReportApplication.getAppContext(), "username",usernameEdit.getText().toString(),0);
        SettingsStore.getInstance().put(CarReportApplication.getAppContext(),"user_password",passwordEdit.getText().toString(),0);
        // When opened with relogin true the caller expects a result, so the screen just closes
        // with RESULT_OK instead of starting the home page.
        if(relogin){
            setResult(RESULT_OK);
        }else{
            startActivity(new Intent(context,HomePageActivity.class));
        }
        finish();
    }

    /**
     * 监听用户双击返回或回退按钮
     */
    @Override
    public void onBackPressed() {
        //隐藏对话框
        if(loadingDialog.isShowing()){
            hideLoading();
            return;
        }
        long now = System.currentTimeMillis();
        // Example: a press at 10000 ms after one at 8500 ms gives a gap of 1500, within 2000, and
        // the process exits; at 11000 ms the gap is 2500, so the toast shows again and the time is
        // reset.
        if(now - lastBackPressTime <= 2000){
            System.exit(0);
        }else{
            CommonUtils.showToast(context,"再按一次退出应用");
            lastBackPressTime = now;
        }
    }

    /**
     * 监听点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                //用户名为空
               if(CommonUtils.isEmpty(usernameEdit.getText().toString())){
                  CommonUtils.showToast(context,getResources().getString(R.string.toast_input_username));
                  return;
               }
                //密码为空
               if(CommonUtils.isEmpty(passwordEdit.getText().toString())){
                  CommonUtils.showToast(context,getResources().getString(R.string.toast_input_pwd));
                  return;
               }
                //验证通过 执行登录操作
                Map<String,Object> params = new HashMap<>();
                params.put("arg0",usernameEdit.getText().toString());
                params.put("arg1", CommonUtils.encrypt(passwordEdit.getText().toString()));
                loginManager.login(params);
                break;
            case R.id.text_other_login:
                // Switching to the other login method finishes this screen, so it is no longer on
                // the back stack.
                startActivity(new Intent(this.context, YZMLoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * 获取登录信息
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance rebinds the shared manager to this activity, so its callbacks reach this
        // screen and not an earlier one.
        loginManager = LoginManager.getInstance(this);
        userStore = SettingsStore.getInstance();
        Intent intent=getIntent();
        if(intent!=null){
            relogin = intent.getBooleanExtra("relogin",false);
        }
        //获取到保存的数据
        Object usernameObj = userStore.getValue(this,"username");
        Object passwordObj = userStore.getValue(this,"user_password");
        // usernameEdit and passwordEdit are only assigned in initViews, so it must have run by
        // this point or these calls fail with a NullPointerException.
        if(usernameObj != null){
            usernameEdit.setText(usernameObj.toString());
        }
        if(passwordObj != null){
            passwordEdit.setText(passwordObj.toString());
        }
    }


}
