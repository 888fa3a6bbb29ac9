/*
 * Draws a decorative, tilted part of a 30 by 30 game board with a few random crosses and circles,
 * using grid, cross and circle images from the assets.
 */
package views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Random;

public class TopView extends View
{
	private Random randomizer = new Random();
	private byte[][] maps;
	private int mapWidth;
	private int mapHeight;
	private Bitmap bmGrid;
	private Bitmap crossBitmap;
	private Bitmap circleBitmap;
	private int grid;
	private float rate;
	private Paint paint = new Paint();
	private float textsize = 12;
	public TopView(Activity ctx){
		super(ctx);
		paint.setColor(0x80FFFFFF);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(textsize);
		mapWidth = 30;
		mapHeight = 30;
		// Cell values: 0 is empty, 1 a cross and 2 a circle, as draw reads them.
		maps= new byte[mapWidth][mapHeight];
		grid = 64;
		int width = ctx.getWindowManager().getDefaultDisplay().getWidth();
		// Scales the 320-unit-wide drawing to the display width; a 640-pixel screen gives rate 2.
		rate = width/320f;
		bmGrid = getBitmap("grid.jpg");
		crossBitmap = getBitmap("cross.png");
		circleBitmap = getBitmap("circle.png");
		random();
	}
	/**
	 * Walks from cell (12,8). Each step adds 0 or 1 to x and to y, placing five crosses and then
	 * five circles. After ten steps the largest index is (22,18), still inside the array, and a
	 * step that adds nothing overwrites the previous mark.
	 */
	public void random(){
		int x = 12;
		int y = 8;
		for(int i=0;i<5;i++){
			x += randomizer.nextInt(2);
			y += randomizer.nextInt(2);
			maps[x][y] = 1;
		}
		for(int i=0;i<5;i++){
			x += randomizer.nextInt(2);
			y += randomizer.nextInt(2);
			maps[x][y] = 2;
		}
	}
	private Bitmap getBitmap(String filename) {
		// Stays null if the asset cannot be opened.
		Bitmap bitmap = null;
		try (BufferedInputStream buf = new BufferedInputStream(getContext()
					.getAssets().open(filename))) {
			bitmap = BitmapFactory.decodeStream(buf);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	@Override
	public void draw(Canvas c) {	
		c.scale(rate, rate);
		c.translate(-240, -252);
		// Picks a new angle from 10 to 29 degrees on every draw, so the tilt changes each time the
		// view is redrawn.
		c.rotate(10+randomizer.nextInt(20));
		for(int x=0;x<mapWidth;x++){
			for(int y=0;y<mapHeight;y++){
				c.drawRect(x*32, y*32, (x+1)*32, (y+1)*32, paint);
				c.drawBitmap(bmGrid, x*32, y*32, null);
				byte b = maps[x][y];
				if (b == 0)
					continue;
				switch (b) {
				case 1:
					c.drawBitmap(crossBitmap, x*32, y*32, null); 
					break; 
				case 2: 
					c.drawBitmap(circleBitmap, x*32, y*32, null);
					break;
				default:
					break;
				}
			}
		}
	}
	
}
