/*
 * Draws "waiting ..." centered near the top while the first player's wait flag is set, which is
 * the flag Player.touch raises to block input.
 */
package sprites;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import nhp.otk.game.caro.GameView;

public class GameInfor extends Sprite
{
	private Paint paint=new Paint();
	public GameInfor(GameView gv)
	{
		super(gv);
		paint.setTextSize(24);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.createFromAsset(gv.getContext().getAssets(), "fonts/Sketch_Block.ttf"));
	}

	public void draw(Canvas c)
	{
		if(gv.player1.wait)
			c.drawText("waiting ...", 160, 40, paint);
	}
}
