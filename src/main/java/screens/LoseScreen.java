/*
 * Shows the defeat screen with the running score, a "YOU LOSE" label and a "NEXT MATCH" button. A
 * press inside that button starts a new match through the game view. In a two-player session it
 * then sends a one-byte message to the other side.
 */
package screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import nhp.otk.game.caro.GameView;

public class LoseScreen extends Screen
{
	private Paint paRct=new Paint();
	private Rect rctNextMatch;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	public LoseScreen(GameView gv)
	{
		super(gv);
		paRct.setColor(0xffff00ff);
		paRct.setStyle(Paint.Style.STROKE);
		paRct.setStrokeWidth(4);
		pa.setColor(0xffff00ff);
		pa.setTypeface(Typeface.createFromAsset(gv.getContext().getAssets(), "fonts/Sketch_Block.ttf"));
		pa.setTextSize(32);
		pa.setTextAlign(Paint.Align.CENTER);
		bitmap1=gv.getBitmap("cross.png");
		bitmap2=gv.getBitmap("circle.png");
		// The button keeps a 20 px margin at each side and is 60 px tall, ending 50 px above the
		// bottom; for example, if height/RATE is 480 it spans y 370 to 430.
		rctNextMatch=new Rect(20,(int)(GameView.height/GameView.RATE-110),(int)(GameView.width/GameView.RATE-20),(int)(GameView.height/GameView.RATE-50));
	}

	public void draw(Canvas c)
	{
		if(gv.twoplayMng!=null)
			if(gv.twoplayMng.isServer)
				c.drawText(gv.app.score+" - "+gv.app.scorefriend, 160, 160, pa);
			else
				c.drawText(gv.app.score+" - "+gv.app.scorefriend, 160, 160, pa);
		c.drawText("YOU LOSE", 160, 240, pa);
		if(gv.gomokuboard!=null)
			c.drawText(gv.app.score+" - "+gv.app.scorefriend, 160, 160, pa);
		c.drawRect(rctNextMatch, paRct);
		// Adding a third of the text size to centerY moves the baseline down, so the text sits
		// roughly centered in the button.
		c.drawText("NEXT MATCH", rctNextMatch.centerX(), rctNextMatch.centerY()+pa.getTextSize()/3, pa);
	}
	@Override
	public void onTouch(MotionEvent e)
	{
		if(e.getAction()==MotionEvent.ACTION_DOWN)
		{
			// Dividing touch coordinates by RATE puts them in the same space as rctNextMatch,
			// which was built from width and height divided by RATE.
			float x=e.getX()/GameView.RATE;
			float y=e.getY()/GameView.RATE;
			// Touches outside the button do nothing; touches on its edges count as inside.
			if(x<rctNextMatch.left||x>rctNextMatch.right||y<rctNextMatch.top||y>rctNextMatch.bottom)
				return;
			gv.play();
			if(gv.twoplayMng!=null)gv.twoplayMng.send(new byte[1]);
		}
	}
}
