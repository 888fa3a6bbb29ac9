/*
 * Runs a gomoku game between a human and the machine on a padded grid of Player values, draws it
 * on the parent view's surface holder, and chooses the machine's replies. A human move arrives
 * through touch or onTouchEvent, which place the stone, pass the turn to Player.Machine, call
 * CheckEnd and send result codes to the parent. The machine then runs getGenResult, whose
 * recursive genMoves search sets winBoard, loseBoard and winMoves; when no win is found, it falls
 * back to the cell scores that evalueGomokuBoard adds into evBoard. board has a one-cell ring of
 * Player.Out, so lookups one step past the playing area stay in range, and OffsetW/OffsetH convert
 * map coordinates to board indices. Fields such as depth, xMachineMove, yMachineMove and degerous
 * are shared between the search, the line checks and drawing.
 */
package belvitec;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import nhp.otk.game.caro.GameView;

import tiles.MapGame;

import utilities.GoUtil;
import utilities.Util;

public class GomokuBoard {
	/**
	 * Pixel size of one cell, used both to map touches to cells and to lay out the drawing.
	 */
	public static final int GRID=64;
	/**
	 * Number of top-scored candidates taken for each side at each search level; genMoves fills
	 * slots 1 to MaxBreadth, so the arrays hold MaxBreadth+1.
	 */
	public static final int MaxBreadth=8;
	/**
	 * Recursion cap for genMoves; winMoves is indexed by depth from 1 up to this value.
	 */
	public static final int DepthMax=21;	
	public Player CurrPlayer=Player.None,End=Player.None;
	public EValueBoard evBoard;
	public int Msg=0,OffsetW=1,OffsetH=1;
	public int hT,wT;
	/**
	 * Indexed by the number of stones (0 to 4) in a five-cell window. When evalueGomokuBoard
	 * scores for Machine, windows holding machine stones use KScore and windows holding human
	 * stones use TScore; scoring for Human swaps them. Example: a window with three machine stones
	 * adds 256 to each of its empty cells when scoring for Machine, and 85 when scoring for Human.
	 */
	public int TScore[]= {0, 1, 9, 85, 769};
	public int KScore[]= {0, 2, 28, 256, 2308}; 
	/**
	 * Indexed [row][column], sized (hT+2) by (wT+2); rows and columns 0 and hT+1 / wT+1 are the
	 * Out ring.
	 */
	public  Player board[][];
	public boolean winBoard,loseBoard;
	/**
	 * winMoves[d] holds the machine move tried at search depth d, so winMoves[1] is the first move
	 * of the line that set winBoard.
	 */
	public Node winMoves[],myMoves[],hisMoves[];
	private List<Node> degerous = new ArrayList<Node>();
	private Paint paint;
	private int idraw = 0;
	private int xMachineMove;
	private int yMachineMove;
	/**
	 * wT and hT must be read from MapGame before board is sized, and Parent must be set before
	 * initBoard, because initBoard ends by drawing through Parent's holder.
	 */
	public GomokuBoard(GameView parent) {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setStrokeWidth(4);
		idraw  = 0;
		depth=0;
		winMoves=new Node[DepthMax+1];
		myMoves=new Node[MaxBreadth+1]; hisMoves=new Node[MaxBreadth+1];
		Parent=parent;
		wT=MapGame.wT;
		hT=MapGame.hT;
		board=new Player[hT+2][wT+2];
		evBoard=new EValueBoard(this);
		initBoard();
	}
	public GameView Parent;
	/**
	 * xT and yT are map coordinates, shifted here into board indices past the Out ring.
	 */
	public void touch(int xT,int yT){
		xT+=OffsetW;yT+=OffsetH;
		Util.log(xT,yT,board[yT][xT]);
		// The move is taken only on an empty cell, on the human's turn and before any winner
		// exists; otherwise the touch is ignored.
		if (board[yT][xT]==Player.None && CurrPlayer==Player.Human&&End==Player.None){
			board[yT][xT]=CurrPlayer;
			// The turn passes to Machine before CheckEnd, so machineTurn's guard lets the reply
			// run unless the human has just finished the game.
			CurrPlayer=Player.Machine;
			End=CheckEnd(yT, xT);
			if(End!=Player.None){
				// Message 1 reports a human win and message 2 a machine win.
				if(End==Player.Human)	Parent.SendMessage(1);				
				if(End==Player.Machine)	Parent.SendMessage(2);				
			}	
			machineTurn();
		}
	}
	/**
	 * Resets evBoard and runs the search. On a found win it plays winMoves[1]. Otherwise it scores
	 * the board for Machine and takes the node getMaxNode returns; unless the search saw a loss,
	 * it then zeroes that pick's score and asks again a random 0 to 3 times. Example: num=2 makes
	 * it play the third pick instead of the first.
	 */
	private void machineTurn() {
		if (CurrPlayer==Player.Machine && End==Player.None){
		    evBoard.initBoard();
			getGenResult();
			Node tempMove;
			int num;
		    if (winBoard) {
		    	GoUtil.Log("Machine will win");
		    	tempMove=winMoves[1];
		    }
		    else{
		    	GoUtil.Log("Machine unknow");
		    	evBoard.initBoard();
		    	evalueGomokuBoard(Player.Machine);
		    	tempMove = evBoard.getMaxNode();
		    	if(!loseBoard ){
		    	   Random rnd = new Random();
				   num = rnd.nextInt(4);
				   for (int j=0;j<num;j++){
					   evBoard.board[tempMove.yT][tempMove.xT]=0; 
					   tempMove = evBoard.getMaxNode();
				   }   
		    	}
		    }
		    // The map is written in map coordinates, so the border offsets are removed from the
		    // board indices.
		    Parent.map.set(tempMove.xT-OffsetW, tempMove.yT-OffsetH, (byte)2);
	    	
		    Util.log("machine",tempMove.xT,tempMove.yT);
		    yMachineMove = tempMove.yT;
			xMachineMove = tempMove.xT;
			board[yMachineMove][xMachineMove]=CurrPlayer;
			CurrPlayer=Player.Human;
			End=CheckEnd(yMachineMove, xMachineMove);
			if(End!=Player.None){
				if(End==Player.Human)	Parent.SendMessage(1);				
				if(End==Player.Machine)	Parent.SendMessage(2);				
			}		
		}		
	}
	/**
	 * Follows the same turn flow as touch and machineTurn, but starts from pixel coordinates. It
	 * sends message 0 when a human move is accepted, records the degerous stones after the machine
	 * reply, and always redraws.
	 */
	public void onTouchEvent(MotionEvent event){
		Node tempMove;
		int num;
		// Pixel to cell: each cell is GRID pixels wide and the offset skips the border, so y=130
		// maps to row 130/64+1 = 3.
		int yT=(int)(event.getY()/GRID)+OffsetH;
		int xT=(int)(event.getX()/GRID)+OffsetW;			
		// Touching an occupied cell changes nothing and only leads to the redraw at the end.
		if (board[yT][xT]==Player.None){	
			if (CurrPlayer==Player.Human&&End==Player.None){
				Parent.SendMessage(0);			
				board[yT][xT]=CurrPlayer;
				CurrPlayer=Player.Machine;
				End=CheckEnd(yT, xT);
				if(End!=Player.None){
					if(End==Player.Human)	Parent.SendMessage(1);				
					if(End==Player.Machine)	Parent.SendMessage(2);				
				}	
			}
			if (CurrPlayer==Player.Machine && End==Player.None){
			    evBoard.initBoard();
				getGenResult();
			    if (winBoard) {
			    	GoUtil.Log("Machine will win");
			    	tempMove=winMoves[1];
			    }
			    else{
			    	GoUtil.Log("Machine unknow");
			    	evBoard.initBoard();
			    	evalueGomokuBoard(Player.Machine);
			    	tempMove = evBoard.getMaxNode();
			    	if(!loseBoard ){
			    	   Random rnd = new Random();
					   num = rnd.nextInt(4);
					   for (int j=0;j<num;j++){
						   evBoard.board[tempMove.yT][tempMove.xT]=0; 
						   tempMove = evBoard.getMaxNode();
					   }   
			    	}
			    }
			    yMachineMove = tempMove.yT;
				xMachineMove = tempMove.xT;
				board[yMachineMove][xMachineMove]=CurrPlayer;
				CurrPlayer=Player.Human;
				// Must follow the updates to xMachineMove, yMachineMove and board, because the
				// line checks scan outward from that cell.
				checkDegerous();
				End=CheckEnd(yMachineMove, xMachineMove);
				if(End!=Player.None){
					if(End==Player.Human)	Parent.SendMessage(1);				
					if(End==Player.Machine)	Parent.SendMessage(2);				
				}		
		     
			}
		}
		drawBoard();
	}

	/**
	 * Gathers the machine stones that the four direction checks report around the last machine
	 * move; drawBoard draws each of them.
	 */
	private void checkDegerous() {
		degerous.clear();
		degerous.addAll(checkDegerousRow());
		degerous.addAll(checkDegerousCol());
		degerous.addAll(checkDegerousCheoLen());
		degerous.addAll(checkDegerousCheoXuong());
		GoUtil.Log(degerous.size());
	}
	/**
	 * Walks right from the last machine move, collecting machine stones, then walks left from the
	 * cell before it, only counting. A human stone at either end subtracts one; empty or Out cells
	 * stop the walk. The list is kept only if the count reaches 3. Example: machine stones in
	 * columns 5, 6 and 7 with the move at 5, an empty cell at 8 and a human at 4 give 3 - 1 = 2,
	 * so the list is cleared.
	 */
	private List<Node> checkDegerousRow() {
		List<Node> r = new ArrayList<Node>();
		int count = 0;
		int x = xMachineMove;
		int y = yMachineMove;
		while (count < 5) {
			if (board[y][x] == Player.Machine) {
				r.add(new Node(y,x));
				count += 1;
				x++;
			} else if (board[y][x] == Player.Human){
				count -= 1;
				break;
			}
			else { 
				break;
			}
		}
		x = xMachineMove - 1;
		y = yMachineMove;
		while (count < 5) {
			if (board[y][x] == Player.Machine) {
				count += 1;
				x--;
			} else if (board[y][x] == Player.Human){
				count -= 1;
				break;
			}
			else {
				break;
			}
		}
		GoUtil.Log(count);
		if (count <3){
			r.clear();
		}
		return r;	
	}
	/**
	 * Same rule as the row check, walking down (y increasing) and then up.
	 */
	private List<Node> checkDegerousCol() {
		List<Node> r = new ArrayList<Node>();
		int count = 0;
		int x = xMachineMove;
		int y = yMachineMove;
		while (count < 5) {
			if (board[y][x] == Player.Machine) {
				r.add(new Node(y,x));
				count += 1;
				y++;
			} else if (board[y][x] == Player.Human){
				count -= 1;
				break;
			}
			else { 
				break;
			}
		}
		x = xMachineMove;
		y = yMachineMove - 1;
		while (count < 5) {
			if (board[y][x] == Player.Machine) {
				count += 1;
				y--;
			} else if (board[y][x] == Player.Human){
				count -= 1;
				break;
			}
			else {
				break;
			}
		}
		GoUtil.Log(count);
		if (count <3){
			r.clear();
		}
		return r;	
	}
	/**
	 * Same rule, walking down-right (x and y increasing) and then up-left.
	 */
	private List<Node> checkDegerousCheoLen() {
		List<Node> r = new ArrayList<Node>();
		int count = 0;
		int x = xMachineMove;
		int y = yMachineMove;
		while (count < 5) {
			if (board[y][x] == Player.Machine) {
				r.add(new Node(y,x));
				count += 1;
				x++;
				y++;
			} else if (board[y][x] == Player.Human){
				count -= 1;
				break;
			}
			else { 
				break;
			}
		}
		x = xMachineMove - 1;
		y = yMachineMove - 1;
		while (count < 5) {
			if (board[y][x] == Player.Machine) {
				count += 1;
				x--;
				y--;
			} else if (board[y][x] == Player.Human){
				count -= 1;
				break;
			}
			else {
				break;
			}
		}
		if (count <3){
			r.clear();
		}
		return r;	
	}
	/**
	 * Same rule, walking up-right (x up, y down) and then down-left.
	 */
	private List<Node> checkDegerousCheoXuong() {
		List<Node> r = new ArrayList<Node>();
		int count = 0;
		int x = xMachineMove;
		int y = yMachineMove;
		while (count < 5) {
			if (board[y][x] == Player.Machine) {
				r.add(new Node(y,x));
				count += 1;
				x++;
				y--;
			} else if (board[y][x] == Player.Human){
				count -= 1;
				break;
			}
			else { 
				break;
			}
		}
		x = xMachineMove - 1;
		y = yMachineMove + 1;
		while (count < 5) {
			if (board[y][x] == Player.Machine) {
				count += 1;
				x--;
				y++;
			} else if (board[y][x] == Player.Human){
				count -= 1;
				break;
			}
			else {
				break;
			}
		}
		GoUtil.Log(count);
		if (count <3){
			r.clear();
		}
		return r;	
	}

	/**
	 * Interior cells become None and the ring becomes Out; the human moves first, and the board is
	 * redrawn.
	 */
	public void initBoard(){
		for (int i=0;i<hT+2;i++){
			for (int j=0;j<wT+2;j++){
				if(i!=0&&j!=0&&i!=hT+1&&j!=wT+1)
					board[i][j]=Player.None;
				else
					board[i][j]=Player.Out;
			}
		}
		CurrPlayer=Player.Human;
		drawBoard();
	}
	public void drawBoard(){
		Canvas canvas = null;
		try {
	    	    // When no canvas can be locked, the method returns early; the finally block then
	    	    // sees null and skips the unlock.
	    	    canvas = Parent.getHolder().lockCanvas();
	    			synchronized (Parent.getHolder()) {
            	if (canvas == null)
                		return;
            	else {
	    	    		canvas.drawColor(Color.BLACK);
	            		Rect dst;
					    // The loop also covers the bottom row and right column of the ring, which
					    // are drawn as star cells; board index 1 maps to pixel 0 because the
					    // offset is subtracted.
					    for (int i=OffsetH;i<=hT+1;i++){
						    for (int j=OffsetW;j<=wT+1;j++){
						    	int left = (j-OffsetW)*GRID;
						    	int top = (i-OffsetH)*GRID;
						    	int right = left + GRID;
						    	int bottom = top + GRID;
						        dst = new Rect(left, top, right, bottom);
						        if(board[i][j]==Player.None){
						        	paint.setColor(Color.WHITE);
						        	canvas.drawRect(dst, paint);
						        }
								if(board[i][j]==Player.Human){
									paint.setColor(Color.WHITE);
									canvas.drawRect(dst, paint);
									paint.setColor(Color.GREEN);
									canvas.drawCircle(dst.left + GRID/2, dst.top + GRID/2, GRID/2.f, paint);
								}
								if(board[i][j]==Player.Machine){
									paint.setColor(Color.WHITE);
									canvas.drawRect(dst, paint);
									paint.setColor(Color.RED);
									canvas.drawLine(dst.left, dst.top,  dst.left + GRID, dst.top + GRID, paint);
									canvas.drawLine(dst.left, dst.top + GRID,  dst.left + GRID, dst.top, paint);
								}
						        if(board[i][j]==Player.Out){
									canvas.drawRect(dst, paint);
								    canvas.drawText("*", dst.left + GRID/2, dst.top + GRID/2 + 10, paint);
								}
						    }
					    }
					    paint.setColor(Color.MAGENTA);
					    canvas.drawRect(xMachineMove * GRID, yMachineMove * GRID, (xMachineMove-1) * GRID, (yMachineMove-1) * GRID, paint);
					    for(Node move : degerous){
					    	move.draw(canvas);
					    }
            	}                
       		}
		}finally {
			// Only a canvas that was actually locked is posted back.
			if (canvas != null) {
				Parent.getHolder().unlockCanvasAndPost(canvas);
			}
   		}
	}
	
	/**
	 * Scans the whole row rw, the whole column cl and both diagonals through (rw,cl) for five
	 * equal stones in a row. A five counts unless both cells just beyond it hold the opponent's
	 * stones. Example: human stones in columns 3 to 7 with machine stones at 2 and 8 are not a
	 * win. The Out ring keeps the end-cell reads inside the array.
	 */
	private Player CheckEnd(int rw, int cl){
		int i1,j1;
		boolean Human,Machine;
		for (j1=1;j1<=wT-4;j1++){
			Human=true;
			Machine=true;
			for (i1=0;i1<5;i1++){
				if(board[rw][j1+i1]!=Player.Human)
					Human=false;
				if(board[rw][j1+i1]!=Player.Machine)
					Machine=false;	
			}			
			if (Human && ((board[rw][j1-1]!=Player.Machine)||(board[rw][j1+5]!=Player.Machine)))
				return Player.Human;
			if (Machine && ((board[rw][j1-1]!=Player.Human)||(board[rw][j1+5]!=Player.Human)))
				return Player.Machine;
		}
		for (i1=1;i1<=hT-4;i1++){
			Human=true;
			Machine=true;
			for (j1=0;j1<5;j1++){
				if(board[i1+j1][cl]!=Player.Human)
					Human=false;
				if(board[i1+j1][cl]!=Player.Machine)
					Machine=false;	
			}	
			if (Human && ((board[i1-1][cl]!=Player.Machine)||(board[i1+5][cl]!=Player.Machine)))
				return Player.Human;
			if (Machine && ((board[i1-1][cl]!=Player.Human)||(board[i1+5][cl]!=Player.Human)))
				return Player.Machine;
		}

		// Slides back along the down-right diagonal until the row or the column reaches 1, then
		// scans windows while a full five still fits (i1+4 <= hT).
		i1=rw;j1=cl;
		while (i1>1 && j1>1){
			i1--;j1--;
		}
		while (i1<=hT-4&&j1<=wT-4){
			Human=true;
			Machine=true;
			for (int k=0;k<5;k++){
				if(board[i1+k][j1+k]!=Player.Human)
					Human=false;
				if(board[i1+k][j1+k]!=Player.Machine)
					Machine=false;	
			}			
			if (Human && ((board[i1-1][j1-1] != Player.Machine)||(board[i1+5][j1+5] != Player.Machine)))
				return Player.Human;
			if (Machine && ((board[i1-1][j1-1] != Player.Human)||(board[i1+5][j1+5] != Player.Human)))
				return Player.Machine;
			i1++;
			j1++;
		}
		// Slides down-left until row hT or column 1, then scans up-right windows while the top
		// cell row i1-4 is still at least 1.
		i1=rw;j1=cl;
		while (i1<hT&&j1>1){
			i1++;
			j1--;
		}
		while (i1>=5&&j1<=wT-4){
			Human=true;
			Machine=true;
			for (int k=0;k<5;k++){
				if(board[i1-k][j1+k]!=Player.Human)
					Human=false;
				if(board[i1-k][j1+k]!=Player.Machine)
					Machine=false;	
			}	
			if (Human && ((board[i1+1][j1-1]!=Player.Machine)||(board[i1-5][j1+5]!=Player.Machine)))
				return Player.Human;
			if (Machine && ((board[i1+1][j1-1]!=Player.Human)||(board[i1-5][j1+5]!=Player.Human)))
				return Player.Machine;
			i1--;
			j1++;
		}
		return Player.None;
	}
	
	
	/**
	 * Visits every five-cell window in four directions and counts its stones. Only windows holding
	 * stones of one side alone add a score to each of their empty cells; empty and mixed windows
	 * add nothing. A window flanked on both ends by the opponent sets the cell's whole running
	 * total to 0. With four stones, a cell with an empty neighbour along the line is doubled.
	 * Example: four machine stones and one empty cell, scored for Machine, give +2308 and then
	 * 4616.
	 */
	private void evalueGomokuBoard(Player player){
		int human,machine;
		int rw,cl,i;
		for(rw=1;rw<=hT;rw++)
			for(cl=1;cl<=wT-4;cl++){
				human=0;machine=0;
				for (i=0;i<5;i++){
					if(board[rw][cl+i]==Player.Human)
					 human++;
					if(board[rw][cl+i]==Player.Machine)
				     machine++;
				}
					
				
				if((human*machine==0)&&(human!=machine))
					for (i=0;i<5;i++)
					{					
					if(board[rw][cl+i]==Player.None){
						if(machine==0) {
							if(player==Player.Machine)
							{
								evBoard.board[rw][cl+i]+=TScore[human];
							}else{
								evBoard.board[rw][cl+i]+=KScore[human];
							}
							if((board[rw][cl-1]==Player.Machine)&&(board[rw][cl+5]==Player.Machine)) {
								evBoard.board[rw][cl+i]=0;
							}
						}
						
						if(human==0){
							if(player==Player.Human){
								evBoard.board[rw][cl+i]+=TScore[machine];
							}
							else	{
								evBoard.board[rw][cl+i]+=KScore[machine];
							}
							if (board[rw][cl-1]==Player.Human&&board[rw][cl+5]==Player.Human){
								evBoard.board[rw][cl+i]=0;
							}
						 }
						if (human==4||machine==4)
							if ((board[rw][cl+i-1]==Player.None)||(board[rw][cl+i+1]==Player.None)) 
								evBoard.board[rw][cl+i]=evBoard.board[rw][cl+i]*2;
						 
					}	
				}		
			}
		// Vertical windows: rw runs to hT-4, so rw+5 is at most hT+1 and stays in the ring.
		for(cl=1;cl<=wT;cl++)
			for(rw=1;rw<=hT-4;rw++)	{
				human=0;machine=0;
				for (i=0;i<5;i++){
					if(board[rw+i][cl]==Player.Human)human++;
					if(board[rw+i][cl]==Player.Machine)machine++;
				}
				if((human*machine==0)&&(machine-human!=0))
					for (i=0;i<5;i++){
					if(board[rw+i][cl]==Player.None){			
						if(machine==0){
							if(player==Player.Machine){
								evBoard.board[rw+i][cl]+=TScore[human];
							}
							else	{
								evBoard.board[rw+i][cl]+=KScore[human];
							}
							if((board[rw-1][cl]==Player.Machine)&&(board[rw+5][cl]==Player.Machine))
							{	evBoard.board[rw+i][cl]=0;
							}
						}
						if(human==0){
							if (player==Player.Human){
								evBoard.board[rw+i][cl]+=TScore[machine];
							}
							else{
								evBoard.board[rw+i][cl]+=KScore[machine];
							}
							if (board[rw-1][cl]==Player.Human&&board[rw+5][cl]==Player.Human) {
								evBoard.board[rw+i][cl]=0;
							}
						}
						if (human==4||machine==4)
							if ((board[rw+i-1][cl]==Player.None)||(board[rw+i+1][cl]==Player.None))
								evBoard.board[rw+i][cl]=2*evBoard.board[rw+i][cl];
					}					
				}	
		  }

		// Down-right diagonal windows, with both start indices kept so that offset +5 stays inside
		// the ring.
		for(rw=1;rw<=hT-4;rw++)
			for(cl=1;cl<=wT-4;cl++){
				human=0;machine=0;
				for (i=0;i<5;i++){
					if(board[rw+i][cl+i]==Player.Human)human++;
					if(board[rw+i][cl+i]==Player.Machine)machine++;
				}
				if(((human*machine)==0)&&(machine-human!=0))
					for (i=0;i<5;i++){
					if(board[rw+i][cl+i]==Player.None){				     					
						if(machine==0){
							if(player==Player.Machine){
								evBoard.board[rw+i][cl+i]+=TScore[human];
							}
							else{
								evBoard.board[rw+i][cl+i]+=KScore[human];
			                                    
							}
							if ((board[rw-1][cl-1]==Player.Machine)&&(board[rw+5][cl+5]==Player.Machine)) {
								evBoard.board[rw+i][cl+i]=0;
							}
						}
						if(human==0){
							if (player==Player.Human){						
								evBoard.board[rw+i][cl+i]+=TScore[machine];
							}
							else{
			                                    evBoard.board[rw+i][cl+i]+=KScore[machine];
							}
							if((board[rw-1][cl-1]==Player.Human)&&(board[rw+5][cl+5]==Player.Human)) {
			                                        evBoard.board[rw+i][cl+i]=0;
							}
						}
						if (human==4||machine==4)
							if ((board[rw+i-1][cl+i-1]==Player.None)||(board[rw+i+1][cl+i+1]==Player.None)) 
								evBoard.board[rw+i][cl+i]=2* evBoard.board[rw+i][cl+i];
					}                                 
				}
			}

		// Up-right diagonal windows start at row 5, so the top cell row rw-4 is at least 1.
		for(rw=5;rw<=hT;rw++)
			for(cl=1;cl<=wT-4;cl++){
				machine=0;human=0;
				
				for (i=0;i<5;i++){
					if(board[rw-i][cl+i]==Player.Human)	human++;
					if(board[rw-i][cl+i]==Player.Machine)machine++;
				}
	
				if((human*machine)==0&&(human-machine)!=0)
					for (i=0;i<5;i++){
						if(board[rw-i][cl+i]==Player.None){				     
							if(machine==0){
								if(player==Player.Machine){
									evBoard.board[rw-i][cl+i]+=TScore[human];
								}
								else{
			                                        evBoard.board[rw-i][cl+i]+=KScore[human];
								}
								if((board[rw+1][cl-1]==Player.Machine)&&(board[rw-5][cl+5]==Player.Machine)) {
									evBoard.board[rw-i][cl+i]=0;
								}
							}
							if(human==0){
								if(player==Player.Human){
									evBoard.board[rw-i][cl+i]+=TScore[machine];
								}
								else{
			                                        evBoard.board[rw-i][cl+i]+=KScore[machine];
								}
								if((board[rw+1][cl-1]==Player.Human)&&(board[rw-5][cl+5]==Player.Human)) {
			                                            evBoard.board[rw-i][cl+i]=0;
			                                        }
							}
							if (human==4||machine==4)
								if ((board[rw-i+1][cl+i-1]==Player.None)||(board[rw-i-1][cl+i+1]==Player.None)) 
									evBoard.board[rw-i][cl+i]=2*evBoard.board[rw-i][cl+i];
						}                                
					}
			}
	}
	
	/**
	 * Gives Br this Parent, resets it through initBoard (which also sets Br's turn to Human and
	 * draws), attaches a new EValueBoard and copies every cell, ring included. The loops use this
	 * board's size, so Br.board must be at least as large.
	 */
	public void CopyTo(GomokuBoard Br){
		int rw,cl;
		
		Br.Parent=this.Parent;
		Br.initBoard();
		Br.evBoard=new EValueBoard(Br);
		for (rw=0;rw<hT+2;rw++)
			for (cl=0;cl<wT+2;cl++)
				Br.board[rw][cl]=this.board[rw][cl];
	}

	public int depth;
	// Tries the best machine moves against the best human replies, recursing until a forced win or loss is found.
	 public void genMoves(){
		// The local myMoves and hisMoves hide the fields, so each recursion level keeps its own
		// candidate lists across the recursive call.
		int rw,cl,cl1,rw1;
		boolean lose;
		Node hisMove;
		Node myMoves[]=new Node[MaxBreadth+1],hisMoves[]=new Node[MaxBreadth+1];
		if (depth<DepthMax) {
			depth++;lose=false;
			winBoard=false;
			evBoard.initBoard();
	     	evalueGomokuBoard(Player.Machine);	
			// Taking the top node and zeroing its score makes the next getMaxNode call return a
			// different cell, which yields the MaxBreadth best cells in turn.
			for(int k=1;k<= MaxBreadth;k++){  
				 myMoves[k]=evBoard.getMaxNode();
				 evBoard.board[myMoves[k].yT][myMoves[k].xT]=0;
			} 
			for (int m = 1; m <= MaxBreadth; m++) {
				Node move = myMoves[m];
				rw = move.yT;
				cl = move.xT;
				winMoves[depth] = move;
				// The stone is placed only for the trial; every exit path sets the cell back to
				// None.
				board[rw][cl] = Player.Machine;
				evBoard.initBoard();
				// The board is rescored from the human's side with the trial machine stone in
				// place, giving the replies to try.
				evalueGomokuBoard(Player.Human);
				for (int k = 1; k <= MaxBreadth; k++) {
					hisMoves[k] = evBoard.getMaxNode();
					evBoard.board[hisMoves[k].yT][hisMoves[k].xT] = 0;
				}
				for (int j = 1; j <= MaxBreadth; j++) {
					hisMove = hisMoves[j];
					rw1 = hisMove.yT;
					cl1 = hisMove.xT;
					board[rw1][cl1] = Player.Human;
					// The loss check comes first and returns before the win check, so a human five
					// from this reply wins out over a machine five.
					if (CheckEnd(rw, cl) == Player.Machine) {
						winBoard = true;
					}
					if (CheckEnd(rw1, cl1) == Player.Human) {
						lose = true;
					}
					if (lose) {
						loseBoard = true;
						board[rw1][cl1] = Player.None;
						board[rw][cl] = Player.None;
						// Each return lowers depth, so the caller gets its own depth back.
						depth--;
						return;
					}
					if (winBoard) {
						board[rw1][cl1] = Player.None;
						board[rw][cl] = Player.None;
						depth--;
						return;
					}
					// The search goes one level deeper with both trial stones still on the board.
					genMoves();
					board[rw1][cl1] = Player.None;
				}
				board[rw][cl] = Player.None;
			}
			depth--;
		}
	}
	
	/**
	 * Clears both flags and refills winMoves before the search; message 3 is sent only when a win
	 * was found and no loss was seen.
	 */
	public void getGenResult(){
		loseBoard=false;winBoard=false;
		winMoves=new Node[DepthMax+1];
		for (int i=0;i<=DepthMax;i++)
			winMoves[i]=new Node();
		for(int i=0;i<MaxBreadth;i++)
		  myMoves[i]=new Node();
		// Each search starts at depth 0; genMoves raises depth for its level and lowers it on leaving.
		depth=0;
		genMoves();
		
		if (winBoard && (!loseBoard))
			Parent.SendMessage(3);
	}
	/**
	 * Clears, twice, the point that Parent.map.getLastPoint returns, both in the map and in board
	 * (shifted by the offsets), then gives the turn back to the human.
	 */
	public void undo() {
	Point pll = Parent.map.getLastPoint();
	Parent.map.set(pll.x, pll.y, (byte)0);
	board[pll.y+OffsetH][pll.x+OffsetW] = Player.None;
	pll = Parent.map.getLastPoint();
	Parent.map.set(pll.x, pll.y, (byte)0);
	board[pll.y+OffsetH][pll.x+OffsetW] = Player.None;
    CurrPlayer = Player.Human;
	}
}
