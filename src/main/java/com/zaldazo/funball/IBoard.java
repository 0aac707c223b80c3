package com.zaldazo.funball;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Declares the board contract that FunBallCanvas drives: drawing, showing and hiding balls,
 * checking lines after a move, and scoring. It also exposes the ball-to-key and key-to-ball
 * hashtables, the cursor, and the onBoard test that the canvas uses to pick and drop balls.
 */
public interface IBoard {

    public void hideAll();

    public void showBall(int level);

    public void showBallAt(int x, int y);

    public void hideBallAt(int x, int y);

    public boolean checkLines(IBall ball);

    public void addBallNum(int i);

    public void removeBallNum(int i);

    public void drawBoard();

    public void addScore(int score);

    public int getHighScore();

    public int getTotalBallNum();

    public boolean canMoveTo(Vector deps,int x,int y);

    public boolean haveBallAt(int x,int y);

    public Hashtable getAllBalls();

    public IBall getNewBall(IBall ball);

    public CtrlRect getCtrlRect();

    public void cleanCheckPoint();

    public boolean onBoard(int x,int y);

    public Hashtable getPosMapping();

    public void drawInfo(String info);
}
