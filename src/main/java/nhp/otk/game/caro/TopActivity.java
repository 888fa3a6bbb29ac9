/*
 * Start screen: sets a full-screen window, loads saved progress, records the screen size in
 * MyUtil, places TopViewMenu over TopView, adds a top banner and starts loading an interstitial.
 * While first is set, it sends an install report through HttpManager and notes the start time. On
 * destroy it sends the score and session length once, then clears first and saves, so later runs
 * send no report.
 */
package nhp.otk.game.caro;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cores.CoreGameActivity;

import http.HttpManager;

import utilities.MyUtil;

import views.TopView;
import views.TopViewMenu;

public class TopActivity extends CoreGameActivity 
{
	private GameApp app;
	private HttpManager httpMng = new HttpManager();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
        // The mask includes FLAG_KEEP_SCREEN_ON but the value does not, so that flag ends up
        // cleared on this screen.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_FULLSCREEN);  	
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		app = (GameApp)getApplicationContext();
		app.load();
		
		MyUtil.WIDTHSCREEN = getWindowManager().getDefaultDisplay().getWidth();
		MyUtil.HEIGHTSCREEN = getWindowManager().getDefaultDisplay().getHeight();
		
		setContentView(new TopView(this));
		addContentView(new TopViewMenu(this), new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, 
	            ViewGroup.LayoutParams.MATCH_PARENT));
		
		String admob_id_banner = this.getResources().getString(R.string.admob_id_banner);
		String admob_id_interstitial = this.getResources().getString(R.string.admob_id_interstitial);
		BannerAdsI(admob_id_banner, Gravity.TOP); 
		InterstitialAds(admob_id_interstitial);
		
		pushInstall();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		displayInterstitial();
		pushEnd();
	}
	
	private void pushInstall() {
		app = (GameApp)getApplicationContext();
		app.load();
		if (app.first)
		{
			httpMng.sendcomment("+caro", "caro");
			app.start = System.currentTimeMillis();
		}
	}
		
	private void pushEnd() {			
		if (app.first)
		{
			// Example: 3725 seconds gives mm 62 and hh 1, then mm 2 and ss 5, formatted as
			// 1:02:05.
			int ss = (int)((System.currentTimeMillis() - app.start)/1000);
			int mm = ss/60;
			int hh = mm/60;
			mm = mm % 60;
			ss = ss % 60;
			httpMng.sendcomment("-caro  S"+ app.score +"-" + app.scorefriend +
                    " " + String.format("%d:%02d:%02d", hh, mm, ss), "caro");
			// Clearing first and saving means both reports are sent only in the first run.
			app. first = false;
			app.save();
		}
	}
}
