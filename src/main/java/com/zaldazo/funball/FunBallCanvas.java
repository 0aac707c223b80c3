/*
 * Draws the board and runs play from key releases. Arrow keys move a cursor, FIRE picks up the
 * ball under it, and a second FIRE drops that ball on the cursor's cell. The Board and cursor are
 * created in the first paint, so key handling depends on paint having already run. After a drop,
 * both board hashtables are updated and the board checks for lines. At 81 or more balls, control
 * passes back to FunBall.
 */
package com.zaldazo.funball;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class FunBallCanvas extends Canvas implements CommandListener {
    private CtrlRect ctrl;
    private IBoard board;
    /**
     * The ball picked up by the last FIRE and waiting for a destination; null when no ball is
     * held.
     */
    private IBall active_ball;
    private FunBall funball;

    public FunBallCanvas(FunBall funball) {
        this.funball = funball;
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    protected void paint(Graphics g) {
        if (board == null) {
            // The board is built from the Graphics of the first paint only; later paints add
            // nothing here.
            board = new Board(g);
            board.drawBoard();
        }

        if (ctrl == null) {
            ctrl = board.getCtrlRect();
            ctrl.drawRect(3, 3);
            // Marks a game as in progress for FunBall's continuePlay.
            funball.setActiveScreen(this);
        }

    }

    protected void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
        // Only non-positive key codes go on to getGameAction; positive codes return here.
        if (keyCode > 0)return;
        int actioncode = getGameAction(keyCode);
        System.out.println("keyReleased action " + actioncode);
        if (actioncode == Canvas.UP) {
            // While a ball is held, the cursor moves only if onBoard is false for the target cell,
            // and the ball is redrawn at the new position; with no ball held, the cursor moves
            // freely. The other three directions follow the same rule.
            if (active_ball != null && !board.onBoard(ctrl.getPosX(),ctrl.getPosY() - 1)) {
                ctrl.moveUp();
                active_ball.show(ctrl.getPosX(), ctrl.getPosY());
            }
            else if (active_ball == null) {
                ctrl.moveUp();
            }
            this.repaint();
        }
        else if (actioncode == Canvas.LEFT) {
            if (active_ball != null && !board.onBoard(ctrl.getPosX() - 1,ctrl.getPosY())) {
                ctrl.moveLeft();
                active_ball.show(ctrl.getPosX(), ctrl.getPosY());
            }
            else if (active_ball == null) {
                ctrl.moveLeft();
            }
            this.repaint();
        }
        else if (actioncode == Canvas.RIGHT) {
            if (active_ball != null && !board.onBoard(ctrl.getPosX() + 1,ctrl.getPosY())) {
                ctrl.moveRight();
                active_ball.show(ctrl.getPosX(), ctrl.getPosY());
            }
            else if (active_ball == null) {
                ctrl.moveRight();
            }
            this.repaint();
        }
        else if (actioncode == Canvas.DOWN) {
            if (active_ball != null && !board.onBoard(ctrl.getPosX(),ctrl.getPosY() + 1)) {
                ctrl.moveDown();
                active_ball.show(ctrl.getPosX(), ctrl.getPosY());
            }
            else if (active_ball == null) {
                ctrl.moveDown();
            }
            this.repaint();
        }
        else if (actioncode == Canvas.FIRE) {
            Hashtable balls = board.getAllBalls();
            Hashtable pos_mapping = board.getPosMapping();
            int ctrl_x = ctrl.getPosX();
            int ctrl_y = ctrl.getPosY();
            if (active_ball == null) {
                if (board.onBoard(ctrl_x,ctrl_y)) {
                    System.out.println("New active point find !!");
                    // Cells are keyed by joining x and y as text, so cell (3, 5) is found under
                    // "35"; a drop stores keys in the same form.
                    active_ball = (IBall) pos_mapping.get("" + ctrl_x + "" + ctrl_y);

                }
            }
            else if (!board.onBoard(ctrl_x,ctrl_y)){
                // balls maps each ball to its key, so the ball's old key is removed from
                // pos_mapping before the new key is written into both tables.
                pos_mapping.remove(balls.get(active_ball));
                pos_mapping.put("" + ctrl_x + "" + ctrl_y, active_ball);
                balls.put(active_ball, "" + ctrl_x + "" + ctrl_y);
                if (board.checkLines(active_ball)) {
                    board.showBall(3);
                }
                active_ball = null;
                this.repaint();
                // At 81 or more balls the game ends: a score that canSave accepts goes to the name
                // form, and any other score shows the top-score list.
                if (board.getAllBalls().size() >= 81) {
                    Function function = funball.getFunction();
                    if (function.canSave(Board.score)) {
                        funball.showInputScore();
                    }
                    else {
                        funball.showHistoryScore();
                    }
                    funball.setActiveScreen(null);
                }
            }
        }
        else if (actioncode == 0) {//退出
            // This quits the whole MIDlet, not just the current game.
            FunBall.quitApp();
        }
    }

}
