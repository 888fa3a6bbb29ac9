/*
 * Game screen: sets a full-screen window that keeps the screen on, loads saved progress, places
 * the menu view over the game surface, then adds a bottom banner and starts loading an
 * interstitial. On destroy it stops the game view and tries to show that interstitial.
 */
package nhp.otk.game.caro;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cores.CoreGameActivity;

import views.GameViewMenu;

public class GameActivity extends CoreGameActivity
{
	private GameApp app;
	public GameViewMenu gvmenu;
	public GameView gv;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  	
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		app = (GameApp)getApplicationContext();
		app.load();
		// Must be created before GameView, whose constructor calls gvmenu.updateMatch and
		// updateScore through this activity.
		gvmenu = new GameViewMenu(this);
		gv = new GameView(this);
		setContentView(gv);
		addContentView(gvmenu, new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, 
	            ViewGroup.LayoutParams.MATCH_PARENT));
		
		String admob_id_banner = this.getResources().getString(R.string.admob_id_banner);
		String admob_id_interstitial = this.getResources().getString(R.string.admob_id_interstitial);
		BannerAdsI(admob_id_banner, Gravity.BOTTOM); 
		InterstitialAds(admob_id_interstitial);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the two-player link and the sensor listener and frees the game's bitmaps, then
		// tries the interstitial that was preloaded in onCreate.
		gv.destroy();
		
		displayInterstitial();
	}
}
