/*
 * Builds the in-game bar with match and score labels plus undo and next-match buttons, and lets
 * other code change them by posting to a Handler.
 */
package views;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import nhp.otk.game.caro.GameActivity;
import nhp.otk.game.caro.GameApp;
import nhp.otk.game.caro.R;

public class GameViewMenu extends LinearLayout
{
	private GameActivity ga;
	private Button btnUndo;
	private Button btnNextMatch;
	private GameApp app;
	private TextView txtMatch;
	private TextView txtScore;
	private Handler handler;
	public GameViewMenu(final GameActivity ga) {
		super(ga);
		this.ga = ga;
		app = (GameApp) ga.getApplicationContext();
		// Inflates into this layout itself, so the findViewById calls below find its children.
		inflate(ga, R.layout.gameviewmenu, this);
		txtMatch = (TextView) findViewById(R.id.txtMatch);
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtMatch.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Sketch_Block.ttf"));
		txtScore.setTypeface(txtMatch.getTypeface());
		btnUndo = (Button) findViewById(R.id.btnUndo);
		btnUndo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ga.gv.undo();
				// Hides itself after one undo, so showUndo must be called before another undo is
				// offered.
				btnUndo.setVisibility(View.GONE);
			}
		});
		btnNextMatch = (Button) findViewById(R.id.btnNextMatch);
		btnNextMatch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ga.gv.play();
				// Hides itself once the next match has been started.
				btnNextMatch.setVisibility(View.GONE);

			}
		});
		// Bound to the looper of the thread that runs the constructor, normally the UI thread; the
		// public methods post through it so callers on other threads can change the views.
		handler = new Handler();
	}
	public void showUndo(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				btnUndo.setVisibility(View.VISIBLE);
			}
		});
	}
	public void hidenUndo(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				btnUndo.setVisibility(View.GONE);
			}
		});
		
	}
	public void updateScore(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				// app.score is read when the runnable runs, not when updateScore is called.
				txtScore.setText("score:"+app.score);
			}
		});
	}
	public void updateMatch(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				txtMatch.setText("match:"+app.match);
			}
		});
	}

}
