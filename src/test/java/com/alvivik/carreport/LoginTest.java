/*
 * Tests the login screen against the local server. A good login saves the user's data and
 * credentials and opens the home page. Empty fields and a wrong password get their own toasts
 * without leaving. Three kinds of server trouble, a fault answer, a refused connection and an
 * answer whose return is not JSON, each end as a distinct toast.
 */
package com.alvivik.carreport;

import android.widget.EditText;

import com.alvivik.carreport.business.login.view.activity.LoginActivity;
import com.alvivik.carreport.net.ServiceConfig;
import com.alvivik.carreport.settings.SettingsStore;
import com.alvivik.carreport.view.activity.HomePageActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginTest extends AppTestBase {

	@Test
	public void loginStoresTheUserAndOpensHome() {
		login("admin", "123456");
		assertStarted(HomePageActivity.class, nextStarted());
		SettingsStore store = SettingsStore.getInstance();
		// admin is expected to have company types 6, 7 and 8 and user id 4; the token only has to
		// be non-empty.
		assertArrayEquals(new int[]{6, 7, 8}, (int[]) store.getValue(RuntimeEnvironment.getApplication(), "companytype"));
		assertEquals("4", store.getValue(RuntimeEnvironment.getApplication(), "userid"));
		assertFalse(store.getValue(RuntimeEnvironment.getApplication(), "token").toString().isEmpty());
		// A fresh login screen comes prefilled with the last name and password.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("admin", ((EditText) again.findViewById(R.id.edit_username)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.edit_pwd)).getText().toString());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The name is checked before the password, so each click reports only the first missing
		// field.
		click(login, R.id.btn_login);
		assertEquals("请输入用户名", toast());
		type(login, R.id.edit_username, "driver");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());
		type(login, R.id.edit_pwd, "654321");
		click(login, R.id.btn_login);
		// A wrong password is known only from the server's asynchronous answer, hence waitForToast
		// instead of toast.
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void aSoapFaultARefusedConnectionAndAnAnswerWithoutJsonReachTheScreenAsMessages() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_username, "driver");
		type(login, R.id.edit_pwd, "123456");
		// Appending missing/ sends the call to a path the server does not serve; the app reports
		// that as the busy message.
		ServiceConfig.serviceHost = server.url() + "missing/";
		click(login, R.id.btn_login);
		waitForToast("网络繁忙，请稍候再试");
		// The socket is bound to a free port and closed at once by try-with-resources, so nothing
		// listens on that port afterwards.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			ServiceConfig.serviceHost = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		click(login, R.id.btn_login);
		waitForToast("服务器连接异常，请稍候重试");
		HttpServer notJson = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		notJson.createContext("/", exchange -> {
			// A well-formed SOAP envelope whose return value is plain text, so the call succeeds
			// at transport level and fails only when parsed as JSON.
			byte[] body = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<loginResponse><return>系统维护中</return></loginResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		notJson.start();
		try {
			ServiceConfig.serviceHost = "http://127.0.0.1:" + notJson.getAddress().getPort() + "/";
			click(login, R.id.btn_login);
			waitForToast("数据解析异常，请稍后重试");
		} finally {
			// Stopped in finally so the port is released even when the wait times out.
			notJson.stop(0);
		}
		assertFalse(login.isFinishing());
	}
}
