/*
 * Shows the win screen with the score, a "YOU WIN" label and a "NEXT MATCH" button. A press inside
 * the button starts a new match through the game view. In a two-player session it then sends a
 * one-byte message to the peer.
 */
package screens;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import nhp.otk.game.caro.GameView;

public class WinScreen extends Screen
{
	private Paint paRct=new Paint();
	private Rect rctNextMatch;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	public WinScreen(GameView gv)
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
		// The button is 60 px tall with 20 px side margins and ends 50 px above the bottom of the
		// screen size divided by RATE.
		rctNextMatch=new Rect(20,(int)(GameView.height/GameView.RATE-110),(int)(GameView.width/GameView.RATE-20),(int)(GameView.height/GameView.RATE-50));
	}
	public void draw(Canvas c)
	{
		// In a two-player session this line draws the score only on the client side.
		if(gv.twoplayMng!=null)
			if(!gv.twoplayMng.isServer)
				c.drawText(gv.app.score+" - "+gv.app.scorefriend, 160, 160, pa);
		c.drawText("YOU WIN", 160, 240, pa);
		if(gv.gomokuboard!=null)
		{
			c.drawText(gv.app.score+" - "+gv.app.scorefriend, 160, 160, pa);
		}
		c.drawRect(rctNextMatch, paRct);
		// The baseline is shifted down by a third of the text size to center the label vertically
		// in the button.
		c.drawText("NEXT MATCH", rctNextMatch.centerX(), rctNextMatch.centerY()+pa.getTextSize()/3, pa);
	}
	@Override
	public void onTouch(MotionEvent e)
	{
		if(e.getAction()==MotionEvent.ACTION_DOWN)
		{
			// Touch coordinates are divided by RATE so they can be compared with the button
			// rectangle.
			float x=e.getX()/GameView.RATE;
			float y=e.getY()/GameView.RATE;
			if(x<rctNextMatch.left||x>rctNextMatch.right||y<rctNextMatch.top||y>rctNextMatch.bottom)
				return;
			// play() runs before the peer is notified, so the local match restarts first.
			gv.play();
			if(gv.twoplayMng!=null)gv.twoplayMng.send(new byte[1]);
		}
	}
}
