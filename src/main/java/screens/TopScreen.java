/*
 * Draws only the word "START" at a fixed point with the inherited red paint and ignores touches.
 */
package screens;

import android.graphics.Canvas;

import nhp.otk.game.caro.GameView;

public class TopScreen extends Screen
{
	public TopScreen(GameView gv)
	{
		super(gv);
	}

	public void draw(Canvas c)
	{
		c.drawText("START", 240, 160, pa);
	}
}
