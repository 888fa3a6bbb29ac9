/*
 * Shows the main menu, whose buttons start a single-player game, open the two-player Wi-Fi screen
 * or open the store page for rating.
 */
package views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import nhp.otk.game.caro.GameActivity;
import nhp.otk.game.caro.R;

import twoplayer.wifi.udp.ui.TwoPlayerWifiActivity;

import utilities.MyUtil;

public class TopViewMenu extends LinearLayout{

	private Button btnPlayOne;
	private Button btnPlayTwoWifi;
	private Button btnRate;
	private Button btnHighScore;
	public TopViewMenu(Context ctx) {
		super(ctx);
		// Fills its parent in both directions before inflating the topview layout into itself.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		inflate(ctx, R.layout.topview, this);
		btnPlayOne = (Button)findViewById(R.id.btnPlayOne);
		btnPlayTwoWifi = (Button)findViewById(R.id.btnPlayTwoWifi);
		btnRate = (Button)findViewById(R.id.btnRate);
		btnHighScore = (Button)findViewById(R.id.btnHighScore);

		// All four buttons get identical MyUtil.resize arguments, so they are sized alike.
		MyUtil.resize(btnPlayOne, 260, 64, 0f, 20f, 0f, 0f);
		MyUtil.resize(btnPlayTwoWifi, 260, 64, 0f, 20f, 0f, 0f);
		MyUtil.resize(btnRate, 260, 64, 0f, 20f, 0f, 0f);
		MyUtil.resize(btnHighScore, 260, 64, 0f, 20f, 0f, 0f);
		
		btnPlayOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				playOne();
			}
		});
		
		btnPlayTwoWifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				playTwoWifi();
			}
		});
		
		btnRate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				rate();
			}
		});
		
		btnHighScore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				
			}
		});
	}
	private void playOne()
	{
		// Starts GameActivity with no extras, unlike the Wi-Fi screen, which always sets isServer.
		Intent i = new Intent(getContext(), GameActivity.class);
		getContext().startActivity(i);
	}
	private void playTwoWifi(){
		Intent i = new Intent(getContext(), TwoPlayerWifiActivity.class);
		getContext().startActivity(i);
	}
	private void rate()
	{
		String url = "https://play.google.com/store/apps/details?id=com.example.app";
		// ACTION_VIEW with an https URI lets the system choose an app that can show the page.
		getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
