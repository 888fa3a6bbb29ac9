package twoplayer.wifi.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import nhp.otk.game.caro.GameView;

import twoplayer.wifi.udp.util.TwoUtil;

/**
 * Bound to this device's address on port 4444. The reply address is taken from an incoming packet.
 */
public class UdpServer extends Thread {

	public static final int SERVERPORT = 4444;

	DatagramPacket packSend, packReceive;
	DatagramSocket socket;
	public String serverIp;
	GameView gv;
	public boolean running = true;

	public UdpServer(GameView gv) {
		this.gv = gv;

		try {
			serverIp = TwoUtil.getLocalIpAddress();

			InetAddress serverAddr;

			serverAddr = InetAddress.getByName(serverIp);
			socket = new DatagramSocket(SERVERPORT, serverAddr);

			// Room for the longest message, an undo: 0xFF and then the 8 bytes of its move.
			byte[] bufReceive = new byte[9];
			packReceive = new DatagramPacket(bufReceive, bufReceive.length);

			// The 32-byte buffer is replaced by setData before each send.
			byte[] bufSend = new byte[32];
			packSend = new DatagramPacket(bufSend, bufSend.length);

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	private void receive() {
		try {
			while (running) {
				socket.receive(packReceive);
				gv.receive(packReceive.getData());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void send(byte[] buf) {
		// reply to whoever sent the first packet; before one has come there is no one to send to
		if (packReceive.getAddress() == null) {
			return;
		}
		if (packSend.getAddress() == null) {
			packSend.setAddress(packReceive.getAddress());
			packSend.setPort(SERVERPORT);
		}
		new SendThread(buf).start();
	}

	@Override
	public void run() {
		receive();
	}

	public void close() {
		socket.close();
	}

	class SendThread extends Thread {
		byte[] buf;

		public SendThread(byte[] buf) {
			this.buf = buf;
		}

		@Override
		public void run() {
			// the packet is shared by every send, so one send at a time
			synchronized (packSend) {
				packSend.setData(buf);
				try {
					socket.send(packSend);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
