/*
 * Checks TopActivity's menu and its start-up reporting under Robolectric. Each button is judged by
 * the intent its click records as started, since Robolectric does not launch the next activity.
 * The report test runs a local HTTP server and points HttpManager at it through the caro.report
 * system property. It then reads each posted body from a queue that the server's thread fills.
 */
package nhp.otk.game.caro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ads.AdsActivity;
import twoplayer.wifi.udp.ui.TwoPlayerWifiActivity;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {
	/**
	 * Fails if the button is not visible before it is clicked.
	 */
	private Intent click(TopActivity top, int id) {
		assertTrue(top.findViewById(id).isShown());
		top.findViewById(id).performClick();
		return shadowOf(top).getNextStartedActivity();
	}

	@Test
	public void menuStartsGamesRateAndAds() {
		TopActivity top = Robolectric.setupActivity(TopActivity.class);
		assertTrue(top.findViewById(R.id.btnHighScore).isShown());
		assertEquals(GameActivity.class.getName(), click(top, R.id.btnPlayOne).getComponent().getClassName());
		assertEquals(TwoPlayerWifiActivity.class.getName(),
				click(top, R.id.btnPlayTwoWifi).getComponent().getClassName());
		// Rate opens a Play Store details link through ACTION_VIEW.
		Intent rate = click(top, R.id.btnRate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertTrue(rate.getData().toString().startsWith("https://play.google.com/store/apps/details?id="));

		assertTrue(top.mAdView.isAttachedToWindow());
		// Asking for the interstitial starts AdsActivity, which calls finish in onCreate whatever
		// the ad does.
		top.InterstitialAdsShow();
		Intent ads = shadowOf(top).getNextStartedActivity();
		assertEquals(AdsActivity.class.getName(), ads.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(AdsActivity.class, ads).setup().get().isFinishing());
	}

	@Test
	public void firstRunReportsStartAndEndOnce() throws Exception {
		final LinkedBlockingQueue<String> reports = new LinkedBlockingQueue<String>();
		// Port 0 lets the system pick a free port, read back below for the property.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/report", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			// The whole body is decoded at once: URLEncoder sent "+caro" as %2Bcaro, which comes
			// back as +caro, while each encoded space was sent as + and returns to a space.
			reports.add(URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
			// Status 200 with length -1 sends no body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.setProperty("caro.report", "http://localhost:" + server.getAddress().getPort() + "/report");
		try {
			ActivityController<TopActivity> first = Robolectric.buildActivity(TopActivity.class).setup();
			// Posting runs on its own thread, so the test waits up to ten seconds.
			assertEquals("comment=+caro&app=caro", reports.poll(10, TimeUnit.SECONDS));
			first.pause().stop().destroy();
			// Closing the first activity sends the end report; the regex accepts any last digit in
			// its final field.
			assertTrue(reports.poll(10, TimeUnit.SECONDS).matches("comment=-caro  S0-0 0:00:0\\d&app=caro"));

			Robolectric.buildActivity(TopActivity.class).setup().pause().stop().destroy();
			// After the first run GameApp.first is false, and a second open and close posts no
			// report within a second.
			assertFalse(((GameApp) first.get().getApplicationContext()).first);
			assertEquals(null, reports.poll(1, TimeUnit.SECONDS));
		} finally {
			// Clearing the property and stopping the server keep later tests off this port.
			System.clearProperty("caro.report");
			server.stop(0);
		}
	}
}
