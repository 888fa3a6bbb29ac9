/*
 * Decides from the hosting activity's intent extras whether this device hosts or joins, and
 * creates a TcpServer or a TcpClient wired to the game view. The send overloads pack coordinates
 * into bytes through TwoUtil and pass them to whichever transport exists. draw paints the waiting
 * screen, and destroy stops and closes the transport.
 */
package twoplayer;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;

import nhp.otk.game.caro.GameView;

import twoplayer.wifi.udp.TcpClient;
import twoplayer.wifi.udp.TcpServer;
import twoplayer.wifi.udp.util.TwoUtil;

public class TwoPlayerManager {

    private Paint paint = new Paint();
    public TcpServer tcpServer;
    public TcpClient tcpClient;
    public boolean isServer;

    /**
     * With no extras neither transport is created and isServer keeps its default, false.
     */
    public TwoPlayerManager(GameView gv) {
        Activity activity = (Activity) gv.getContext();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            isServer = activity.getIntent().getExtras().getBoolean("isServer");
            if (isServer) {
                tcpServer = new TcpServer(gv);
            } else {
                String ipServer = activity.getIntent().getExtras().getString("ipServer");
                tcpClient = new TcpClient(gv, ipServer);
            }
        }
        // The font is loaded from the app's assets on each construction.
        paint.setTypeface(Typeface.createFromAsset(gv.getContext().getAssets(),
                "fonts/Sketch_Block.ttf"));
        paint.setTextSize(24);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Text is centred on x = 160 because of Align.CENTER, on rows 160 and 192. The host's address
     * shows only once TcpServer has set serverIp.
     */
    public void draw(Canvas canvas) {
        if (tcpServer != null && tcpServer.serverIp != null) {
            canvas.drawText(tcpServer.serverIp, 160.0F, 160.0F, paint);
        }
        canvas.drawText("listenning ...", 160.0F, 192.0F, paint);
    }

    public void send(byte[] buf) {
        if (isServer) {
            tcpServer.send(buf);
        } else {
            tcpClient.send(buf);
        }
    }

    public void send(float x, float y) {
        // x is encoded before y, and the receiver reads them in that order.
        send(TwoUtil.concatbytes(TwoUtil.floatTobytes(x), TwoUtil.floatTobytes(y)));
    }

    public void send(int x, int y) {
        send(TwoUtil.concatbytes(TwoUtil.intTobytes(x), TwoUtil.intTobytes(y)));
    }

    /**
     * running is cleared first so that the read loop stops at its next check. close releases a
     * read that is already blocked by making it throw, and that handler finishes the activity.
     */
    public void destroy() {
        if (tcpClient != null) {
            tcpClient.running = false;
            tcpClient.close();
        }
        if (tcpServer != null) {
            tcpServer.running = false;
            tcpServer.close();
        }
    }

    /**
     * A single prefix byte leads the two ints. This is the longest message form, and the 9-byte
     * receive buffers are sized to hold it.
     */
    public void send(byte prefix, int x, int y) {
        send(TwoUtil.concatbytes(new byte[]{prefix}, TwoUtil.intTobytes(x), TwoUtil.intTobytes(y)));
    }
}
