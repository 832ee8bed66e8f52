/*
 * Tests the booking screen YuYueActivity. Clicking a category fills the dsjrb radio group with
 * that category's sizes from YuYueTypeData.Datas and moves the selected background and arrow.
 * Submitting checks phone and network before calling the service, which records the booking and
 * refuses a second one for the same phone. The xs popup leads home, to login or to the personal
 * center, depending on a stored Tel. YuYueOkActivity's buttons and ZhuceActivity's use of the same
 * layout are also covered.
 */
package ala.com.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ala.com.data.YuYueTypeData;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class YuYueActivityTest extends AppTest {

	private Intent submit(YuYueActivity yuyue, String phone) {
		((EditText) yuyue.findViewById(R.id.phoneNum)).setText(phone);
		return click(yuyue, R.id.wcyy);
	}

	@Test
	public void categoryClickShowsItsSizesArrowAndBackgrounds() {
		YuYueActivity yuyue = open(YuYueActivity.class, null);
		RadioGroup rg = (RadioGroup) yuyue.findViewById(R.id.dsjrb);
		// Before any click the group already holds three buttons.
		assertEquals(3, rg.getChildCount());
		yuyue.findViewById(R.id.dn).performClick();
		// Datas maps a category view's id to its size labels, so the buttons must match that array
		// in order.
		String[] sizes = YuYueTypeData.Datas.get(R.id.dn);
		assertEquals(sizes.length, rg.getChildCount());
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(sizes[i], ((RadioButton) rg.getChildAt(i)).getText().toString());
		}
		// Buttons get ids by position from 0, so id 0 is the first one and is checked by default.
		assertEquals(0, rg.getCheckedRadioButtonId());
		assertTrue(((RadioButton) rg.getChildAt(0)).isChecked());
		// The clicked dn tab loses its background while dsj gets lbwxz, and the arrow moves from
		// dsjjt to dnjt.
		assertEquals(0, background(yuyue.findViewById(R.id.dn)));
		assertEquals(R.drawable.lbwxz, background(yuyue.findViewById(R.id.dsj)));
		assertEquals(R.drawable.lbjt, background(yuyue.findViewById(R.id.dnjt)));
		assertEquals(0, background(yuyue.findViewById(R.id.dsjjt)));
	}

	@Test
	public void bookingReachesTheServiceAndARefusedOneFails() throws Exception {
		YuYueActivity yuyue = open(YuYueActivity.class, null);
		// kt is clicked first, then check(2) picks its third size by the position-based ids.
		yuyue.findViewById(R.id.kt).performClick();
		((RadioGroup) yuyue.findViewById(R.id.dsjrb)).check(2);
		submit(yuyue, "13700000001");
		waitFor(() -> yuyue.isFinishing());
		assertEquals(YuYueOkActivity.class.getName(), next().getComponent().getClassName());
		// The service appends type, size, phone, count and address tab-separated; only a line that
		// exact proves the fields arrived.
		assertTrue(Files.readAllLines(Path.of("target/bookings.txt")).contains("空调\t1.5匹挂机及以上\t13700000001\t1\taddress"));

		YuYueActivity again = open(YuYueActivity.class, null);
		// The same phone again: the service refuses it, so the screen stays open and shows its
		// failure toast.
		submit(again, "13700000001");
		waitFor(() -> "预约失败".equals(toast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void phoneAndNetworkAreCheckedBeforeTheCall() {
		YuYueActivity yuyue = open(YuYueActivity.class, null);
		assertNull(submit(yuyue, ""));
		assertEquals("请输入手机号", toast());
		// Ten digits are one short of a valid number.
		assertNull(submit(yuyue, "1380000000"));
		assertEquals("联系电话格式不正确!", toast());
		noNetwork();
		assertNull(submit(yuyue, "13800000000"));
		assertEquals("应用需联网，请检查网络状态", toast());
	}

	private Intent menuRow(int row) {
		YuYueActivity yuyue = open(YuYueActivity.class, null);
		yuyue.findViewById(R.id.xs).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
		assertEquals(2, list.getAdapter().getCount());
		// The click passes a null view; row 0 leads home and row 1 to login or the personal
		// center.
		list.performItemClick(null, row, row);
		// Idling runs any posted work before the popup and the started activity are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(popup.isShowing());
		return next();
	}

	@Test
	public void menuGoesHomeOrToThePersonalCenter() {
		assertEquals(MainActivity.class.getName(), menuRow(0).getComponent().getClassName());
		assertEquals(DengluActivity.class.getName(), menuRow(1).getComponent().getClassName());
		// With a Tel in UserInfo the same row skips login.
		storeTel("13800000000");
		ZhongxinActivityTest.assertOpensCenter(menuRow(1));
		assertEquals(MainActivity.class.getName(), click(open(YuYueActivity.class, null), R.id.fh).getComponent().getClassName());
	}

	@Test
	public void successScreenButtons() {
		assertEquals(MainActivity.class.getName(), click(open(YuYueOkActivity.class, null), R.id.sy).getComponent().getClassName());
		assertEquals(DengluActivity.class.getName(), click(open(YuYueOkActivity.class, null), R.id.grzx).getComponent().getClassName());
		storeTel("13800000000");
		ZhongxinActivityTest.assertOpensCenter(click(open(YuYueOkActivity.class, null), R.id.grzx));
	}

	@Test
	public void registrationScreenShowsTheBookingLayoutWithoutListeners() {
		ZhuceActivity zhuce = open(ZhuceActivity.class, null);
		// ZhuceActivity inflates the booking layout but wires nothing, so the submit button has no
		// listener and no sizes are added.
		assertFalse(zhuce.findViewById(R.id.wcyy).hasOnClickListeners());
		assertEquals(0, ((RadioGroup) zhuce.findViewById(R.id.dsjrb)).getChildCount());
	}
}
