/*
 * Checks that MyTableRow draws its border in red by default and in the colour given to
 * setPaintColor. It renders the row inside a 100×40 FrameLayout and reads the pixel at the middle
 * of the top edge.
 */
package ala.com.android;

import static org.junit.Assert.assertEquals;

import ala.com.view.MyTableRow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Canvas draw real pixels into the bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTableRowTest extends AppTest {

	/** Draws the row as a layout does, through its parent, which skips a view marked as not drawing. */
	private static int border(FrameLayout parent) {
		parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 100, 40);
		Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		parent.draw(new Canvas(bitmap));
		// the hairline is drawn half-covered, so only its colour is compared
		return bitmap.getPixel(50, 0) & 0xFFFFFF;
	}

	@Test
	public void bordersInRedUntilAColourIsSet() {
		MyTableRow row = new MyTableRow(RuntimeEnvironment.getApplication(), null);
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		parent.addView(row, 100, 40);
		// Color.RED & 0xFFFFFF is 0xFF0000; masking removes alpha on both sides.
		assertEquals(Color.RED & 0xFFFFFF, border(parent));
		row.setPaintColor(Color.BLUE);
		// The second draw shows the colour is read at draw time, not fixed at construction.
		assertEquals(Color.BLUE & 0xFFFFFF, border(parent));
	}
}
