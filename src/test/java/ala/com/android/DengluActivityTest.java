/*
 * Covers the login screen. The right account gets the user's fields from the service as extras for
 * ZhongxinActivity and leaves Tel in UserInfo. A wrong one only shows the service's note, and
 * blank fields or no network are refused at once. login fills both fields and presses the submit
 * button, returning any activity started synchronously.
 */
package ala.com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

public class DengluActivityTest extends AppTest {

	private Intent login(DengluActivity denglu, String name, String mima) {
		((EditText) denglu.findViewById(R.id.name)).setText(name);
		((EditText) denglu.findViewById(R.id.mima)).setText(mima);
		return click(denglu, R.id.wcyy);
	}

	@Test
	public void rightAccountIsKeptAndOpensThePersonalCenter() throws Exception {
		DengluActivity denglu = open(DengluActivity.class, null);
		login(denglu, "zhangsan", "123456");
		// The start is posted after the service answers, so finishing is awaited before next is
		// read.
		waitFor(() -> denglu.isFinishing());
		Intent intent = next();
		assertEquals(ZhongxinActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("张三", intent.getStringExtra("Name"));
		assertEquals("100", intent.getStringExtra("Score"));
		assertEquals("13800000000", intent.getStringExtra("Tel"));
		assertEquals("示例小区1-1-101", intent.getStringExtra("Address"));
		assertEquals("http://interface.example:8084/files/zhangsan.png", intent.getStringExtra("Img"));
		assertEquals("13800000000", userInfo().getString("Tel", null));
	}

	@Test
	public void wrongPasswordShowsTheServiceNote() throws Exception {
		DengluActivity denglu = open(DengluActivity.class, null);
		login(denglu, "zhangsan", "wrong");
		// This text is the Note the service returns for a failed login.
		waitFor(() -> "账号或密码错误".equals(toast()));
		assertNull(next());
	}

	@Test
	public void emptyFieldsAndNoNetworkAreRefusedBeforeTheCall() {
		DengluActivity denglu = open(DengluActivity.class, null);
		// A single space is refused, so the name is checked after trimming.
		login(denglu, " ", "123456");
		assertEquals("请输入账号!", toast());
		login(denglu, "zhangsan", "");
		assertEquals("请输入密码!", toast());
		// Checks run name, password, then network: with both fields valid only the network check
		// can fail.
		noNetwork();
		// null shows nothing was started, as the refusal comes before any call.
		assertNull(login(denglu, "zhangsan", "123456"));
		assertEquals("应用需联网，请检查网络状态", toast());
	}

	@Test
	public void homeButtonGoesHome() {
		Intent intent = click(open(DengluActivity.class, null), R.id.sy);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
	}
}
