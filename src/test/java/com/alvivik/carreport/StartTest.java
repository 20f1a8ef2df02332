/*
 * Checks that WelcomeActivity starts nothing during setup, then later finishes itself and starts
 * LoginActivity.
 */
package com.alvivik.carreport;

import com.alvivik.carreport.business.login.view.activity.LoginActivity;
import com.alvivik.carreport.view.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

	@Test
	public void welcomeOpensLoginAfterTwoSeconds() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertNull(nextStarted());
		waitFor(welcome::isFinishing);
		assertStarted(LoginActivity.class, nextStarted());
		assertTrue(welcome.isFinishing());
	}
}
