/*
 * Game surface base class that loads bitmaps, typefaces and sounds from the app's assets. It keeps
 * each one in a map by file name, so the first request loads it and later requests get the same
 * object. getAnis reads a text asset of rectangles grouped into numbered frames. destroy recycles
 * only the cached bitmaps.
 */
package cores;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.SurfaceView;

import anis.RectFight;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sounds.Sound;

public class CoreGameView extends SurfaceView
{
	private Map<String, Typeface> tfs = new HashMap<String, Typeface>();
	private Map<String, Bitmap> bmps = new HashMap<String, Bitmap>();
	private Map<String, Sound> sounds = new HashMap<String, Sound>();
	
	public CoreGameView(Context context)
	{
		super(context);
	}
	
	public Bitmap getBitmap(String filename)
	{
		Bitmap bm = bmps.get(filename);
		if (bm == null) {
			// If the asset cannot be opened, the trace is printed and null is returned, and
			// nothing is cached, so the next call tries again.
			try (BufferedInputStream buf = new BufferedInputStream(getContext().getAssets().open(filename))) {
				bm = BitmapFactory.decodeStream(buf);
				
				bmps.put(filename, bm);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bm;
	}
		
	/**
	 * A line "x1,y1,x2,y2" adds a rectangle to the current group, a blank line starts group
	 * index+1, and a shorter line "x,y" sets the attack of the last rectangle relative to its
	 * top-left. For example, "10,20,50,60" followed by "15,30" gives attack (5,10). Returns null
	 * if the file cannot be opened.
	 */
	public Map<Integer, List<RectFight>> getAnis(String filename)
	{
		Map<Integer, List<RectFight>> rects = null;
		try (BufferedInputStream buf = new BufferedInputStream(getContext().getAssets().open(filename))) {
			DataInputStream dis = new DataInputStream(buf);
			int index = 0;
			RectFight rect = null;
			String line = null;
			rects = new HashMap<Integer, List<RectFight>>();
			// Group 0 exists even when the file starts with a rectangle, so rects.get(index) finds
			// a list.
			rects.put(0, new ArrayList<RectFight>());
			while (true) {
				line = dis.readLine();
				if (line == null) {
					break;
				}
				if (line.equals("")) {
					index++;
					rects.put(index, new ArrayList<RectFight>());
					continue;
				}
				String[] args = line.split(",");
				if (args.length >= 4) {
					int x1 = Integer.parseInt(args[0]);
					int y1 = Integer.parseInt(args[1]);
					int x2 = Integer.parseInt(args[2]);
					int y2 = Integer.parseInt(args[3]);
					rect = new RectFight(x1, y1, x2, y2);
					rects.get(index).add(rect);
				} else {
					int x = Integer.parseInt(args[0]);
					int y = Integer.parseInt(args[1]);
					rect.attack = new Point(x - rect.rect.left, y - rect.rect.top);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rects;
	}
	
	public Typeface getTypeface(String filename)
	{
		Typeface tf = tfs.get(filename);
		if (tf == null) {
			tf = Typeface.createFromAsset(getContext().getAssets(), filename);
			tfs.put(filename, tf);
		}
		return tf;
	}
	
	public Sound getSound(String filename)
	{
		Sound snd = sounds.get(filename);
		if (snd == null) {
			snd = new Sound(getContext(), filename);
			sounds.put(filename, snd);
		}
		return snd;
	}
		
	public void destroy()
	{
		for (String key: bmps.keySet()) {
			// After this, no bitmap returned by getBitmap may be drawn; typefaces and sounds stay
			// cached.
			bmps.get(key).recycle();
		}
		bmps.clear();
		System.gc();
	}
}
