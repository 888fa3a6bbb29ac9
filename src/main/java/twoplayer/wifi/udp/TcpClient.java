/*
 * Joins the host by connecting on an AsyncTask, and once both streams exist that task starts this
 * thread. The thread feeds received bytes to GameView.receive until the connection fails. socket,
 * dis and dos are written by the task and read by the receive thread and by each send thread.
 * Every connect, read or write failure ends the game through gv.ga.finish().
 */
package twoplayer.wifi.udp;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Arrays;

import nhp.otk.game.caro.GameView;

import utilities.Util;

public class TcpClient extends Thread {
    private DataInputStream dis;
    private Socket socket;
    private String serverIp;
    private GameView gv;
    public boolean running = true;
    private DataOutputStream dos;

    /**
     * The connection starts here, so callers must not start this thread themselves, because the
     * task calls start() after the streams open.
     */
    public TcpClient(GameView gv, String serverIp) {
        this.gv = gv;
        this.serverIp = serverIp;
        Util.log("prepare connect to " + serverIp);
        new MyClientTask().execute();
    }

    @Override
    public void run() {
        // wait until the connect task has opened the streams
        while (dis == null) {
        }
        receive();
    }

    /**
     * The view is handed a copy of just the bytes that each read gave.
     */
    private void receive() {
        // The buffer has room for one prefix byte plus two coordinates, which is the longest
        // message sent.
        byte[] buff = new byte[9];
        try {
            while (running) {
                // A read returns between 1 and 9 bytes that have already arrived, or -1 when the
                // host closes. Turning -1 into an IOException sends end of stream down the same
                // finish path as a failure.
                int n = dis.read(buff);
                if (n < 0) throw new IOException("end of stream");
                gv.receive(Arrays.copyOf(buff, n));
            }
        } catch (IOException e) {
            finish();
            e.printStackTrace();
        }
    }

    public void send(byte[] buf) {
        // A null dos means the connection has not been made or did not open. The game is ended
        // instead of the message being kept.
        if (dos != null) {
            // Each message gets its own thread, which keeps the socket write off the caller's
            // thread.
            new SendThread(buf)
                    .start();
        } else {
            finish();
        }
    }

    private void finish() {
        gv.ga.finish();
    }

    /**
     * Closing the socket makes a blocked read throw, which ends receive.
     */
    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    class SendThread extends Thread {
        byte[] buf;

        public SendThread(byte[] buf) {
            this.buf = buf;
        }

        @Override
        public void run() {
            try {
                Util.log("send ...");
                dos.write(buf);
            } catch (IOException e) {
                finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * Connects off the calling thread to the server's port, TcpServer.SERVERPORT.
     */
    public class MyClientTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            Util.log("connecting ...");
            try {
                InetAddress serverAddr = InetAddress.getByName(serverIp);
                // This blocks the background thread until the host accepts on SERVERPORT or the
                // attempt fails.
                socket = new Socket(serverAddr, TcpServer.SERVERPORT);
                Util.log(socket);
                if (socket != null) {
                    dis = new DataInputStream(socket.getInputStream());
                    dos = new DataOutputStream(socket.getOutputStream());
                    if (dis != null && dos != null) {
                        // This launches this TcpClient's own run from the task's thread, only
                        // after both streams exist.
                        start();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (UnknownHostException e1) {
                finish();
                e1.printStackTrace();
            } catch (IOException e1) {
                finish();
                e1.printStackTrace();
            }
            Util.log("finish connecting ...");
            return null;
        }

    }
}
