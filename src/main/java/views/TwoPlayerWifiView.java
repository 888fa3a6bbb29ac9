/*
 * Lets a player host or join a two-player Wi-Fi game. Both paths start GameActivity, passing
 * isServer and, when joining, the server address as ipServer.
 */
package views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import nhp.otk.game.caro.GameActivity;
import nhp.otk.game.caro.R;

import utilities.MyUtil;

public class TwoPlayerWifiView extends LinearLayout {

	private LinearLayout layJoinGame;
	private Button btnStartServer;
	private Button btnJoinGame;

	public TwoPlayerWifiView(Context ctx) {
		super(ctx);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		inflate(ctx, R.layout.twoplayerwifiactivity, this);
		layJoinGame = (LinearLayout) findViewById(R.id.layJoinGame);
		btnStartServer = (Button) findViewById(R.id.imgStartServer);
		btnJoinGame = (Button) findViewById(R.id.imgJoinGame);
		// The join panel gets the same resize arguments as both buttons.
		MyUtil.resize(layJoinGame, 260, 64, 0f, 20f, 0f, 0f);
		MyUtil.resize(btnStartServer, 260, 64, 0f, 20f, 0f, 0f);
		MyUtil.resize(btnJoinGame, 260, 64, 0f, 20f, 0f, 0f);
		btnStartServer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startgame();
			}
		});

		btnJoinGame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				joingame();
			}
		});
	}

	public void startgame() {
		Intent i = new Intent(getContext(), GameActivity.class);
		// Hosting needs no address, so only isServer is passed.
		i.putExtra("isServer", true);
		getContext().startActivity(i);
	}

	/**
	 * Takes two taps: the first hides the host button and reveals the address panel, and the
	 * second launches the game as a client.
	 */
	public void joingame() {
		if (layJoinGame.getVisibility() == View.GONE) {
			btnStartServer.setVisibility(View.GONE);
			layJoinGame.setVisibility(View.VISIBLE);
		} else {
			Intent i = new Intent(getContext(), GameActivity.class);
			i.putExtra("isServer", false);
			EditText txtIP1 = (EditText) findViewById(R.id.txtIP1);
			EditText txtIP2 = (EditText) findViewById(R.id.txtIP2);
			EditText txtIP3 = (EditText) findViewById(R.id.txtIP3);
			EditText txtIP4 = (EditText) findViewById(R.id.txtIP4);
			// Joins the four fields with dots exactly as typed, so 192, 168, 1 and 5 give
			// 192.168.1.5.
			String strIp = txtIP1.getText().toString() + "." + txtIP2.getText()
					+ "." + txtIP3.getText() + "." + txtIP4.getText();
			i.putExtra("ipServer", strIp);
			getContext().startActivity(i);
		}

	}

}
