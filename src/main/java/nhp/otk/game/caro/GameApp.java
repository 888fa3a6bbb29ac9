/*
 * Holds game progress for the whole app. load reads first, level and unlock_level from private
 * preferences, and save writes them back. start, match, score and scorefriend are kept only in
 * memory.
 */
package nhp.otk.game.caro;

import android.app.Application;
import android.content.SharedPreferences;

public class GameApp extends Application
{
	public boolean first;
	public long start;
	
	public int level;		
	public int unlock_level;
	public int match;
	public int score;
	public int scorefriend;
	
	private SharedPreferences prefs;
	public GameApp()
	{
		first = true;
		prefs = null;
	}
	/**
	 * load must run first, because prefs stays null until it does.
	 */
	public void save()
	{
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("first", first);
        editor.putInt("level", level);
        editor.putInt("unlock_level", unlock_level);
        editor.commit();
	}
	public void load()
	{
		prefs = getSharedPreferences(
				"nhp.otk.game.caro", MODE_PRIVATE);
		first = prefs.getBoolean("first", true);
		level = prefs.getInt("level", 0);
		unlock_level = prefs.getInt("unlock_level", 0);
	}
}
