/*
 * Base for drawable game objects: it keeps the game view, a position and a size, and by default
 * draws its bitmap centered on (x, y); update and destroy do nothing.
 */
package sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import nhp.otk.game.caro.GameView;

public class Sprite {
	protected GameView gv;
	public float x, y;
	protected Bitmap bm;
	public float w,h;
	public Sprite(GameView gv) {
		this.gv = gv;
	}

	public void draw(Canvas c) {
		// A subclass must set bm before this default draw runs.
		c.drawBitmap(bm, x - bm.getWidth() / 2, y - bm.getHeight() / 2, null);
	}

	public void update() {
	}
	public void destroy()
	{
		
	}
}
