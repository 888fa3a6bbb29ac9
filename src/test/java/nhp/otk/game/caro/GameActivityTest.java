/*
 * Drives the single-player caro game under Robolectric: each test starts TopActivity, presses its
 * play-one button, builds the GameActivity from the intent that click recorded and then works on
 * its GameView. Moves arrive in two ways: as screen taps routed through onTouchEvent, or as direct
 * calls to player1.touch. The put helper writes stones straight into both the map and GomokuBoard
 * to set up a position. The two boards index differently: map.maps is [column][row], while
 * GomokuBoard.board is [row + 1][column + 1] inside a ring of Player.Out. Assertions then read the
 * map, the board, the status field, the app's counters and the views.
 */
package nhp.otk.game.caro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;

import belvitec.Player;

/**
 * NATIVE graphics mode makes draw paint into a real Bitmap and Canvas, so the drawing code runs
 * for each game state drawn here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {
	private GameActivity ga;
	private GameView gv;

	@Before
	public void playOneFromTheMenu() {
		TopActivity top = Robolectric.setupActivity(TopActivity.class);
		// The click only records the intent; Robolectric does not launch the activity, so it is
		// built from that intent with whatever extras the menu put in it.
		top.findViewById(R.id.btnPlayOne).performClick();
		ga = Robolectric.buildActivity(GameActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
		// The view is read once; later tests call play() on this same view to start fresh rounds.
		gv = ga.gv;
	}

	/** A tap as GameView takes it: down and up at one point of the screen, in the 320-wide design units. */
	private void tap(float x, float y) {
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; the design
		// units are multiplied by GameView.RATE to give pixels.
		gv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * GameView.RATE, y * GameView.RATE, 0));
		gv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * GameView.RATE, y * GameView.RATE, 0));
		// Runs the work the touch posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tapCell(int column, int row) {
		// Cells are 32 units wide, so +16 aims at the centre, and map.x and map.y shift to where
		// the map sits; cell (15, 22) is tapped at 496 + map.x, 720 + map.y.
		tap(column * 32 + 16 + gv.map.x, row * 32 + 16 + gv.map.y);
	}

	/** A stone already on the board, in the map and in GomokuBoard. */
	private void put(int column, int row, Player player) {
		// The map holds 1 for the human and 2 for the machine, as the assertions below read it.
		gv.map.set(column, row, (byte) (player == Player.Human ? 1 : 2));
		// GomokuBoard is indexed row first with one extra cell on each side, so map cell (15, 22)
		// is board[23][16].
		gv.gomokuboard.board[row + 1][column + 1] = player;
	}

	private void draw() {
		// The bitmap takes the view's static width and height.
		gv.doDraw(new Canvas(Bitmap.createBitmap(GameView.width, GameView.height, Bitmap.Config.ARGB_8888)));
	}

	private String text(int id) {
		return ((TextView) ga.findViewById(id)).getText().toString();
	}

	@Test
	public void tapUndoWinAndNextMatch() {
		tapCell(15, 22);
		assertEquals(1, gv.map.maps[15][22]);
		// One tap gives two history entries: the human stone and the machine's reply.
		assertEquals(2, gv.map.histories.size());
		Point reply = gv.map.getLastPoint();
		assertEquals(2, gv.map.maps[reply.x][reply.y]);
		assertEquals(Player.Machine, gv.gomokuboard.board[reply.y + 1][reply.x + 1]);
		draw();

		// Tapping the machine's occupied cell adds nothing, so the history stays at two.
		tapCell(reply.x, reply.y);
		assertEquals(2, gv.map.histories.size());

		View undo = ga.findViewById(R.id.btnUndo);
		assertTrue(undo.isShown());
		// Undo takes back both the reply and the human stone, in the map and in GomokuBoard alike.
		undo.performClick();
		assertEquals(0, gv.map.maps[15][22]);
		assertEquals(0, gv.map.maps[reply.x][reply.y]);
		assertEquals(Player.None, gv.gomokuboard.board[23][16]);
		assertEquals(0, gv.map.histories.size());
		tapCell(15, 22);
		assertEquals(2, gv.map.histories.size());

		// Four human stones fill columns 12 to 15 of row 27, so the tap at column 16 makes five in
		// a row.
		for (int column = 12; column < 16; column++)
			put(column, 27, Player.Human);
		tapCell(16, 27);
		assertEquals(1, gv.status);
		assertEquals(1, gv.app.score);
		assertEquals("score:1", text(R.id.txtScore));
		// Once the match is won, the undo button is gone.
		assertEquals(View.GONE, ga.findViewById(R.id.btnUndo).getVisibility());
		draw();

		// Taps the middle of the screen's width, 80 design units above its bottom, on the won-game
		// screen drawn just before; status returns to 0 and the board is cleared for the next
		// match.
		tap(GameView.width / GameView.RATE / 2, GameView.height / GameView.RATE - 80);
		assertEquals(0, gv.status);
		assertEquals("match:1", text(R.id.txtMatch));
		assertEquals(0, gv.map.histories.size());
		assertEquals(0, gv.map.maps[16][27]);
		tapCell(16, 27);
		assertEquals(2, gv.map.histories.size());

		// The next-match button does the same and counts another match.
		ga.findViewById(R.id.btnNextMatch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("match:2", text(R.id.txtMatch));
		assertEquals(0, gv.map.histories.size());
	}

	@Test
	public void fiveEndsUnlessCappedByTheOpponentAndTheFrameIsNoCap() {
		// Machine stones at columns 10 and 16 cap a human line from 11 to 14; playing column 15
		// makes a five blocked at both ends, which ends nothing.
		put(10, 30, Player.Machine);
		for (int column = 11; column < 15; column++)
			put(column, 30, Player.Human);
		put(16, 30, Player.Machine);
		gv.player1.touch(15 * 32 + 16, 30 * 32 + 16);
		assertEquals(Player.None, gv.gomokuboard.End);
		assertEquals(0, gv.status);

		// play() starts a fresh round on the same view.
		gv.play();
		for (int column = 1; column < 5; column++)
			put(column, 40, Player.Human);
		put(5, 40, Player.Machine);
		// This five runs from column 0 to 4 and is capped by the machine only at column 5; the
		// board's Out border at the other end is no cap, so the human wins.
		gv.player1.touch(16, 40 * 32 + 16);
		assertEquals(Player.Human, gv.gomokuboard.End);
		assertEquals(1, gv.status);
	}

	@Test
	public void edgeCellsArePlayedAndRepliesStayOnTheMap() {
		// Corners and edges of the map, with 29 the highest column and 44 the highest row these
		// tests use.
		int[][] cells = {{0, 20}, {29, 44}, {29, 10}, {15, 44}, {28, 43}, {0, 0}};
		for (int[] cell : cells) {
			// play() clears the previous round, which is why each cell expects exactly two history
			// entries.
			gv.play();
			gv.player1.touch(cell[0] * 32 + 16, cell[1] * 32 + 16);
			assertEquals(1, gv.map.maps[cell[0]][cell[1]]);
			assertEquals(2, gv.map.histories.size());
			// getLastPoint must index the map without going out of range, so the reply lies on it.
			Point reply = gv.map.getLastPoint();
			assertEquals(2, gv.map.maps[reply.x][reply.y]);
			Player[][] board = gv.gomokuboard.board;
			// The border ring of GomokuBoard must stay Player.Out after every move, even beside
			// the edge.
			for (int row = 0; row < board.length; row++)
				for (int column = 0; column < board[0].length; column++)
					if (row == 0 || column == 0 || row == board.length - 1 || column == board[0].length - 1)
						assertEquals(Player.Out, board[row][column]);
		}
	}

	@Test
	public void mapWinsInEachDirection() {
		// Anti-diagonal, vertical, diagonal and horizontal steps, as (column, row) deltas.
		int[][] directions = {{1, -1}, {0, 1}, {1, 1}, {1, 0}};
		for (int[] d : directions) {
			gv.play();
			// i from -2 to 1 puts four stones through (10, 20); for {1, -1} they are (8, 22), (9,
			// 21), (10, 20) and (11, 19), and the fifth, at i = 2, is (12, 18).
			for (int i = -2; i < 2; i++)
				gv.map.set(10 + i * d[0], 20 + i * d[1], (byte) 1);
			assertNull(gv.map.win(10, 20));
			assertEquals(0, gv.status);
			gv.map.set(10 + 2 * d[0], 20 + 2 * d[1], (byte) 1);
			// win returns the five points of the line, and by then status is 1.
			assertEquals(5, gv.map.win(10, 20).size());
			assertEquals(1, gv.status);
		}
	}

	@Test
	public void machineFiveLosesAndNextMatchFollows() {
		// Four machine stones wait on row 35; the human's tap far away lets the machine complete
		// its five, which sets status to -1 and counts a point in scorefriend.
		for (int column = 10; column < 14; column++)
			put(column, 35, Player.Machine);
		tapCell(15, 20);
		assertEquals(-1, gv.status);
		assertEquals(1, gv.app.scorefriend);
		assertEquals(Player.Machine, gv.gomokuboard.End);
		draw();
		// The same tap used after a human win starts the next match here too.
		tap(GameView.width / GameView.RATE / 2, GameView.height / GameView.RATE - 80);
		assertEquals(0, gv.status);
		assertEquals(0, gv.map.histories.size());
	}

	@Test
	public void machineBlocksAFourOnAnAntiDiagonalInTheBottomRows() {
		// Human stones at (5, 44), (6, 43) and (7, 42); the tap at (8, 41) makes four rising to
		// the right, and the machine is expected to block at (9, 40).
		for (int i = 0; i < 3; i++)
			put(5 + i, 44 - i, Player.Human);
		tapCell(8, 41);
		assertEquals(2, gv.map.maps[9][40]);
	}

	@Test
	public void searchFindsTheWinBeyondItsFirstLineAndPlaysItsFirstMove() {
		// Three human and three machine stones set up a position in which, after the human tap at
		// (15, 22), the search sets winBoard with a line that reaches past its first move.
		put(14, 21, Player.Human);
		put(11, 24, Player.Human);
		put(10, 21, Player.Human);
		put(15, 20, Player.Machine);
		put(13, 24, Player.Machine);
		put(13, 21, Player.Machine);
		tapCell(15, 22);
		assertTrue(gv.gomokuboard.winBoard);
		Point reply = gv.map.getLastPoint();
		// winMoves holds board coordinates, one more than the map's; the reply played must be the
		// move at index 1.
		assertEquals(reply.x + 1, gv.gomokuboard.winMoves[1].xT);
		assertEquals(reply.y + 1, gv.gomokuboard.winMoves[1].yT);
	}

	@Test
	public void leavingTheGameReleasesTheAccelerometer() {
		// A second GameActivity is built from the same intent, so the accelerometer can be added
		// before setup registers any listener.
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, ga.getIntent());
		SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
		// Without this, the activity would find no accelerometer to listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		GameView view = game.setup().get().gv;
		// The GameView itself is the registered listener.
		assertTrue(shadowOf(sensors).hasListener(view));
		// Running the lifecycle down to destroy must unregister it.
		game.pause().stop().destroy();
		assertFalse(shadowOf(sensors).hasListener(view));
	}
}
