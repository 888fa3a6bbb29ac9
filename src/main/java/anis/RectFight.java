/*
 * Pairs a rectangle built from two corners with an optional attack point.
 */
package anis;

import android.graphics.Point;
import android.graphics.Rect;

public class RectFight
{
	public Rect rect;
	public Point attack;
	public RectFight(int x0, int y0, int x1, int y1)
	{
		rect = new Rect(x0, y0, x1, y1);
	}
}
