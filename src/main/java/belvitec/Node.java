/*
 * Marks one board cell by column xT and row yT with a value, and draws it as a thick yellow
 * outline.
 */
package belvitec;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Node {
	
	public int yT;
	public int xT;
	public int value;
	
	private Paint paint;
	
	public Node() {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8.0f);
		paint.setColor(Color.YELLOW);
	}
	public Node(int y, int x) {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(8.0f);
		paint.setColor(Color.YELLOW);
		
		yT = y;
		xT = x;
	}
	
	public void draw(Canvas c) {
		// The outline spans grid units xT-1 to xT and yT-1 to yT, so cell (1,1) covers 0 to GRID.
		c.drawRect(xT*GomokuBoard.GRID, yT*GomokuBoard.GRID, (xT-1)*GomokuBoard.GRID, (yT-1)*GomokuBoard.GRID, paint);
	}
	
}
