/*
 * Table row that draws a rectangle outline with its right and bottom edges pulled in by bordSize
 * pixels; setPaintColor changes the colour and schedules a redraw.
 */
package ala.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TableRow;

public class MyTableRow extends TableRow {
	private Paint paint = null;
	private int color = Color.RED;
	private int bordSize = 5;
	public MyTableRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// View groups skip onDraw by default, so without this the outline would never appear.
		setWillNotDraw(false);
	}
	
	public void setPaintColor(int color)
	{
		this.color=color;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		paint=new Paint();
		paint.setColor(color);
		// With width 100, height 40 and bordSize 5, the four lines trace the rectangle from (0,0)
		// to (95,35).
		canvas.drawLine(0, 0, this.getWidth()-bordSize, 0, paint);
		canvas.drawLine(0, 0, 0, this.getHeight()-bordSize, paint);
		canvas.drawLine(0,this.getHeight()-bordSize, this.getWidth()-bordSize, this.getHeight()-bordSize, paint);
		canvas.drawLine(this.getWidth()-bordSize,0, this.getWidth()-bordSize, this.getHeight()-bordSize, paint);
	}
}
