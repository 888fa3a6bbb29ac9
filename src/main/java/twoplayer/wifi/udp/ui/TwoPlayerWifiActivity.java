/*
 * Opens the Wi-Fi two-player screen. It is full screen, keeps the display on, and lets the volume
 * keys control music. It then stacks a TwoPlayerWifiView over a TopView.
 */
package twoplayer.wifi.udp.ui;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cores.CoreGameActivity;

import views.TopView;
import views.TwoPlayerWifiView;

public class TwoPlayerWifiActivity extends CoreGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(new TopView(this));
        // addContentView adds this view above the TopView and sizes it to fill the parent, so both
        // are drawn.
        addContentView(new TwoPlayerWifiView(this), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
