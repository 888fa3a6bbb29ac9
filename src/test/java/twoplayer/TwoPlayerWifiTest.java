/*
 * Exercises the two-player network game and the byte format its moves travel in. The play tests
 * open a server game and a client game in one Robolectric run, joined over loopback, so moves
 * cross real sockets on background threads. await polls a condition while running the main looper,
 * so that what those threads post reaches the views. Other tests feed GameView.receive hand-made
 * messages, open a raw socket on TcpServer.SERVERPORT in place of one side, or run UdpServer
 * alone. In both games a stone that arrives from the other side shows as 2 in the receiver's map.
 */
package twoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import nhp.otk.game.caro.GameActivity;
import nhp.otk.game.caro.GameView;
import nhp.otk.game.caro.R;
import nhp.otk.game.caro.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import twoplayer.wifi.udp.TcpServer;
import twoplayer.wifi.udp.UdpServer;
import twoplayer.wifi.udp.ui.TwoPlayerWifiActivity;
import twoplayer.wifi.udp.util.TwoUtil;

@RunWith(RobolectricTestRunner.class)
public class TwoPlayerWifiTest {
	/** Waits at most ten seconds for the condition, running what the other threads posted meanwhile. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 tries of 20 ms make the ten seconds; the looper is idled each time because the
		// network threads hand their results to the main thread.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a timeout fails the test.
		assertTrue(condition.getAsBoolean());
	}

	private static ActivityController<GameActivity> start(Activity from, int button) {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Builds the game from the intent the click recorded, keeping the extras the menu set.
		return Robolectric.buildActivity(GameActivity.class, intent).setup();
	}

	private static void touch(GameView gv, int column, int row) {
		// player1.touch gets cell-centre coordinates, 32 units per cell, with no screen scaling or
		// map offset.
		gv.player1.touch(column * 32 + 16, row * 32 + 16);
	}

	private static TwoPlayerWifiActivity openWifiMenu() {
		TopActivity top = Robolectric.setupActivity(TopActivity.class);
		top.findViewById(R.id.btnPlayTwoWifi).performClick();
		return Robolectric.buildActivity(TwoPlayerWifiActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
	}

	/** Types 127.0.0.1 into the four address fields and joins. */
	private static ActivityController<GameActivity> joinLoopback(TwoPlayerWifiActivity wifi) {
		String[] ip = {"127", "0", "0", "1"};
		// The address is typed into four separate fields, one per octet.
		int[] fields = {R.id.txtIP1, R.id.txtIP2, R.id.txtIP3, R.id.txtIP4};
		for (int i = 0; i < 4; i++)
			((EditText) wifi.findViewById(fields[i])).setText(ip[i]);
		return start(wifi, R.id.imgJoinGame);
	}

	@Test
	public void serverAndClientPlayUndoAndLeave() throws Exception {
		TwoPlayerWifiActivity wifi = openWifiMenu();
		ActivityController<GameActivity> server = start(wifi, R.id.imgStartServer);
		final GameView sv = server.get().gv;
		// A server game keeps status -100 until a client joins, then moves to 0, as the await
		// below expects.
		assertEquals(-100, sv.status);

		// The first click on join only switches the menu to the address fields and hides the
		// server button; joinLoopback clicks it again to start.
		wifi.findViewById(R.id.imgJoinGame).performClick();
		assertEquals(View.GONE, wifi.findViewById(R.id.imgStartServer).getVisibility());
		assertTrue(wifi.findViewById(R.id.layJoinGame).isShown());
		ActivityController<GameActivity> client = joinLoopback(wifi);
		final GameView cv = client.get().gv;
		await(() -> sv.status == 0);

		touch(sv, 10, 20);
		// After its move the server waits, while the client sees the stone as 2 and may move.
		assertTrue(sv.player1.wait);
		await(() -> cv.map.maps[10][20] == 2);
		assertFalse(cv.player1.wait);

		touch(cv, 11, 20);
		await(() -> sv.map.maps[11][20] == 2 && !sv.player1.wait);
		// Runs what is still posted on the main thread before the client presses undo.
		shadowOf(Looper.getMainLooper()).idle();
		// Undo on the client clears its stone locally and on the server, which then waits again.
		client.get().findViewById(R.id.btnUndo).performClick();
		assertEquals(0, cv.map.maps[11][20]);
		await(() -> sv.map.maps[11][20] == 0 && sv.player1.wait);

		// Closing the client's game makes the server's game finish.
		client.pause().stop().destroy();
		await(() -> server.get().isFinishing());
		server.pause().stop().destroy();
	}

	@Test
	public void clientGameClosesWhenTheServersPlayerLeaves() throws Exception {
		TwoPlayerWifiActivity wifi = openWifiMenu();
		ActivityController<GameActivity> server = start(wifi, R.id.imgStartServer);
		wifi.findViewById(R.id.imgJoinGame).performClick();
		ActivityController<GameActivity> client = joinLoopback(wifi);
		await(() -> server.get().gv.status == 0);

		// Here the server's player leaves, and the client's game must finish.
		server.pause().stop().destroy();
		await(() -> client.get().isFinishing());
		client.pause().stop().destroy();
	}

	@Test
	public void receiveTakesMovesUndoesIgnoresShortMessagesAndRestarts() {
		TopActivity top = Robolectric.setupActivity(TopActivity.class);
		GameView gv = start(top, R.id.btnPlayOne).get().gv;
		// A move is two big-endian ints, column then row; (3, 4) lands as 2 and hands the turn
		// back.
		gv.receive(TwoUtil.concatbytes(TwoUtil.intTobytes(3), TwoUtil.intTobytes(4)));
		assertEquals(2, gv.map.maps[3][4]);
		assertFalse(gv.player1.wait);

		// A six-byte message and a move with column -1 are both dropped, so the history still
		// holds the one move.
		gv.receive(new byte[] {0, 0, 0, 5, 0, 0});
		gv.receive(TwoUtil.concatbytes(TwoUtil.intTobytes(-1), TwoUtil.intTobytes(4)));
		assertEquals(1, gv.map.histories.size());

		// A leading 0xFF byte makes the same move into a nine-byte undo of (3, 4): the cell
		// empties and player1 waits again.
		gv.receive(TwoUtil.concatbytes(new byte[] {(byte) 0xFF}, TwoUtil.intTobytes(3), TwoUtil.intTobytes(4)));
		assertEquals(0, gv.map.maps[3][4]);
		assertTrue(gv.player1.wait);

		// With status set to 1 by hand, a one-byte message starts the next match: status goes back
		// to 0, match counts up and the turn goes to this player.
		gv.status = 1;
		int match = gv.app.match;
		gv.receive(new byte[1]);
		assertEquals(0, gv.status);
		assertEquals(match + 1, gv.app.match);
		assertFalse(gv.player1.wait);
	}

	@Test
	public void numbersTravelAsBigEndianBytes() {
		// intTobytes writes big-endian, so 1 becomes {0, 0, 0, 1}.
		assertArrayEquals(new byte[] {0, 0, 0, 1}, TwoUtil.intTobytes(1));
		// One byte, one int and one float give 1 + 4 + 4 = 9 bytes; the int is read back at offset
		// 1 and the float at offset 5.
		byte[] joined = TwoUtil.concatbytes(new byte[] {9}, TwoUtil.intTobytes(-300), TwoUtil.floatTobytes(2.5f));
		assertEquals(9, joined.length);
		assertEquals(9, joined[0]);
		assertEquals(-300, TwoUtil.bytetoInt(joined, 1));
		assertEquals(2.5f, TwoUtil.bytetofloat(joined, 5), 0f);
		// Joining nothing gives an empty array.
		assertEquals(0, TwoUtil.concatbytes().length);
	}

	@Test
	public void clientGameClosesOnAWrongAddressAndAtTheEndOfTheStream() throws Exception {
		TwoPlayerWifiActivity wifi = openWifiMenu();
		// Opens the address fields and joins with them as they stand; that address reaches no
		// server, so the game must finish.
		wifi.findViewById(R.id.imgJoinGame).performClick();
		final GameActivity unreachable = start(wifi, R.id.imgJoinGame).get();
		await(() -> unreachable.isFinishing());

		// This socket plays the server on its port, and the client game is built straight from an
		// intent with isServer false and the loopback address.
		try (ServerSocket peer = new ServerSocket(TcpServer.SERVERPORT)) {
			// The ten-second accept timeout keeps the test from hanging if the client never
			// connects.
			peer.setSoTimeout(10000);
			Intent join = new Intent(wifi, GameActivity.class).putExtra("isServer", false).putExtra("ipServer", "127.0.0.1");
			final GameActivity client = Robolectric.buildActivity(GameActivity.class, join).setup().get();
			// Accepting and closing at once gives the client end of stream, which must also close
			// its game.
			peer.accept().close();
			await(() -> client.isFinishing());
		}
	}

	@Test
	public void serverPlaysNoPartOfAMoveAsAMove() throws Exception {
		// A raw socket joins the server, sends only four bytes (the column 5 of a move) and
		// closes.
		final ActivityController<GameActivity> server = start(openWifiMenu(), R.id.imgStartServer);
		try (Socket peer = new Socket("127.0.0.1", TcpServer.SERVERPORT)) {
			peer.getOutputStream().write(TwoUtil.intTobytes(5));
		}
		await(() -> server.get().isFinishing());
		// The half move must not be played into the map at (5, 0); the server's game closes
		// instead.
		assertEquals(0, server.get().gv.map.maps[5][0]);
		server.pause().stop().destroy();
	}

	@Test
	public void udpServerSendsNothingBeforeAPeerHasWritten() throws Exception {
		GameView gv = start(Robolectric.setupActivity(TopActivity.class), R.id.btnPlayOne).get().gv;
		final Throwable[] crash = new Throwable[1];
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions on other threads are caught here, since they would not fail the test by
		// themselves.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		UdpServer udp = new UdpServer(gv);
		try {
			// The send comes before any peer has written to this UdpServer, and the 300 ms sleep
			// gives its thread time to run.
			udp.send(TwoUtil.intTobytes(1));
			Thread.sleep(300);
			assertNull(crash[0]);
		} finally {
			// The socket is closed and the previous handler restored even if the assertion fails.
			udp.close();
			Thread.setDefaultUncaughtExceptionHandler(previous);
		}
	}
}
