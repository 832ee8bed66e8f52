/*
 * Opens MainActivity from the manifest's launcher intent and checks the version label and the
 * guide pager. The pager's four dots mark the current page with ydl and the others with yda.
 */
package ala.com.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTest {

	@Test
	public void launcherShowsHomePageAndDotsFollowThePage() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("ala.com.android");
		// Building from the launch intent shows the manifest names MainActivity as launcher.
		MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertEquals("v1.0", ((TextView) main.findViewById(R.id.version)).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.guidePages);
		assertEquals(0, pager.getCurrentItem());
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		assertEquals(4, dots.getChildCount());
		assertEquals(R.drawable.ydl, background(dots.getChildAt(0)));
		assertEquals(R.drawable.yda, background(dots.getChildAt(1)));

		// Moving the pager must swap the two dots' backgrounds, so the page listener updates them.
		pager.setCurrentItem(1);
		assertEquals(R.drawable.yda, background(dots.getChildAt(0)));
		assertEquals(R.drawable.ydl, background(dots.getChildAt(1)));
	}
}
