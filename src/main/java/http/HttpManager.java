package http;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import utilities.Util;

/**
 * Sends usage reports to the report server. Its address is the system property "caro.report",
 * by default a server on this machine.
 */
public class HttpManager {
	public static final String REPORT_URL = "http://localhost:8090/report";

	/**
	 * Posts the comment and the app name as a form, on its own thread so the caller never blocks.
	 */
	public void sendcomment(final String comment, final String app) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("caro.report", REPORT_URL)).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					byte[] body = ("comment=" + URLEncoder.encode(comment, "UTF-8") + "&app=" + URLEncoder.encode(app, "UTF-8")).getBytes("UTF-8");
					OutputStream os = conn.getOutputStream();
					os.write(body);
					os.close();
					Util.log("report", comment, conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
