/*
 * Turns a tap into a move. It maps the point to a grid cell, rejects the tap while waiting or when
 * the cell is taken, marks the cell with 1 and checks for a win. In a two-player session it sends
 * the cell to the peer and stays waiting; otherwise the board replies, the newest move is checked
 * and input is unblocked.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import nhp.otk.game.caro.GameView;

import sounds.Sound;

import tiles.MapGame;

import utilities.Util;

public class Player extends Sprite
{
	public boolean wait;
	private Sound sndTouch;
	private Paint paint=new Paint();
	public Player(GameView gv)
	{
		super(gv);
		paint.setColor(0xff0000ff);
		sndTouch=gv.getSound("sounds/touch.mp3");
	}

	public void draw(Canvas c)
	{
	}

	public void update()
	{
	}
	public boolean touch(float x,float y)
	{
		if(wait)return false;
		// Dividing by GRID (32) turns a point into a cell index; for example, x 100 gives column
		// 3.
		int xT=(int)(x/MapGame.GRID);
		int yT=(int)(y/MapGame.GRID);
		if(gv.map.maps[xT][yT]!=0)
			return false;
		gv.ga.gvmenu.showUndo();
		sndTouch.start();
		gv.map.set(xT, yT, (byte) 1);
		if(gv.twoplayMng!=null)
		{
			wait=true;
			gv.twoplayMng.send(xT, yT);
			gv.checkWin(xT,yT);
		}
		else
		{
			Util.log("touch", xT, yT);
			wait=true;
			// wait stays true while the board picks its reply, so any tap that arrives in the
			// meantime is refused.
			gv.gomokuboard.touch(xT,yT);
			Point lastPoint=gv.map.getLastPoint();
			// The win check uses the newest history entry, which is the board's reply when the
			// board placed one.
			gv.checkWin(lastPoint.x,lastPoint.y);
			wait=false;
		}
		return true;
	}
}
