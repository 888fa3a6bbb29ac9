/*
 * Base activity for the game screens: onCreate drops the title bar, routes volume keys to music
 * and creates the handler that later banner changes run through. Subclasses call BannerAdsI to
 * overlay a banner in a transparent full-window layout at the given gravity. They call
 * InterstitialAds to start loading a full-screen ad, which displayInterstitial shows once it has
 * loaded. hideBanner and showBanner store the wanted state and post the visibility change, and
 * BannerAdsI re-applies a hide that was asked for before the banner existed. onDestroy releases
 * the banner.
 */
package cores;

import ads.AdsActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import utilities.Util;

public class CoreGameActivity extends Activity {
	public AdView mAdView;
	/**
	 * Created in onCreate, so hideBanner and showBanner can be called only after onCreate has run.
	 */
	private Handler handler;
	private LinearLayout layout;
	/**
	 * Remembered so that a hide requested before the banner exists can be applied once BannerAdsI
	 * builds it.
	 */
	private boolean hide = false;
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		handler = new Handler();
	}
	
	protected void BannerAdsI(String admob_id, int gravity) {
		// Below Gingerbread no banner or layout is built, so the posted hide and show changes do
		// nothing.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
			mAdView = new AdView(this);
	        mAdView.setAdUnitId(admob_id);
	        mAdView.setAdSize(AdSize.BANNER);
	        

	        layout = new LinearLayout(this);
	        
	        
	        // The wrapper fills the window and is transparent, so the gravity alone places the
	        // banner over the content.
	        ViewGroup.LayoutParams layparams = new ViewGroup.LayoutParams(
	        		ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	        layout.setBackgroundColor(Color.TRANSPARENT);
	        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			        ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(mAdView, params);
		    addContentView(layout, layparams);

	 
	 
	        AdRequest adRequest = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest);

		    layout.setGravity(gravity);
		    
		    
		    mAdView.setAdListener(new AdListener() {
		        @Override
		        public void onAdLoaded() {
		            super.onAdLoaded();
		            Util.log("banner loaded");
		        }
		        @Override
		        public void onAdFailedToLoad(int errorCode) {
		            super.onAdFailedToLoad(errorCode);
		            Util.log("banner failed to load");
		        }
		    });
		    
		    // Re-applies an earlier hideBanner call now that layout exists.
		    if(hide)hideBanner();
		}
	}
	
	public void hideBanner() {
		hide = true;
		handler.post(new Runnable() {
            @Override
            public void run() {
            	// Runs on the handler's thread, so callers on other threads can request the
            	// change.
            	if(layout != null)layout.setVisibility(View.GONE);
            }
        });
	}
	
	public void showBanner() {
		hide = false;
		handler.post(new Runnable() {
            @Override
            public void run() {
            	if(layout != null)layout.setVisibility(View.VISIBLE);
            }
        });
		
	}
	
	protected void InterstitialAds(String admob_id) {
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
	        interstitial = new InterstitialAd(this);
	        interstitial.setAdUnitId(admob_id);
	 
	        AdRequest adRequest = new AdRequest.Builder().build();
	        
	        interstitial.loadAd(adRequest);
	        interstitial.setAdListener(new AdListener() {
			    @Override
			    public void onAdLoaded() {
			        super.onAdLoaded();
			        Util.log("Interstitial loaded");
			    }
			    @Override
			    public void onAdFailedToLoad(int errorCode) {
			        super.onAdFailedToLoad(errorCode);
			        Util.log("Interstitial failed to load");
			    }
			});
    	}
	}
	
	public void displayInterstitial() {
    	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
	        // Shows nothing if the ad has not finished loading; InterstitialAds must have run
	        // first, or interstitial is still null.
	        if (interstitial.isLoaded()) {
	        	interstitial.show();
	        }
    	}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	private void load() {
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD) {
			
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void InterstitialAdsShow() {
		// Opens AdsActivity as a separate screen rather than showing the preloaded interstitial.
		Intent i = new Intent(this, AdsActivity.class);
		this.startActivity(i);
	}
	
	@Override
	protected void onDestroy() {
		// mAdView stays null when BannerAdsI never ran or skipped this API level.
		if (mAdView != null) mAdView.destroy();
		super.onDestroy();
	}
}
