/*
 * Keeps an integer score for each board cell, padded with a one-cell border, and finds the
 * highest-scoring interior cell.
 */
package belvitec;

import android.util.Log;

public class EValueBoard {
	
	public int wT;
	public int hT;
	
	public int[][] board;
	
	public EValueBoard(GomokuBoard gBoard) {
		wT = gBoard.wT;
		hT = gBoard.hT;
		// The two extra rows and columns form the border around the hT by wT cells taken from the
		// GomokuBoard.
		board = new int[hT+2][wT+2];
		
		initBoard();
	}
	
	
	public void initBoard(){		
		for (int i=0; i < hT+2; i++) {
			for (int j=0; j < wT+2; j++) {
				board[i][j]=0;
			}
		}
	}
	
	public Node getMaxNode() {
		int i, j;
		int valueMax = 0;
		Node node = new Node();
		
		// Scans only the interior, and ties keep the first cell in row-major order; if no score is
		// above 0, the node keeps xT, yT and value at 0.
		for (i=1; i<=hT; i++) {
			for (j=1; j<=wT; j++) {
				if (board[i][j] > valueMax) {
					node.xT = j;
					node.yT = i;
					valueMax = board[i][j];
					node.value = valueMax;
				}
			}
		}
		return node;
	}
	
	public void showLog() {
		int i, j;
		String string = "";
		for (i=0; i<hT+2; i++) {
			for (j=0; j<wT+2; j++) {
				if (board[i][j] != 0 )
					string += j + "," + i + ":" + board[i][j] + " ";
			}
		}
		Log.v("MyDebug", string);
	}

}
