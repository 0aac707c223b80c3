/*
 * Keeps the 9x9 game state and draws it: balls maps each ball to a two-digit position key "xy",
 * pos_mapping maps that key back, and each placement or removal in the shown code updates both.
 * drawBoard paints the grid, queues start_point balls and calls showBall, which puts queued balls
 * on random free cells through getNewBall and previews the next batch on the bar. After a ball
 * lands, checkLines looks for a run of five same-id balls in four directions, clears the first run
 * it finds and adds to the static score. getFindPos and cleanCheckPoint share toCheckPoint and
 * checkedPoint as a search frontier and a visited set over empty cells.
 */
package com.zaldazo.funball;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Board implements IBoard {
	/**
	 * Maps each ball to its key; the ball at column 3, row 7 maps to "37". onBoard searches the
	 * values.
	 */
	private Hashtable balls = new Hashtable();
	/**
	 * Maps a key to the ball on that cell; a key with a coordinate off the grid, such as "1-1" or
	 * "810", matches no ball.
	 */
	private Hashtable pos_mapping = new Hashtable();
	public static int start_x=1;
	public static int start_y=1;
	/**
	 * Pixel size of one cell; with start_x at 1, grid line n lies at 1 + 13n.
	 */
	public static int destance = 13;	
	/**
	 * Static, so each constructor call replaces it for every Board, while Ball and CtrlRect keep
	 * the reference they were given.
	 */
	private static Graphics g;
	private int active_posx;
	private int active_posy;
	private CtrlRect ctrlRect;
	/**
	 * Frontier of cells still to visit in getFindPos, each held as a new Ball that carries only a
	 * position; static, so every board shares it.
	 */
	private static Vector toCheckPoint = new Vector();
	/**
	 * Visited set keyed by "xy"; getFindPos skips any cell already in it.
	 */
	private Hashtable checkedPoint = new Hashtable();
	private static String timer;
	/**
	 * Balls waiting to be placed, shown on the bar until the next showBall.
	 */
	private Vector cacheBalls = new Vector();
	private Vector toCheckPoint2 = new Vector();
	/**
	 * Size of the opening batch; showBall skips line checks for a batch of exactly this size.
	 */
	private static int start_point = 7;
	Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);  
	Font en_font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	/**
	 * Running total, static and so shared by every board.
	 */
	public static int score = 0;
	public Board(Graphics g) {
		this.g = g;
		this.ctrlRect = new CtrlRect(g);
	}
	public void hideAll() {
		

		
	}
	/**
	 * Puts every queued ball on a random free cell and checks it for lines, except for the first
	 * batch; a ball for which getNewBall finds no cell is left out. It then queues number new
	 * balls and previews them on the bar.
	 */
	public void showBall(int number) {
		int size = cacheBalls.size();
		for(int i=0;i<size;i++){
			IBall ball = (IBall)cacheBalls.elementAt(i);
			ball= this.getNewBall(ball);
			if(ball==null){
				continue;
			}
			// Drawn first, so that a line it completes is hidden with it.
			ball.show();
			// Only a batch of exactly start_point balls skips the check; drawBoard queues that
			// batch and then passes 3, so the next batch is checked.
			if(size!=start_point){
				this.checkLines(ball);
			}
		}
		// Emptied before refilling, so each queued ball is placed only once.
		cacheBalls.removeAllElements();
		for(int i=0;i<number;i++){
			IBall ball = new Ball(g);			
			cacheBalls.addElement(ball);			
			ball.showOnBar(i);
		}
	}

	public void showBallAt(int pos_x, int pos_y) {
		IBall ball = new Ball(g);
		ball.show(pos_x,pos_y);
	}

	public void hideBallAt(int pos_x, int pos_y) {
		
	}
	
	/**
	 * Returns the same-id balls that touch ball in one unbroken run up and down its column, or
	 * null when fewer than four do, so a line needs five including ball. Example: matches in rows
	 * 2 to 6 and ball at row 4: the downward walk finds rows 5 and 6 and stops at 7, the upward
	 * walk finds 3 and 2 and stops at 1, giving four.
	 */
	private Vector  checkVertical(IBall ball) {
		int linkball = 0;
		int pos_x = ball.getPosX();
		int pos_y = ball.getPosY();
		String id = ball.getID();		
		
		Vector vlinkballs = new Vector();
		// ball counts toward the five when it is already in pos_mapping, as getNewBall leaves it.
		for (int i = 0; i < 9; i++) {
			IBall posBall = (IBall) pos_mapping.get(pos_x + "" + i);
			if(posBall==null){
				
			}else if(posBall.getID().equals(id)){
				vlinkballs.addElement(posBall);
			}						
		}
		
		Vector reallink = new Vector();
		// Fewer than five matches in the column cannot hold a run of five, so the walks are
		// skipped.
		if (vlinkballs.size() >= 5) {			
			boolean afterfind = true;
			boolean beforefind = true;
			
			for (int i = pos_y + 1; i < 9; i++) {
				for (int j = 0; j < vlinkballs.size(); j++) {
					IBall vball = (IBall) vlinkballs.elementAt(j);
					if (vball.getPosY() == i) {
						reallink.addElement(vball);
						linkball++;
						break;
					} else if (j == vlinkballs.size() - 1) {
						afterfind = false;
						break;
					}
				}
				if (!afterfind)
					break;
			}
			
			for (int i = pos_y - 1; i >= 0; i--) {
				for (int j = 0; j < vlinkballs.size(); j++) {
					IBall vball = (IBall) vlinkballs.elementAt(j);
					if (vball.getPosY() == i) {
						reallink.addElement(vball);
						linkball++;
						break;
					} else if (j == vlinkballs.size() - 1) {
						beforefind = false;
						break;
					}
				}
				if (!beforefind)
					break;
			}
			
		}
		vlinkballs.removeAllElements();
		vlinkballs=null;
		if (linkball >= 4){ 			
			return reallink;
		}
		return null;		
	}
	/**
	 * Same run test along the diagonal where x - y stays constant. It is read from its cell with a
	 * 0 coordinate: for ball (2,5), pos is 3 and keys (0,3) to (8,11) are read, and those past row
	 * 8 find no ball.
	 */
	private Vector checkLeftTitled(IBall ball) {
		int linkball = 0;
		int pos_x = ball.getPosX();
		int pos_y = ball.getPosY();
		String id = ball.getID();		
		
		Vector linkballs = new Vector();
		int pos = 0;
		if(pos_y>= pos_x){
			pos = pos_y - pos_x;
			for (int i = 0; i < 9; i++) {
				IBall posBall = (IBall) pos_mapping.get(i + ""
						+ (i + pos));
				if(posBall==null){
					
				}else if(posBall.getID().equals(id)){
					linkballs.addElement(posBall);
				}						
			}
		}else{
			pos = pos_x-pos_y;
			for (int i = 0; i < 9; i++) {
				IBall posBall = (IBall) pos_mapping.get((i+pos) + ""
						+ (i));
				if(posBall==null){
					
				}else if(posBall.getID().equals(id)){
					linkballs.addElement(posBall);
				}						
			}
		}
		
		
		Vector reallink = new Vector();
		if (linkballs.size() >= 5) {			
			boolean afterfind = true;
			boolean beforefind = true;
			
			for (int i = pos_y + 1; i < 9; i++) {
				for (int j = 0; j < linkballs.size(); j++) {
					IBall lball = (IBall) linkballs.elementAt(j);
					// The x test keeps the walk on ball's diagonal, where the gathered balls
					// already lie.
					if (lball.getPosY() == i&&lball.getPosX() == pos_x+i-pos_y) {
						reallink.addElement(lball);
						linkball++;
						break;
					} else if (j == linkballs.size() - 1) {
						afterfind = false;
						break;
					}
				}
				if (!afterfind)
					break;
			}
			
			for (int i = pos_y - 1; i >= 0; i--) {
				for (int j = 0; j < linkballs.size(); j++) {
					IBall lball = (IBall) linkballs.elementAt(j);
					if (lball.getPosY() == i&&lball.getPosX() == pos_x+i-pos_y) {
						reallink.addElement(lball);
						linkball++;
						break;
					} else if (j == linkballs.size() - 1) {
						beforefind = false;
						break;
					}
				}
				if (!beforefind)
					break;
			}
			
		}
		linkballs.removeAllElements();
		linkballs=null;
		if (linkball >= 4)  			
			return reallink;		
		return null;		
	}
	/**
	 * Same run test along the diagonal where x + y stays constant; for ball (2,5) it reads (i, 7 -
	 * i), and keys with a negative row find no ball.
	 */
	private Vector checkRightTitled(IBall ball) {
		int linkball = 0;
		int pos_x = ball.getPosX();
		int pos_y = ball.getPosY();
		String id = ball.getID();		
		
		Vector linkballs = new Vector();
		int pos = 0;
		
		pos = pos_y+pos_x;
		for (int i = 0; i < 9; i++) {
			IBall posBall = (IBall) pos_mapping.get(i + ""
					+ (pos-i));
			if(posBall==null){
				
			}else if(posBall.getID().equals(id)){
				linkballs.addElement(posBall);
			}						
		}
		
		
		Vector reallink = new Vector();
		if (linkballs.size() >= 5) {			
			boolean afterfind = true;
			boolean beforefind = true;
			
			for (int i = pos_y + 1; i < 9; i++) {
				for (int j = 0; j < linkballs.size(); j++) {
					IBall lball = (IBall) linkballs.elementAt(j);
					if (lball.getPosY() == i&&lball.getPosX() == pos_x + pos_y-i) {
						
						reallink.addElement(lball);
						linkball++;
						break;
					} else if (j == linkballs.size() - 1) {
						afterfind = false;
						break;
					}
				}
				if (!afterfind)
					break;
			}
			
			for (int i = pos_y - 1; i >= 0; i--) {
				for (int j = 0; j < linkballs.size(); j++) {
					IBall lball = (IBall) linkballs.elementAt(j);
					if (lball.getPosY() == i&&lball.getPosX() == pos_x + pos_y-i) {
						
						reallink.addElement(lball);
						linkball++;
						break;
					} else if (j == linkballs.size() - 1) {
						beforefind = false;
						break;
					}
				}
				if (!beforefind)
					break;
			}
			
		}
		linkballs.removeAllElements();
		linkballs=null;
		if (linkball >= 4)  			
			return reallink;		
		return null;		
	}
	/**
	 * Same run test along row pos_y, walking by column instead of by row.
	 */
	private Vector checkHorizen(IBall ball) {
		int linkball = 0;
		int pos_x = ball.getPosX();
		int pos_y = ball.getPosY();
		String id = ball.getID();		
		
		Vector hlinkballs = new Vector();
		for (int i = 0; i < 9; i++) {
			IBall posBall = (IBall) pos_mapping.get(i + "" + pos_y);
			if(posBall==null){
				
			}else if(posBall.getID().equals(id)){
				hlinkballs.addElement(posBall);
			}				
		}
		
		Vector reallink = new Vector();
		if (hlinkballs.size() >= 5) {			
			boolean afterfind = true;
			boolean beforefind = true;
			
			for (int i = pos_x + 1; i < 9; i++) {
				
				for (int j = 0; j < hlinkballs.size(); j++) {
					IBall hball = (IBall) hlinkballs.elementAt(j);
					if (hball.getPosX() == i) {
						reallink.addElement(hball);
						linkball++;
						break;
					} else if (j == hlinkballs.size() - 1) {
						afterfind = false;
						break;
					}
				}
				if (!afterfind)
					break;
			}
			
			for (int i = pos_x - 1; i >= 0; i--) {
				for (int j = 0; j < hlinkballs.size(); j++) {
					IBall hball = (IBall) hlinkballs.elementAt(j);
					if (hball.getPosX() == i) {
						reallink.addElement(hball);
						linkball++;
						break;
					} else if (j == hlinkballs.size() - 1) {
						beforefind = false;
						break;
					}
				}
				if (!beforefind)
					break;
			}
			
		}
		hlinkballs.removeAllElements();
		hlinkballs=null;
		if (linkball>=4) {			
			return reallink;
		}
		return null;		
	}
	/**
	 * Tests the row, the column, the x + y diagonal and the x - y diagonal through ball, in that
	 * order. Each is searched only when a neighbouring cell on it holds a ball with ball's id. The
	 * first run found is cleared, and only its other balls are added to score, so five in a row
	 * adds 4; false is then returned, and true means nothing was cleared. A ball that completes
	 * two lines at once clears only the first.
	 */
	public  boolean checkLines(IBall ball) {
		boolean canAdd = true;
		int pos_x = ball.getPosX();
		int pos_y = ball.getPosY();
		String id = ball.getID();
		Vector hballs = null;
		// onBoard means the cell is taken, so this asks whether either neighbour holds any ball.
		if(this.onBoard(pos_x+1,pos_y)||this.onBoard(pos_x-1,pos_y)){
			IBall h1 = (IBall)pos_mapping.get((pos_x+1)+""+pos_y);
			IBall h2 = (IBall)pos_mapping.get((pos_x-1)+""+pos_y);
			if( (h1!=null&&h1.getID().equals(id)) || (h2!=null&&h2.getID().equals(id))){
				hballs = checkHorizen(ball);
				if(hballs!=null){
					for(int i=0;i<hballs.size();i++){
						IBall hball = (IBall)hballs.elementAt(i);
						hball.hide();
						// The key is read from balls before the ball leaves it; in the other order
						// the cell would stay in pos_mapping.
						pos_mapping.remove(balls.get(hball));
						balls.remove(hball);
						hball=null;
					}
					score+=hballs.size();
					canAdd = false;
					// The placed ball is not in the returned run, so it is hidden and unregistered
					// separately.
					ball.hide();
					pos_mapping.remove(balls.get(ball));
					balls.remove(ball);
					ball=null;
					rewriteScore();
					hballs.removeAllElements();
					hballs=null;
					return canAdd;
				}
			}
		
		}




		if(this.onBoard(pos_x,pos_y+1)||this.onBoard(pos_x,pos_y-1)){
			IBall v1 = (IBall)pos_mapping.get((pos_x)+""+(pos_y+1));
			IBall v2 = (IBall)pos_mapping.get((pos_x)+""+(pos_y-1));
			if( (v1!=null&&v1.getID().equals(id)) || (v2!=null&&v2.getID().equals(id))){
				Vector vballs = checkVertical(ball);
				if(vballs!=null){
					for(int i =0;i<vballs.size();i++){
						IBall vball = (IBall)vballs.elementAt(i);
						vball.hide();
						pos_mapping.remove(balls.get(vball));
						balls.remove(vball);
						vball=null;

					}
					score+=vballs.size(); 
					canAdd = false;
					ball.hide();
					pos_mapping.remove(balls.get(ball));
					balls.remove(ball);
					ball=null;
					rewriteScore();
					vballs.removeAllElements();
					vballs=null;
					return canAdd;
				}
			}
		
		}



	
		
		if(this.onBoard(pos_x+1,pos_y-1)||this.onBoard(pos_x-1,pos_y+1)){
			IBall r1 = (IBall)pos_mapping.get((pos_x+1)+""+(pos_y-1));
			IBall r2 = (IBall)pos_mapping.get((pos_x-1)+""+(pos_y+1));
			if( (r1!=null&&r1.getID().equals(id)) || (r2!=null&&r2.getID().equals(id))){
				Vector rballs = checkRightTitled(ball);
				if(rballs!=null){
					for(int i =0;i<rballs.size();i++){
						IBall rball = (IBall)rballs.elementAt(i);
						rball.hide();
						pos_mapping.remove(balls.get(rball));
						balls.remove(rball);						

					}
					score+=rballs.size();
					canAdd = false;
					ball.hide();
					pos_mapping.remove(balls.get(ball));
					balls.remove(ball);
					rewriteScore();
					rballs.removeAllElements();
					rballs=null;
					return canAdd;
				}
			}
		
		}



		if(this.onBoard(pos_x+1,pos_y+1)||this.onBoard(pos_x-1,pos_y-1)){
			IBall l1 = (IBall)pos_mapping.get((pos_x+1)+""+(pos_y+1));
			IBall l2 = (IBall)pos_mapping.get((pos_x-1)+""+(pos_y-1));
			if( (l1!=null&&l1.getID().equals(id)) || (l2!=null&&l2.getID().equals(id))){
				Vector lballs = checkLeftTitled(ball);
				if(lballs!=null){
					for(int i =0;i<lballs.size();i++){
						IBall lball = (IBall)lballs.elementAt(i);
						lball.hide();
						this.pos_mapping.remove(balls.get(lball));
						balls.remove(lball);						

					}
					score+=lballs.size();
					canAdd = false;
					ball.hide();
					pos_mapping.remove(balls.get(ball));
					balls.remove(ball);
					lballs.removeAllElements();
					lballs=null;
					rewriteScore();
					return canAdd;
				}
			}
		
		}



		return canAdd;
	}


	/**
	 * Blanks the 50x20 score box in the white strip, up to the 退出 label, first, because
	 * drawString does not erase the old digits.
	 */
	private void rewriteScore(){
		g.setColor(255,255,255);		
		g.fillRect(35,141,50,20);
		g.setFont(en_font);
		g.setColor(121,48,4);
		g.drawString(String.valueOf(score),35,143,0);
	}


	public void addBallNum(int number) {
		
	}

	public void removeBallNum(int number) {
			
	}

	/**
	 * Paints the 120x140 green field, the white text strip under it and the grid, then puts the
	 * opening balls on the board.
	 */
	public void drawBoard() {
		g.setColor(63,112,64);
		g.fillRect(0,0,120,140);
		g.setColor(255,255,255);
		g.fillRect(0,140,120,20);
		g.setColor(30,30,30);
        // Ten lines at 1 + 13i, with i from 0 to 9, bound 9 columns and 9 rows of 13-pixel cells.
        for(int i=0;i<10;i++){
			g.drawLine(start_x, start_y+(i)*destance, 118, start_y+(i)*destance);
			g.drawLine(start_x+(i)*destance, start_y, start_x+(i)*destance, 118);
        }

		g.setColor(0,0,0);
		g.setFont(font);
		g.drawString("分数:",2,143,0);
		g.drawString("退出",90,143,0);
		for(int i=0;i<start_point;i++){
			IBall ball = new Ball(g);			
			cacheBalls.addElement(ball);			
		}
		// Places the start_point queued balls without line checks and queues 3 for the bar.
		showBall(3);
		rewriteScore();
		
	}
	/**
	 * The fill from y 143 covers the labels and score digits drawn by drawBoard and rewriteScore.
	 */
	public void drawInfo(String info){
		g.setColor(255,255,255);		
		g.fillRect(0,143,120,20);
		g.setColor(0,0,0);
		g.drawString(info,2,143,0);
			
	}
	public void addScore(int score) {
		
	}

	public int getHighScore() {
		return 0;
	}

	public int getTotalBallNum() {
		return 0;
	}

	// balls maps each ball to its position key, so a taken cell is a value
	public  boolean onBoard(int pos_x, int pos_y) {
		// Hashtable.contains searches values, so every ball's key is compared; an off-grid
		// coordinate gives a key no ball has and reads as free.
		if(balls.contains(pos_x+""+pos_y)){
			return true;			
		}
		return false;
	}

	/**
	 * One step of a search over empty cells: marks ball's cell visited and returns true if it is
	 * the destination. Otherwise it queues each empty, unvisited orthogonal neighbour within 0..8
	 * and returns false. A cell can be queued twice before its visit, and the check at the top
	 * turns the second visit into false.
	 */
	private  boolean getFindPos(IBall ball, int des_pos_x, int des_pos_y) {
		
		int pos_x = ball.getPosX();
		int pos_y = ball.getPosY();
		if(checkedPoint.containsKey(pos_x+""+pos_y)){
			System.out.println(pos_x+"|"+pos_y+" | has been checked Ignor !!");			
			return false;
		}
		
		System.out.println("====== new point and around found ("+pos_x+","+pos_y+")");
		checkedPoint.put(pos_x+""+pos_y,ball);
		if(pos_x == des_pos_x && pos_y == des_pos_y){			
			return true;
		}else{				
			int lpos_x = pos_x-1;
			if(lpos_x >=0 && !this.onBoard(lpos_x,pos_y)){
				
				if(checkedPoint.get(lpos_x+""+pos_y)==null){
					IBall lball = new Ball(g);
					lball.setPosX(lpos_x);
					lball.setPosY(pos_y);			
					System.out.println("Check horizen left add "+lpos_x+"|"+pos_y);
					toCheckPoint.addElement(lball);			
				}
				
			}
			int rpos_x = pos_x+1;
			
			if(rpos_x <= 8 && !this.onBoard(rpos_x,pos_y)){
				if(checkedPoint.get(rpos_x+""+pos_y)==null){
					IBall rball = new Ball(g);
					rball.setPosX(rpos_x);
					rball.setPosY(pos_y);			
					System.out.println("Check horizen right add "+rpos_x+"|"+pos_y);
					toCheckPoint.addElement(rball);	
				}
				
			}
			int upos_y = pos_y-1;
			if(upos_y >=0 && !this.onBoard(pos_x,upos_y)){
				if(checkedPoint.get(pos_x+""+upos_y)==null){
					IBall uball = new Ball(g);
					uball.setPosX(pos_x);
					uball.setPosY(upos_y);			
					System.out.println("Check vertical up add "+pos_x+"|"+upos_y);
					toCheckPoint.addElement(uball);
				}				
			}
			int dpos_y = pos_y+1;
			if(dpos_y <= 8 && !this.onBoard(pos_x,dpos_y)){
				if(checkedPoint.get(pos_x+""+dpos_y)==null){
					IBall dball = new Ball(g);
					dball.setPosX(pos_x);
					dball.setPosY(dpos_y);			
					System.out.println("Check vertical down add "+pos_x+"|"+dpos_y);
					toCheckPoint.addElement(dball);
				}
				
			}
			return false;
		}
	}

	public boolean canMoveTo(Vector toCheckPoint,int pos_x, int pos_y) {
		
		
		
		return true;
	}

	public boolean haveBallAt(int pos_x, int pos_y) {
		return false;
	}

	public Hashtable getAllBalls() {
		return balls;
	}
	
	public Hashtable getPosMapping(){
		return this.pos_mapping;
	}
	/**
	 * Places ball on the num-th free cell, counted down each column from (0,0), and registers it
	 * in both maps; with 10 balls on the board, 71 is passed to Util.getRandomTo. The position is
	 * set on each free cell passed, so it holds the chosen cell when the count matches. null is
	 * returned if the count never reaches num.
	 */
	public IBall getNewBall(IBall ball){
		
		int num = Util.getRandomTo(81-balls.size());
		int freeball=0;
		for(int i=0;i<9;i++){
			for(int j=0;j<9;j++){
				if(!this.onBoard(i,j)){
					freeball++;
					ball.setPosX(i);
					ball.setPosY(j);
				}
				if(freeball==num){
					balls.put(ball,i+""+j);
					pos_mapping.put(i+""+j,ball);
					return ball;
				}				
			}
		}
		return null;
		
	}
	
	/**
	 * Pixel x of a cell's inside, one past its grid line: column 0 gives 2 and column 8 gives 106.
	 */
	public static int getXByPos(int pos_x){
		return start_x+pos_x*destance+1;
	}
	public static int getYByPos(int pos_y){
		return  start_y+pos_y*destance+1;
	}
	public CtrlRect getCtrlRect(){
		return this.ctrlRect;		
	}
	/**
	 * Empties the frontier and the visited set, so a new search starts with no cells from the last
	 * one.
	 */
	public void cleanCheckPoint(){
		this.toCheckPoint.removeAllElements();
		checkedPoint.clear();
		
	}	
}
