/*
 * Tests ZhongxinActivity, the personal center built from five string extras (Name, Score, Tel,
 * Address, Img), whose avatar is fetched from the Img address. Its about, log-out and home buttons
 * and MainActivity's route into it are covered too. user builds those extras, and
 * YuYueActivityTest shares assertOpensCenter to recognise a start of the center.
 */
package ala.com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class ZhongxinActivityTest extends AppTest {

	static Bundle user() {
		Bundle b = new Bundle();
		b.putString("Name", "张三");
		b.putString("Score", "100");
		b.putString("Tel", "13800000000");
		b.putString("Address", "示例小区1-1-101");
		b.putString("Img", "http://interface.example:8084/files/zhangsan.png");
		return b;
	}

	/**
	 * Only Tel and Name are checked, because a start from UserInfo seeded by storeTel carries just
	 * these two.
	 */
	static void assertOpensCenter(Intent intent) {
		assertEquals(ZhongxinActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("13800000000", intent.getStringExtra("Tel"));
		assertEquals("张三", intent.getStringExtra("Name"));
	}

	@Test
	public void showsTheUserAndTheAvatarFetchedFromImg() {
		ZhongxinActivity center = open(ZhongxinActivity.class, user());
		assertEquals("张三", ((TextView) center.findViewById(R.id.Name)).getText().toString());
		assertEquals("示例小区1-1-101", ((TextView) center.findViewById(R.id.Address)).getText().toString());
		assertEquals("13800000000", ((TextView) center.findViewById(R.id.Tel)).getText().toString());
		assertEquals("100", ((TextView) center.findViewById(R.id.Score)).getText().toString());
		// A width of 64 shows the served image file was downloaded and decoded.
		BitmapDrawable avatar = (BitmapDrawable) ((ImageView) center.findViewById(R.id.Img)).getDrawable();
		assertEquals(64, avatar.getBitmap().getWidth());
	}

	@Test
	public void aboutScreenGetsTheExtrasAndItsBackReturnsThem() {
		Intent about = click(open(ZhongxinActivity.class, user()), R.id.gywm);
		assertEquals(GuanYuActivity.class.getName(), about.getComponent().getClassName());
		// The about screen is opened with the extras the click produced, as the system would pass
		// them.
		GuanYuActivity guanyu = open(GuanYuActivity.class, about.getExtras());
		assertOpensCenter(click(guanyu, R.id.fh));
		// Back must also finish the about screen.
		assertTrue(guanyu.isFinishing());
	}

	@Test
	public void logOutClearsUserInfoAndOpensLogin() {
		storeTel("13800000000");
		Intent intent = click(open(ZhongxinActivity.class, user()), R.id.tuichu);
		assertEquals(DengluActivity.class.getName(), intent.getComponent().getClassName());
		// Log-out removes Tel, which sends later visits through login.
		assertFalse(userInfo().contains("Tel"));
		assertEquals(MainActivity.class.getName(), click(open(ZhongxinActivity.class, user()), R.id.sy).getComponent().getClassName());
	}

	@Test
	public void personalCenterOpensStraightAwayOnlyWithAStoredTel() {
		// Without a stored Tel the grzx button goes to login; after storeTel a fresh MainActivity
		// opens the center directly.
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.grzx).performClick();
		assertEquals(DengluActivity.class.getName(), next().getComponent().getClassName());
		storeTel("13800000000");
		open(MainActivity.class, null).findViewById(R.id.grzx).performClick();
		assertOpensCenter(next());
	}
}
