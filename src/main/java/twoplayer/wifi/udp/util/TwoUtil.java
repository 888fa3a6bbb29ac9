/*
 * Picks a local IP address to display and converts floats and ints to and from 4-byte arrays.
 * getLocalIpAddress collects non-loopback addresses, then calls filterIp with looser filters in
 * turn. All byte helpers use ByteBuffer's default big-endian order, so the to-bytes and from-bytes
 * methods round-trip.
 */
package twoplayer.wifi.udp.util;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class TwoUtil {

	public static String getLocalIpAddress() {
		String ip="";
		List<String> ips = new ArrayList<String>();
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ip = inetAddress.getHostAddress();
						Log.v("MyDebug", "ip = "+ip);
						ips.add(ip);
					}
				}
			}
			// prefer 192.168.1.x, then 192.168.0.x, then any 192.168.x.x, then any IPv4
			ip = filterIp(ips,"1");
			if (ip== null) {
				ip = filterIp(ips,"0");
				if (ip == null) {
					ip = filterIp(ips, "");
					if (ip == null) {
						ip = filterIp(ips, null);
					}
				}
			}
			Log.v("MyDebug", "ip = "+ip);
		} catch (SocketException ex) {
			ip="ERROR Obtaining IP";
		}
		// Returns null when no address passes any filter, and the error text instead of an address
		// when the interfaces cannot be listed.
		return ip;
	}
	/**
	 * Returns the first address in list order that matches. A non-empty filter requires
	 * 192.168.<filter>.x, an empty filter accepts any 192.168.x.x, and null accepts any address
	 * with at least four dot-separated parts.
	 */
	private static String filterIp(List<String> ips,String ipfilter) {
		String ip = null;

		for (String _ip : ips) {

			String[] ipItes = _ip.split("\\.");
			boolean find = true;
			if (ipfilter != null) {
				
				if (!ipfilter.equals("")) {
					
					// The && stops at the first part that differs, so an address without dots,
					// such as an IPv6 one, never reaches ipItes[1] or ipItes[2].
					if (!(ipItes[0].equals("192") && ipItes[1].equals("168") && ipItes[2]
							.equals(ipfilter))) {
						find = false;
					}
				} else {
					if (!(ipItes[0].equals("192") && ipItes[1].equals("168"))) {
						find = false;
					}
				}
			}
			else if (ipItes.length < 4) {
				find = false;
			}
			if (find) {
				ip = _ip;
				break;
			}
		}
		return ip;
	}
	//»»convert
		public static byte[] floatTobytes(float x){
			return ByteBuffer.allocate(4).putFloat(x).array();
		}
		public static byte[] intTobytes(int x){
			// Most significant byte first, so 1 becomes {0, 0, 0, 1}.
			return ByteBuffer.allocate(4).putInt(x).array();
		}
		public static float bytetofloat(byte[]buf){
			return ByteBuffer.wrap(buf).getFloat();
		}
		public static int bytetoInt(byte[]buf){
			return ByteBuffer.wrap(buf).getInt();
		}
		/**
		 * Reads the four bytes starting at offest; offest + 3 must be inside buf, or an
		 * ArrayIndexOutOfBoundsException is thrown.
		 */
		public static float bytetofloat(byte[]buf,int offest){
			return bytetofloat(new byte[]{buf[offest], buf[offest+1], buf[offest+2], buf[offest+3]});
		}
		public static int bytetoInt(byte[]buf,int offest){
			return bytetoInt(new byte[]{buf[offest], buf[offest+1], buf[offest+2], buf[offest+3]});
		}


		/**
		 * Sums the lengths first, then copies each array in argument order; with no arguments the
		 * result is an empty array.
		 */
		public static byte[] concatbytes(byte[] ...bufs){
			int len = 0;
			for (byte[]buf : bufs) {
				len += buf.length;
			}
			byte[]bufreturn = new byte[len];
			int i=0;
			for (byte[]buf : bufs) {
				for (byte b : buf) {
					bufreturn[i++] = b;
				}
			}
			return bufreturn;
		}
}
