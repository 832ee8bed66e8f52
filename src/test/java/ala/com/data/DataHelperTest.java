/*
 * Calls DataHelper.XinxiTuisong against the running service and checks the two messages stored for
 * one phone, in file order.
 */
package ala.com.data;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class DataHelperTest {

	@Test
	public void messagesOfOnePhone() {
		List<XinXi> list = DataHelper.XinxiTuisong("13800000000");
		assertEquals(2, list.size());
		assertEquals("1", list.get(0).ID);
		assertEquals("预约已受理", list.get(0).Titile);
		assertEquals("本次回收积分100已到账。", list.get(1).Content);
	}
}
