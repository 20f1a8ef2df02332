/*
 * Shows a splash layout, then after about two seconds opens LoginActivity and finishes itself with
 * a fade transition.
 */
package com.alvivik.carreport.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alvivik.carreport.R;
import com.alvivik.carreport.business.login.view.activity.LoginActivity;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseToolbarActivity {
	@Override protected void onReloginSuccess() {

	}

	@Override protected void initData() {

	}

	@Override protected int getLayoutId() {
		return R.layout.welcome;
	}

	@Override protected void initViews() {

	}

	/**
	 * Left empty so the back key cannot leave the splash before the handoff.
	 */
	@Override public void onBackPressed() {
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The wait runs on a separate thread so the two-second sleep does not block the UI thread.
		Thread thread = new Thread() {
			@Override public void run() {
				super.run();
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(context, LoginActivity.class));
				finish();
				WelcomeActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
			}
		};
		thread.start();
	}
}
