/*
 * Base for full-screen states: it holds a shared Paint, red by default, that subclasses restyle,
 * and a touch handler that ignores input.
 */
package screens;

import android.graphics.Paint;
import android.view.MotionEvent;

import nhp.otk.game.caro.GameView;

import sprites.Sprite;

public class Screen extends Sprite
{
	protected Paint pa=new Paint();
	public Screen(GameView gv)
	{
		super(gv);
		pa.setColor(0xffff0000);
	}

	public void onTouch(MotionEvent e)
	{
	}
}
