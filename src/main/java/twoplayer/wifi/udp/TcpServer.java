/*
 * Hosts one opponent on port 4444. The constructor opens the listening socket and starts this
 * thread. run blocks in accept, opens the streams, calls gv.play() and then passes incoming bytes
 * to GameView.receive until a failure ends the game through gv.ga.finish(). Each send writes on
 * its own short-lived thread.
 */
package twoplayer.wifi.udp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import nhp.otk.game.caro.GameView;

import twoplayer.wifi.udp.util.TwoUtil;

import utilities.Util;

public class TcpServer extends Thread {

    /**
     * TcpClient connects to this same constant, so the two must match.
     */
    public static final int SERVERPORT = 4444;

    private DataInputStream dis;
    private Socket socket;
    private ServerSocket serverSocket;
    private GameView gv;
    public boolean running = true;
    public String serverIp;
    private DataOutputStream dos;

    /**
     * If the port cannot be opened, the error is only printed, the thread is not started and
     * gv.status is left unchanged.
     */
    public TcpServer(GameView gv) {
        this.gv = gv;
        // The address is read first so that TwoPlayerManager.draw can show it while waiting.
        serverIp = TwoUtil.getLocalIpAddress();
        try {
            serverSocket = new ServerSocket(SERVERPORT);
            gv.status = -100;
            this.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            // Only one connection is accepted, and the listening socket stays open until close.
            socket = serverSocket.accept();
            dis = new DataInputStream(socket.getInputStream());
            dos = new DataOutputStream(socket.getOutputStream());
            // play is called only after both streams exist, so sends made from then on find dos
            // set.
            gv.play();
            receive();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

    }

    private void receive() {
        byte[] buff = new byte[9];
        try {
            while (running) {
                int n = dis.read(buff);
                if (n < 0) throw new IOException("end of stream");
                gv.receive(Arrays.copyOf(buff, n));
            }
        } catch (IOException e) {
            Util.log(e.getMessage());
            finish();
            e.printStackTrace();
        }
    }

    public void send(byte[] buf) {
        // Sending is possible only while the accepted socket is open and its output stream exists.
        // Otherwise the game is ended.
        if (socket != null && !socket.isClosed() && dos != null) {
            new SendThread(buf).start();
        } else {
            finish();
        }
    }

    /**
     * Closing the listener first makes an accept still waiting throw, and run's handler only
     * prints that.
     */
    public void close() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void finish() {
        gv.ga.finish();
    }

    class SendThread extends Thread {
        byte[] buf;

        public SendThread(byte[] buf) {
            this.buf = buf;
        }

        @Override
        public void run() {
            try {
                dos.write(buf);
            } catch (IOException e) {
                Util.log(e.getMessage());
                finish();
                e.printStackTrace();
            }
        }
    }

}
