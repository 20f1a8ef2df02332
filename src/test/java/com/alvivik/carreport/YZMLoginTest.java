/*
 * Covers the verification-code login screen. Login checks the phone number first, then the code,
 * and only then opens HomePageActivity. The send button counts down, and the other-login link
 * opens the password LoginActivity. Each test gets a fresh screen from the field initializer,
 * since JUnit makes a new instance for each test.
 */
package com.alvivik.carreport;

import com.alvivik.carreport.business.login.view.activity.LoginActivity;
import com.alvivik.carreport.view.activity.HomePageActivity;
import com.alvivik.carreport.view.activity.YZMLoginActivity;
import com.alvivik.carreport.view.widget.CountDownButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class YZMLoginTest extends AppTestBase {

	private final YZMLoginActivity screen = Robolectric.buildActivity(YZMLoginActivity.class).setup().get();

	@Test
	public void loginAsksForPhoneThenCodeThenOpensHome() {
		click(screen, R.id.btn_login);
		assertEquals(screen.getString(R.string.toast_input_phone_num), toast());
		type(screen, R.id.edit_phone_num, "13800000000");
		click(screen, R.id.btn_login);
		// With a phone number but no code, login stops at the code toast and starts nothing.
		assertEquals(screen.getString(R.string.toast_input_yzm), toast());
		assertNull(nextStarted());
		type(screen, R.id.edit_yzm, "1234");
		click(screen, R.id.btn_login);
		assertStarted(HomePageActivity.class, nextStarted());
	}

	@Test
	public void sendCodeCountsDownFromSixty() {
		CountDownButton button = screen.findViewById(R.id.btn_send_yzm);
		String label = button.getText().toString();
		try {
			click(screen, R.id.btn_send_yzm);
			waitFor(() -> !label.equals(button.getText().toString()));
			// After the first tick the label is count_down with 59, so the count starts at sixty,
			// and the button stays disabled while it runs.
			assertEquals(screen.getString(R.string.count_down, 59L), button.getText().toString());
			assertFalse(button.isClickable());
		} finally {
			// The timers are cancelled even when an assertion fails, so no countdown outlives the
			// test.
			button.cancelTimers();
		}
	}

	@Test
	public void aSecondTapBeforeTheFirstTickStartsTheCountOver() {
		CountDownButton button = screen.findViewById(R.id.btn_send_yzm);
		String fiftyEight = screen.getString(R.string.count_down, 58L);
		long start = System.currentTimeMillis();
		try {
			button.performClick();
			// Tapping twice before any tick must not speed up the count: reaching 58 still takes
			// at least 900 ms from the start.
			button.performClick();
			waitFor(() -> fiftyEight.equals(button.getText().toString()));
			assertTrue(System.currentTimeMillis() - start >= 900);
		} finally {
			button.cancelTimers();
		}
	}

	@Test
	public void otherLoginOpensPasswordLogin() {
		click(screen, R.id.text_other_login);
		assertStarted(LoginActivity.class, nextStarted());
	}
}
