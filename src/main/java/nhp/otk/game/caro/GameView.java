/*
 * Main game surface: it owns the render thread, scales drawing from a 320x480 layout by RATE, and
 * routes update, drawing and touches by status (0 playing, 1 win, -1 lose, 100 top screen, -100
 * two-player view). During play a drag scrolls the map within its bounds, and a still tap passes
 * map coordinates to player1. Two-player games exchange moves through TwoPlayerManager and
 * receive; single-player games use a GomokuBoard instead. win, lose and play switch status and
 * update the counters in the shared GameApp.
 */
package nhp.otk.game.caro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import belvitec.GomokuBoard;

import cores.CoreGameView;

import screens.LoseScreen;
import screens.TopScreen;
import screens.WinScreen;

import sounds.Sound;

import sprites.Background;
import sprites.GameInfor;
import sprites.Player;

import tiles.MapGame;

import twoplayer.TwoPlayerManager;
import twoplayer.wifi.udp.util.TwoUtil;

public class GameView extends CoreGameView
							implements SurfaceHolder.Callback, SensorEventListener
{
	public static int width;
	public static int height;
	/**
	 * The smaller of width/320 and height/480, so the 320x480 layout fits the screen; touch
	 * coordinates are divided by it.
	 */
	public static float RATE = 1.0f;
	public static int Orien;
	public static Context CTX;
	
	private long touchTime;
	private float x1,x2,y1,y2;
	private float xdown,ydown;
	
	private GameThread mThread = new GameThread(this);
	public GameActivity ga;
	public byte status;
	public MapGame map;	
	public Background bkgr;	
	public Player player1;
	public Player player2;	
	public GameInfor gInf;
	public TopScreen topScreen;
	public WinScreen winScreen;
	public LoseScreen loseScreen;	
	
	public GameApp app;
	
	Paint paint = new Paint();
	Paint paScore;
	
	private Sound sndTouched;
	private Sound sndWin;
	private Sound sndLose;
	
	/**
	 * The latest three accelerometer values, copied in onSensorChanged.
	 */
	public float[] sensorvalues;
	
	/**
	 * Non-null only when the launching intent has extras; gomokuboard is created only when this
	 * stays null.
	 */
	public TwoPlayerManager twoplayMng;
	
	public GomokuBoard gomokuboard;
	
	private void newGame() {
		gomokuboard.initBoard();
		gomokuboard.End = belvitec.Player.None;
		gomokuboard.CurrPlayer = belvitec.Player.Human;
	}
	
	
	public GameView(GameActivity gameActivity)
	{
		super(gameActivity);
		status = 0;
		paint.setStyle(Paint.Style.STROKE);
		paScore = new Paint();
		
		sensorvalues = new float[3];
		
		this.ga = gameActivity;

		setFullScreen();
		setKeepScreenOn(true);	
		
		CTX = getContext();
		
		width = gameActivity.getWindowManager().getDefaultDisplay().getWidth();
		getHolder().addCallback(this);
		
		Orien = gameActivity.getWindowManager().
				getDefaultDisplay().getOrientation();
		
		app = (GameApp)gameActivity.getApplicationContext();
		
		registrySensorListener(gameActivity);
		
		Activity act = (Activity)getContext();
		Bundle extras = act.getIntent().getExtras();
		if (extras != null)
		{
			twoplayMng = new TwoPlayerManager(this);
		}		
		
		map = new MapGame(this);		
		bkgr = new Background(this);
		player1 = new Player(this);
		player2 = new Player(this);
		
		gInf = new GameInfor(this);
		topScreen = new TopScreen(this);
		winScreen = new WinScreen(this);
		loseScreen = new LoseScreen(this);
		
		sndTouched = getSound("sounds/touched.mp3");
		sndWin = getSound("sounds/win.wav");
		sndLose = getSound("sounds/fail.mp3");
		
		if (twoplayMng != null) {
			// Server and client start with different match counts, and both reset their scores.
			if (twoplayMng.isServer) {
				app.match = 0;
				app.score = 0;
				app.scorefriend = 0;
			} else {
				app.match = 1;
				app.score = 0;
				app.scorefriend = 0;
			}
		}
		
		gameActivity.gvmenu.updateMatch();
		gameActivity.gvmenu.updateScore();
		
		if (twoplayMng == null)
			gomokuboard = new GomokuBoard(this);
	}
	
	private int getStatusBarHeight() { 
		  int result = 0;
		  int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		  if (resourceId > 0) {
		      result = getResources().getDimensionPixelSize(resourceId);
		  } 
		  return result;
		}
	
	private void setFullScreen()
	{
		
		width = ga.getWindowManager().getDefaultDisplay().getWidth();
		height = ga.getWindowManager().getDefaultDisplay().getHeight();
		float ratew, rateh;
		// Example: 720x1280 gives 2.25 and about 2.67, so RATE is 2.25 and the layout fills the
		// width.
		ratew = width/320f;
		rateh = height/480f;
		RATE = (ratew<rateh)?ratew:rateh;
	}
	
	private void registrySensorListener(GameActivity gameActivity)
	{

		SensorManager snsMng = (SensorManager) 
				gameActivity.getSystemService(Context.SENSOR_SERVICE);
		Sensor snsr = null;
		// Registers only when an accelerometer exists; otherwise sensorvalues stay at zero.
		if (snsMng.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0) {
			snsr =snsMng.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0); 
			snsMng.registerListener(this,
					snsr, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	public void update()
	{
		switch (status) {
		case 0:
			player1.update();
			player2.update();
			break;
		
		case 1:
			winScreen.update();
			break;
		case -1:
			loseScreen.update();
			break;
		case 100:
			topScreen.update();
			break;	
		}
	}
	
	private void drawGame(Canvas c)
	{
		bkgr.draw(c);
		map.draw(c);
	}
			
	public void doDraw(Canvas c)
	{
		// Everything drawn below uses 320x480 layout units.
		c.scale(RATE, RATE);
		switch (status) {
		case 0:
			drawGame(c);
			gInf.draw(c);
			break;
		case -100:
			drawGame(c);
			twoplayMng.draw(c);
			break;
		case -1:
			drawGame(c);
			loseScreen.draw(c);
			break;
		case 1:
			drawGame(c);
			winScreen.draw(c);
			break;
		case 100:
			topScreen.draw(c);
			break;
		}		
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		// A finished Thread cannot be restarted, so a new GameThread is made each time the surface
		// is created.
		if (!mThread.isAlive()) {
			mThread = new GameThread(this);
			mThread.setRunning(true);
			mThread.start();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Only asks the loop to stop; the thread is not joined, so one more frame may still draw.
		if (mThread.isAlive())
			mThread.setRunning(false);
	}
        	
	@Override
	public void destroy()
	{
		if (twoplayMng != null)
			twoplayMng.destroy();
		((SensorManager) ga.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    	map.destroy();
		super.destroy();
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent e2)
	{	
		switch (status) {
		case 0:
			// Converts screen pixels to layout units, the same space that map.x and map.y use.
			float xe = e2.getX()/GameView.RATE;
			float ye = e2.getY()/GameView.RATE;
			switch (e2.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchTime = System.currentTimeMillis();
				x1 = xe;
				xdown = xe;
				y1 = ye;
				ydown = ye;
				return true;
			case MotionEvent.ACTION_MOVE:
				x2 = xe;
				y2 = ye;
				map.x += x2-x1;
				map.y += y2-y1;
				// keep the map scrolled within its bounds
				if (map.x>0) { 
					map.x = 0;
				} else if (map.x < -MapGame.w + 320) 
					map.x = -MapGame.w + 320;
				if (map.y>0) { 
					map.y = 0;
				} else if (map.y < -MapGame.h + 480) 
					map.y = -MapGame.h + 480;
				
				// The next move is measured from this event, so the map follows the finger step by
				// step.
				x1=x2;
				y1=y2;
				
				return true;
			case MotionEvent.ACTION_UP : 
				// A tap is a release within one second at exactly the press position; any movement
				// makes the gesture a drag only.
				if (System.currentTimeMillis() - touchTime < 1000) {
					x2 = xe;
					y2 = ye;
					
					if (x2 == xdown && y2 == ydown) {
						// Subtracting the scroll offset turns the view point into a map point.
						player1.touch(xe - map.x,ye-map.y);
					} 
									
				}
				return true;
			}
			break;
		case 100:
			topScreen.onTouch(e2);
			break;		
		case 1:
			winScreen.onTouch(e2);
			break;	
		case -1:
			loseScreen.onTouch(e2);
			break;
		
		}	
		return true;
	}
	
	@Override
	public void onAccuracyChanged(Sensor _sensor, int accuracy)
	{
		
	}
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		System.arraycopy(event.values, 0, sensorvalues, 0, 3);
	}
	/**
	 * Counts a win, hides undo, plays the win sound and shows the win screen; the next level is
	 * unlocked and saved, while score is not saved.
	 */
	public void win()
	{
		app.score ++;
		ga.gvmenu.updateScore();
		ga.gvmenu.hidenUndo();
		sndWin.start();
		status = 1;
		
		app.level++;
		app.unlock_level = app.level;
		
		app.save();
	}
	/**
	 * Counts a point for the opponent and shows the lose screen; nothing is saved.
	 */
	public void lose()
	{
		app.scorefriend++;
		
		sndLose.start();
		
		status = -1;
		ga.gvmenu.hidenUndo();
	}
	public void showLevelScreen() {
		status = 99;
	}
	/**
	 * Starts the next match: it counts the match, refreshes the menu, reloads the map and lets
	 * player1 move. In single-player it also resets the GomokuBoard so the human moves first.
	 */
	public void play()
	{
		app.match++;
		ga.gvmenu.updateMatch();
		ga.gvmenu.updateScore();
		
		status = 0;
		map.load();
		player1.wait = false;
		if (gomokuboard != null)
			newGame();
	}
	public void showTopScreen() {
		status = 100;
	}
	public int getStatus()
	{
		return status;
	}
	public void receive(byte[] buf)
	{
		// Any message that arrives while not playing starts the next match instead of being read
		// as a move.
		if (status != 0) {
			play();
		} else {
			// a leading 0xFF byte marks an undo from the other player
			boolean isUndo = buf != null && buf.length > 0 && buf[0] == (byte)0xFF;
			int offset = isUndo ? 1 : 0;
			// A move needs two 4-byte integers after the optional marker, so 8 bytes, or 9 for an
			// undo; shorter messages and negative coordinates are ignored.
			if (buf == null || buf.length < offset + 8) {
				return;
			}
			int x = TwoUtil.bytetoInt(buf, offset);
			int y = TwoUtil.bytetoInt(buf, offset + 4);
			if (x < 0 || y < 0) {
				return;
			}
			sndTouched.start();
			if (isUndo) {
				// Undo clears the cell and sets player1 waiting; a move writes value 2, releases
				// player1 and then checks for a win from that cell.
				map.set(x, y, (byte) 0);
				player1.wait = true;
			} else {
				map.set(x, y, (byte) 2);
				player1.wait = false;
				
				checkWin(x, y);
			}
			ga.gvmenu.hidenUndo();
		}		
	}
	public void SendMessage(int Msg)
	{
		
	}
	public void checkWin(int column, int row) {
		map.win(column, row);
	}
	public void undo() {
		if (twoplayMng != null) {
			// Sends the 0xFF marker with the last point, then clears that point locally and
			// removes it from the history; a last point must exist.
			Point p = map.getLastPoint();		
			twoplayMng.send((byte)0xFF, p.x, p.y);
			map.set(p.x, p.y, (byte) 0);
			map.histories.remove(p);
		}
		if (gomokuboard != null) {
			gomokuboard.undo();
		}
		// player1 is released in both modes.
		player1.wait = false;
	}
}
