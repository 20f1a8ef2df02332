/*
 * Phone and verification-code login screen. The send-code button counts down from 60 and ignores
 * clicks while ticking, becoming clickable again when the countdown finishes. The login button
 * only checks that both fields are filled before opening the home page. The other link switches to
 * LoginActivity and closes this screen. The LoginView callbacks showMessage and onLoginSuccess do
 * nothing here.
 */
package com.alvivik.carreport.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvivik.carreport.R;
import com.alvivik.carreport.business.login.view.activity.LoginActivity;
import com.alvivik.carreport.business.login.view.contract.LoginView;
import com.alvivik.carreport.manager.LoginManager;
import com.alvivik.carreport.util.CommonUtils;
import com.alvivik.carreport.view.widget.CountDownButton;
import com.alvivik.carreport.view.widget.LoadingDialogHelper;

/**
 * 验证码登录窗口
 */
public class YZMLoginActivity extends BaseToolbarActivity implements View.OnClickListener,LoginView {

	/* 控件引用 */
	// 输入手机号
	private EditText etPhone;
	// 输入验证码
	private EditText etCode;
	// 登录按钮
	private Button btnLogin;
	// 账户密码登录按钮
	private TextView tvOtherLogin;
	// 获取验证码
	private CountDownButton btnSendCode;

	/**
	 * Obtained in onCreate but never called in this class.
	 */
	private LoginManager loginPresenter;
	private LoadingDialogHelper loadingDialog;

	@Override protected void onReloginSuccess() {

	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginPresenter = LoginManager.getInstance(this);
	}

	@Override protected void initData() {
		new TitleBarBuilder(this).enableCenterTitle().setTitle(getString(R.string.phone_login)).apply();
	}

	@Override protected int getLayoutId() {
		return R.layout.yzmlogin;
	}

	@Override protected void initViews() {
		etPhone = findViewById(R.id.edit_phone_num);
		etCode = findViewById(R.id.edit_yzm);
		btnLogin = findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		tvOtherLogin = findViewById(R.id.text_other_login);
		tvOtherLogin.setOnClickListener(this);
		btnSendCode = findViewById(R.id.btn_send_yzm);
		btnSendCode.setOnClickListener(this);
		btnSendCode.setOnTickListener(new CountDownButton.TickListener() {
			@Override public void onTick() {
				btnSendCode.setClickable(false);
			}

			@Override public void onFinish() {
				btnSendCode.setClickable(true);
			}
		});
		// Created at the end of initViews, so showLoading and hideLoading assume initViews has
		// already run.
		loadingDialog = new LoadingDialogHelper(this, getString(R.string.login_loading));
	}

	@Override public void showLoading() {
		loadingDialog.show();
	}

	@Override public void hideLoading() {
		loadingDialog.dismiss();
	}

	/**
	 * After the default back handling, the loading dialog is dismissed as well.
	 */
	@Override public void onBackPressed() {
		super.onBackPressed();
		hideLoading();
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				// The phone field is checked first, so with both fields empty only the phone
				// prompt appears.
				if (CommonUtils.isEmpty(etPhone.getText().toString())) {
					CommonUtils.showToast(context, getResources().getString(R.string.toast_input_phone_num));
				} else if (CommonUtils.isEmpty(etCode.getText().toString())) {
					CommonUtils.showToast(context, getResources().getString(R.string.toast_input_yzm));
				} else {
					startActivity(new Intent(context, HomePageActivity.class));
				}
				break;
			case R.id.text_other_login:
				startActivity(new Intent(context, LoginActivity.class));
				// finish keeps this screen from staying under the password login screen in the
				// back stack.
				finish();
				break;
			case R.id.btn_send_yzm:
				// The 60-second countdown drives the tick listener above, which keeps the button
				// unclickable until it finishes.
				btnSendCode.startCountDown(60L);
				btnSendCode.startTimer(0);
				break;
		}
	}

	@Override public void showMessage(String message) {

	}

	@Override public void onLoginSuccess() {

	}
}
