/*
 * Holds a 30 by 45 cell board as a byte grid (0 empty, 1 the player's piece, 2 the other side's)
 * and paints each changed cell onto an off-screen bitmap. draw copies that bitmap at offset (x, y)
 * and highlights the latest move and any winning line. set records moves in histories. win scans
 * four line directions from a cell and calls the view's win or lose hook when five or more cells
 * match. The constructor calls load, which resets the grid.
 */
package tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import nhp.otk.game.caro.GameView;

public class MapGame
{

	public static final int hT=45;
	public static final int wT=30;
	public static final byte GRID = 32;
	/**
	 * The board measures 32 x 45 = 1440 px high and 32 x 30 = 960 px wide.
	 */
	public static final int h = GRID *hT;
	public static final int w = GRID *wT;
	private Bitmap bmGrid;
	private Bitmap bitmap;
	public byte maps[][];
	private Canvas c;
	private List<Point> points;// so cac o giong nhau
	public float x, y;
	private Bitmap bitmap1, bitmap2;
	private Paint paint=new Paint();
	private GameView gv;
	public List<Point> histories;// so cac o duoc danh
	public MapGame(GameView gv)
	{
		paint.setColor(0x80ffff99);
		paint.setStyle(Paint.Style.FILL);
		// so cac o duoc choi
		maps = new byte[wT][hT];
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		c = new Canvas(bitmap);
		histories = new ArrayList<Point>();
		points = new ArrayList<Point>();
		this.gv = gv;
		bmGrid = gv.getBitmap("grid.jpg");
		// The server and single-player games show value 1 as a cross; a client swaps the images so
		// its own moves show as circles.
		if (gv.twoplayMng != null)
		{
			if (gv.twoplayMng.isServer)
			{
				bitmap1 = gv.getBitmap("cross.png");
				bitmap2 = gv.getBitmap("circle.png");
			} else
			{
				bitmap1 = gv.getBitmap("circle.png");
				bitmap2 = gv.getBitmap("cross.png");
			}
		} else
		{
			bitmap1 = gv.getBitmap("cross.png");
			bitmap2 = gv.getBitmap("circle.png");
		}

		load();
	}

	public void load()
	{
		histories.clear();
		points.clear();
		// The starting offset draws the board 320 px left of and 480 px above the canvas origin.
		x = -320;
		y = -480;
		int i, j;
		for (i = 0; i < wT; i++)
		{
			for (j = 0; j < hT; j++)
			{
				// Repainting every grid tile erases any piece images left from the previous game.
				c.drawBitmap(bmGrid, i * GRID, j * GRID, null);
				maps[i][j] = 0;
			}
		}
	}

	public void draw(Canvas c)
	{
		c.save();
		c.translate(x, y);
		c.drawBitmap(bitmap, 0, 0, null);
		final int size = histories.size();
		if (size > 0)
		{
			Point p = histories.get(size - 1);
			final int xT = p.x;
			final int yT = p.y;
			// Only the newest entry in histories gets the translucent highlight.
			c.drawRect(xT * GRID, yT * GRID, (xT + 1) * GRID,(yT + 1) * GRID, paint);
		}
		for (final Point p : points)
		{
			c.drawRect(p.x * GRID, p.y * GRID, (p.x + 1) * GRID,(p.y + 1) * GRID, paint);
		}
		c.restore();
	}

	public void set(int x, int y, byte b)
	{
		// If either piece bitmap has been recycled, the call changes nothing, not even the grid
		// value.
		if(bitmap1.isRecycled()||bitmap2.isRecycled())return;
		maps[x][y] = b;
		if(b==1)
			c.drawBitmap(bitmap1, x * GRID, y * GRID, null);
		else if(b==2)c.drawBitmap(bitmap2, x * GRID, y * GRID, null);
		else c.drawBitmap(bmGrid, x*GRID, y*GRID, null);
		// Setting a cell to 0 removes its first matching history entry instead of adding one.
		if(b==0)
		{
			for(int i=0;i<histories.size();i++)
			{
				Point p=histories.get(i);
				if(p.x==x&&p.y==y)
				{
					histories.remove(i);
					break;
				}
			}
			return;
		}
		histories.add(new Point(x, y));
	}

	// return ket noi giong nhau
	public List<Point> win(int xT, int yT)
	{
		// Returns the matching run, start cell first, after calling the view's win or lose hook;
		// returns null when no direction reaches five.
		points.clear();
		byte b = maps[xT][yT];
		// Each pair is a step: up-right diagonal, vertical, down-right diagonal and horizontal.
		// Each is walked in both directions from the start cell.
		int near[][] =
		{
		{ 1, -1 },
		{ 0, 1 },
		{ 1, 1 },
		{ 1, 0 } };
		int x, y, count;
		for (int i = 0; i < 4; i++)
		{
			points.clear();
			x = xT;
			y = yT;
			points.add(new Point(xT, yT));
			// Each side takes at most five steps and stops at the board edge or at a different
			// value, so a run holds at most 11 cells.
			for (count = 0; count < 5; count++)
			{
				x += near[i][0];
				y += near[i][1];
				if (x < 0 || x >= wT || y < 0 || y >= hT
						|| maps[x][y] != b)
					break;
				points.add(new Point(x, y));
			}
			x = xT;
			y = yT;
			for (count = 0; count < 5; count++)
			{
				x -= near[i][0];
				y -= near[i][1];
				if (x < 0 || x >= wT || y < 0 || y >= hT
						|| maps[x][y] != b)
					break;
				points.add(new Point(x, y));
			}
			// For example, the start cell plus two matches on one side and two on the other makes
			// five and counts as a win.
			if (points.size() >= 5)
			{
				if (b == 1)
					gv.win();
				else
					gv.lose();
				return points;
			}
			// Clearing the list here leaves points empty when no direction wins, so draw
			// highlights no line.
			points.clear();
		}
		return null;
	}
	public void destroy()
	{
		bitmap.recycle();
	}
	public Point getLastPoint()
	{
		// Returns null when no move has been recorded.
		final int size=histories.size();
		if(size>0)return histories.get(size-1);
		return null;
	}
}
