/*
 * Exchanges moves by datagram. Sends go to the host's port 4444 and are received on local port
 * 4444 at this device's address. run loops in receive and passes each datagram's buffer to
 * GameView.receive. Each send runs on its own thread and takes turns using the one shared outgoing
 * packet.
 */
package twoplayer.wifi.udp;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;

import nhp.otk.game.caro.GameView;

import twoplayer.wifi.udp.util.TwoUtil;

public class UdpClient extends Thread {

    public static final int SERVERPORT = 4444;

    private DatagramPacket packReceive, packSend;
    private DatagramSocket socket;
    private GameView gv;
    public boolean running = true;

    Random randomizer = new Random();

    public UdpClient(GameView gv, String serverIp) {
        this.gv = gv;
        InetAddress serverAddr;
        try {
            serverAddr = InetAddress.getByName(serverIp);
            socket = new DatagramSocket();
            // This 8-byte array is only a placeholder, because each send swaps in its own bytes
            // with setData.
            byte[] bufSend = new byte[8];
            // The destination is fixed once here and kept for every later send.
            packSend = new DatagramPacket(bufSend, bufSend.length, serverAddr,
                    SERVERPORT);

            serverAddr = InetAddress.getByName(TwoUtil
                    .getLocalIpAddress());
            // This replaces the socket above, which is closed, so packets are sent from, and
            // received on, local port 4444 at this device's address.
            socket.close();
            socket = new DatagramSocket(SERVERPORT, serverAddr);

            // The same 32-byte array is handed to gv.receive after every datagram, whatever the
            // datagram's length, and the next receive overwrites it.
            byte[] bufReceive = new byte[32];
            packReceive = new DatagramPacket(bufReceive, bufReceive.length);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            Log.v("MyDebug", "serverip = " + serverIp);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    private void receive() {
        try {
            while (running) {
                // This blocks until a datagram arrives, or throws once close has shut the socket.
                socket.receive(packReceive);
                gv.receive(packReceive.getData());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void send(byte[] buf) {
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
                // setData(byte[]) also resets the offset to 0 and the length to buf.length, so
                // each datagram is exactly this message.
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
