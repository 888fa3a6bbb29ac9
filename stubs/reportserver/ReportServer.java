// Stand-in for the maker's report server: listens on this machine and prints each report that
// http.HttpManager.sendcomment posts (comment and app). Run: java stubs/reportserver/ReportServer.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class ReportServer {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/report", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String comment = "", app = "";
			for (String pair : body.toString("UTF-8").split("&")) {
				String[] kv = pair.split("=", 2);
				String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
				if (kv[0].equals("comment")) comment = value;
				if (kv[0].equals("app")) app = value;
			}
			System.out.println("report: app=" + app + " comment=" + comment);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("report server on http://localhost:" + port + "/report");
	}
}
