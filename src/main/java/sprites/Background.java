/*
 * Fills the whole canvas with opaque green on each draw; update does nothing.
 */
package sprites;

import android.graphics.Canvas;

import nhp.otk.game.caro.GameView;

public class Background extends Sprite
{
	public Background(GameView gv)
	{
		super(gv);
	}
	public void draw(Canvas c)
	{
		c.drawColor(0xff00ff00);
	}
	public void update()
	{
		
	}
}
