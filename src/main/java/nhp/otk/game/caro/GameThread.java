/*
 * Render loop: while running is set, it calls the view's update, then draws on a locked canvas and
 * posts it. setRunning(false) lets the loop finish after its current frame.
 */
package nhp.otk.game.caro;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread
{
	/**
	 * Volatile so that a setRunning call from the UI thread is seen by the loop.
	 */
	private volatile boolean running;
	private SurfaceHolder mHolder;
	private GameView mySufaceView;
	
	static final long FPS = 30;
	
	public GameThread(GameView mySufaceView)
	{
		running = false;
		this.mySufaceView = mySufaceView;
		mHolder = mySufaceView.getHolder();
	}
	
	public void setRunning(boolean run)
	{
		this.running = run;
	}
	
	@Override
	public void run()
	{
		
		while (running) {
	        
			Canvas c = null;
			mySufaceView.update();
			
			try {
				c = mHolder.lockCanvas();
				synchronized (mHolder) {
					if (c != null) {
						mySufaceView.doDraw(c);					
					}
				}
			} finally {
				// Only a canvas that was actually locked is posted; lockCanvas returns null when
				// the surface is not ready.
				if (c != null) {
					mHolder.unlockCanvasAndPost(c);
				}
				
			}
			
	        
		}
	}
	
}
