/*
 * Plays a fresh game in each test by calling the canvas's key handler directly. The helpers keep
 * the board's two maps in step: one maps a ball to its cell key, and the other maps the key back
 * to the ball. The key joins x and y, so cell 1,0 is "10". The queue of balls that a drop places
 * is read by reflection and is emptied or filled as each test needs. Results are checked on the
 * maps, on the static Board.score and on pixels of the emulated screen.
 */
package com.zaldazo.funball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/** Game play on the canvas, driven by its key handler as MicroEmulator drives it. */
public class PlayTest {
    private static final String RED = "red.png";
    private static final String[] COLOURS = {RED, "blue.png", "green.png", "yellow.png", "green2.png",
            "yellow2.png", "pink.png"};
    /**
     * These are screen colours as Phone.pixel returns them: an empty board cell and the cursor
     * frame.
     */
    private static final int BOARD_GREEN = 0x3f7040, FRAME_YELLOW = 0xffe400;
    private FunBallCanvas canvas;
    private Board board;
    private Hashtable balls;
    private Hashtable positions;
    private Graphics g;

    @Before
    public void newGame() throws Exception {
        canvas = Phone.newGame();
        board = Phone.board(canvas);
        balls = board.getAllBalls();
        positions = board.getPosMapping();
        // Balls made by the test share this Graphics, so they draw on the game's screen.
        g = ((Ball) balls.keys().nextElement()).g;
    }

    @Test
    public void theFrameMovesWithTheArrowsAndStopsAtTheEdges() {
        CtrlRect frame = board.getCtrlRect();
        // The frame starts at cell 3,3. Cells are 13 pixels apart from pixel 1, so 27,33 lies on
        // the frame's left edge at cell 2, and 40,46 at cell 3 must be black once the frame leaves
        // it.
        press(Phone.LEFT, Phone.UP);
        assertEquals(2, frame.getPosX());
        assertEquals(2, frame.getPosY());
        assertEquals(FRAME_YELLOW, Phone.pixel(1 + 2 * 13, 1 + 2 * 13 + 6));
        assertEquals(0, Phone.pixel(1 + 3 * 13, 1 + 3 * 13 + 6));
        cursorTo(-1, -1);
        assertEquals(0, frame.getPosX());
        assertEquals(0, frame.getPosY());
        cursorTo(9, 9);
        assertEquals(8, frame.getPosX());
        assertEquals(8, frame.getPosY());
    }

    @Test
    public void selectPicksUpABallThatTheArrowsCarryOverFreeCellsOnly() {
        clearBoard();
        IBall red = put(RED, 0, 0);
        put("blue.png", 2, 0);
        cursorTo(0, 0);
        // The carried ball moves with the frame, but a further RIGHT into the blue ball at 2,0
        // moves neither the ball nor the frame.
        press(Phone.SELECT, Phone.RIGHT);
        assertEquals(1, red.getPosX());
        press(Phone.RIGHT);
        assertEquals(1, red.getPosX());
        assertEquals(1, board.getCtrlRect().getPosX());
        // The drop updates both maps and frees 0,0. The queue is empty, so no other ball appears,
        // and after the drop the arrows move only the frame.
        press(Phone.SELECT);
        assertSame(red, positions.get("10"));
        assertEquals("10", balls.get(red));
        assertFalse(board.onBoard(0, 0));
        assertEquals(null, positions.get("00"));
        press(Phone.RIGHT);
        assertEquals(1, red.getPosX());
    }

    @Test
    public void aDropThatCompletesFiveInALineClearsThemAndScores() {
        int[][] directions = {{1, 0}, {0, 1}, {1, 1}, {1, -1}};
        Board.score = 10;
        for (int d = 0; d < directions.length; d++) {
            clearBoard();
            // Four reds run along the direction from 4,4, and one red at 3,4 is carried onto 4,4
            // to close five. Before the move 4,4 is a gap, so no line exists yet.
            for (int k = 1; k < 5; k++) {
                put(RED, 4 + k * directions[d][0], 4 + k * directions[d][1]);
            }
            put(RED, 3, 4);
            cursorTo(3, 4);
            press(Phone.SELECT, Phone.RIGHT, Phone.SELECT);
            assertEquals(0, balls.size());
            assertEquals(0, positions.size());
            // Each line of five adds 4 to the 10 set above, giving 14, 18, 22 and 26.
            assertEquals(14 + 4 * d, Board.score);
            assertScoreReads(Board.score);
            assertEquals(BOARD_GREEN, Phone.pixel(Board.getXByPos(8) + 6, Board.getYByPos(4 + 4
                    * directions[d][1]) + 6));
        }
    }

    @Test
    public void aDropThatCompletesNothingPlacesTheQueuedBallsAndQueuesNew() throws Exception {
        clearBoard();
        board.showBall(3);
        Vector queued = (Vector) queue().clone();
        put(RED, 0, 0);
        cursorTo(0, 0);
        press(Phone.SELECT, Phone.RIGHT, Phone.SELECT);
        // This is the carried red plus the three queued balls. The queue then holds three balls,
        // none of them queued before.
        assertEquals(4, balls.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(balls.containsKey(queued.elementAt(i)));
            assertFalse(queued.contains(queue().elementAt(i)));
        }
        assertEquals(3, queue().size());
    }

    @Test
    public void aCarriedBallNoLongerCountsAtItsOldCell() {
        clearBoard();
        for (int x = 0; x < 4; x++) {
            put(RED, x, 0);
        }
        put(RED, 4, 1);
        cursorTo(0, 0);
        // Moving 0,0 down leaves reds only at 1 to 3 on row 0. The queue that the drop refilled is
        // emptied, so the next drop adds nothing.
        press(Phone.SELECT, Phone.DOWN, Phone.SELECT);
        queue().removeAllElements();
        cursorTo(4, 1);
        // Carrying 4,1 up makes reds at 1 to 4 on row 0: four, not five. Nothing clears, and the
        // score stays at the new game's 0.
        press(Phone.SELECT, Phone.UP, Phone.SELECT);
        assertEquals(0, Board.score);
        assertEquals(5, balls.size());
        assertTrue(board.onBoard(0, 1));
    }

    @Test
    public void queuedBallsThatFindNoCellAreLeftOut() {
        clearBoard();
        // Only 8,8 is free, so the two showBall calls can place at most one ball. The others are
        // left out, the two maps keep the same size, and three balls wait in the queue.
        fill(8, 8);
        board.showBall(3);
        board.showBall(3);
        assertTrue(balls.size() >= 80 && balls.size() <= 81);
        assertEquals(balls.size(), positions.size());
        assertEquals(3, queue().size());
    }

    @Test
    public void aQueuedBallThatCompletesALineIsClearedFromTheScreen() throws Exception {
        clearBoard();
        // Only 0,0 is free, and the reds at 1 to 4 replace the fill on row 0, so a red landing at
        // 0,0 closes five.
        fill(0, 0);
        for (int x = 1; x < 5; x++) {
            put(RED, x, 0);
        }
        // One free cell: getNewBall places the ball there only when its random number is 1.
        for (int i = 0; i < 200 && Board.score == 0; i++) {
            queue().addElement(ball(RED));
            board.showBall(0);
            // The pause lets the clock-based random number change between tries. The fresh game's
            // score of 0 becomes 4 once the red lands.
            Thread.sleep(1);
        }
        assertEquals(4, Board.score);
        assertFalse(board.onBoard(0, 0));
        assertEquals(BOARD_GREEN, Phone.pixel(Board.getXByPos(0) + 6, Board.getYByPos(0) + 6));
    }

    @Test
    public void aFullBoardShowsTheNameFormForAScoreThatQualifies() throws Exception {
        // On an empty history any score qualifies, as canSave(0) shows, so the end of the game
        // must bring the name form.
        Phone.clearScores();
        playToTheEnd();
        Phone.shown(InputScore.class);
    }

    @Test
    public void aFullBoardShowsTheHistoryForAScoreThatDoesNotQualify() throws Exception {
        Phone.clearScores();
        // Five scores of 100 fill the history, so a final score that does not beat 100 brings the
        // history list instead.
        for (int i = 0; i < 5; i++) {
            Phone.midlet.getFunction().saveHighScore("p", 100);
        }
        playToTheEnd();
        assertEquals("历史记录", ((List) Phone.shown(List.class)).getTitle());
    }

    /** Fills all cells but one so that no line forms, then moves balls into the free cell. */
    private void playToTheEnd() throws Exception {
        // showBall(3) queues balls for the drops. Each pass moves a neighbour into the first free
        // cell; that drop places queued balls, and the cell left behind becomes free. The loop
        // stops once all 81 cells hold a ball or after 100 passes.
        clearBoard();
        board.showBall(3);
        fill(8, 8);
        for (int i = 0; i < 100 && balls.size() < 81; i++) {
            cells:
            for (int x = 0; x < 9; x++) {
                for (int y = 0; y < 9; y++) {
                    if (!board.onBoard(x, y)) {
                        moveInto(x, y);
                        break cells;
                    }
                }
            }
            // A drop reads six clock digits, one per call, so without this one each placement would
            // read the same digits, and the slow ones do not change within a test.
            Util.getRandomTo(9);
            Thread.sleep(3);
        }
        assertEquals(81, balls.size());
    }

    private void moveInto(int x, int y) {
        // Each row gives a neighbour's offset and the arrow that carries it into x, y. The first
        // neighbour that holds a ball is moved; if none does, nothing happens.
        int[][] steps = {{-1, 0, Phone.RIGHT}, {1, 0, Phone.LEFT}, {0, -1, Phone.DOWN}, {0, 1, Phone.UP}};
        for (int s = 0; s < steps.length; s++) {
            if (board.onBoard(x + steps[s][0], y + steps[s][1])) {
                cursorTo(x + steps[s][0], y + steps[s][1]);
                press(Phone.SELECT, steps[s][2], Phone.SELECT);
                return;
            }
        }
    }

    /** The score box shows score alone, as drawn on a blank box. */
    private void assertScoreReads(int score) {
        // A new mutable image starts white, so the reference holds only the digits. Any stale
        // digit in the 50 by 20 box at 35,141 on screen would make a pixel differ.
        Image box = Image.createImage(50, 20);
        Graphics blank = box.getGraphics();
        blank.setFont(board.en_font);
        blank.setColor(121, 48, 4);
        blank.drawString("" + score, 0, 2, 0);
        int[] rgb = new int[1];
        for (int x = 0; x < 50; x++) {
            for (int y = 0; y < 20; y++) {
                box.getRGB(rgb, 0, 1, x, y, 1, 1);
                assertEquals(rgb[0] & 0xffffff, Phone.pixel(35 + x, 141 + y));
            }
        }
    }

    private void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            canvas.keyReleased(keys[i]);
        }
    }

    private void cursorTo(int x, int y) {
        CtrlRect frame = board.getCtrlRect();
        // Nine steps per axis are enough to cross the board. Each axis stops once it reaches the
        // target, and a target off the board leaves the frame at the nearest edge.
        for (int i = 0; i < 9; i++) {
            if (frame.getPosX() != x) {
                press(frame.getPosX() < x ? Phone.RIGHT : Phone.LEFT);
            }
            if (frame.getPosY() != y) {
                press(frame.getPosY() < y ? Phone.DOWN : Phone.UP);
            }
        }
    }

    private Vector queue() {
        try {
            // This is the board's own vector, so edits here change what the next drop places.
            return (Vector) Phone.field(board, "cacheBalls");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void clearBoard() {
        // Each ball is hidden before the maps are cleared, so none stays drawn. The queue is
        // emptied too, so a drop places nothing until the queue is refilled.
        for (Enumeration e = balls.keys(); e.hasMoreElements();) {
            ((IBall) e.nextElement()).hide();
        }
        balls.clear();
        positions.clear();
        queue().removeAllElements();
    }

    private Ball ball(String colour) {
        Ball ball = new Ball(g);
        ball.id = colour;
        try {
            ball.img = Image.createImage("/imgs/" + colour);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ball;
    }

    /** Puts a ball on a cell as the canvas drops one, in both maps. */
    private IBall put(String colour, int x, int y) {
        // A ball already on the cell is removed from the ball map first, so each cell key maps to
        // one ball and back.
        IBall old = (IBall) positions.get("" + x + y);
        if (old != null) {
            balls.remove(old);
        }
        Ball ball = ball(colour);
        ball.setPosX(x);
        ball.setPosY(y);
        ball.show();
        positions.put("" + x + y, ball);
        balls.put(ball, "" + x + y);
        return ball;
    }

    /** Every cell but one, in colours that repeat only seven cells apart on any line. */
    private void fill(int freeX, int freeY) {
        for (int x = 0; x < 9; x++) {
            for (int y = 0; y < 9; y++) {
                if (x != freeX || y != freeY) {
                    put(COLOURS[(x + 2 * y) % 7], x, y);
                }
            }
        }
    }
}
