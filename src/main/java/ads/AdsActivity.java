package ads;

import android.os.Bundle;

import cores.CoreGameActivity;

import nhp.otk.game.caro.R;

/**
 * Shows the interstitial ad, if one has loaded, and closes.
 */
public class AdsActivity extends CoreGameActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InterstitialAds(getResources().getString(R.string.admob_id_interstitial));
		displayInterstitial();
		finish();
	}
}
