/*
 * Checks the MIDlet's menu screens through the Phone helper, which runs one shared FunBall per
 * test JVM. Each test gets that MIDlet with an empty score store, picks menu items or sends
 * commands, and then waits for the screen it expects. The MIDlet and the static Board.score
 * outlive each test, so tests set the score they need themselves.
 */
package com.zaldazo.funball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

/** The splash, the main menu's items and the name form, as MicroEmulator runs them. */
public class FunBallTest {
    private FunBall funball;

    @Before
    public void start() throws Exception {
        // Phone.start launches the MIDlet only on its first call and later tests reuse it, so
        // clearScores is what gives each test an empty history.
        funball = Phone.start();
        Phone.clearScores();
    }

    @Test
    public void selectOnTheSplashShowsTheMenuAlsoAfterAResume() throws Exception {
        // A second startApp, as on a resume, must bring the splash back and let SELECT reach the
        // menu again.
        funball.startApp();
        Phone.shown(Phone.splash);
        Phone.splash.keyReleased(Phone.SELECT);
        Phone.shown(FunBall.mainmenu);
        assertEquals(4, FunBall.mainmenu.size());
        assertEquals("开始游戏", FunBall.mainmenu.getString(0));
        assertEquals("退出", FunBall.mainmenu.getString(3));
    }

    @Test
    public void startGameShowsAFreshBoard() throws Exception {
        // The score is made nonzero first, so the new game's reset to 0 can be seen.
        Board.score = 12;
        Board board = Phone.board(Phone.newGame());
        assertEquals(7, board.getAllBalls().size());
        assertEquals(0, Board.score);
    }

    @Test
    public void historyShowsTheBestFiveAndGoesBack() throws Exception {
        Phone.choose(1);
        List history = (List) Phone.shown(List.class);
        assertEquals("历史记录", history.getTitle());
        assertEquals(0, history.size());
        funball.commandAction(new Command("返回", Command.OK, 1), history);
        Phone.shown(FunBall.mainmenu);

        // Ranked, these are 300, 120, 60, 45, 30, 7: the 7 is dropped, p//1 heads the list and
        // p//0 ends it.
        int[] scores = {30, 300, 7, 120, 45, 60};
        for (int i = 0; i < scores.length; i++) {
            funball.getFunction().saveHighScore("p//" + i, scores[i]);
        }
        Phone.choose(1);
        history = (List) Phone.shown(List.class);
        assertEquals(5, history.size());
        assertEquals("p//1    " + "     ->     " + "300", history.getString(0));
        assertEquals("p//0    " + "     ->     " + "30", history.getString(4));
        // Picking a history entry must not start a game, so the canvas stays the same object.
        FunBallCanvas game = funball.getFunBallCanvas();
        history.setSelectedIndex(0, true);
        funball.commandAction(List.SELECT_COMMAND, history);
        assertSame(game, funball.getFunBallCanvas());
    }

    @Test
    public void helpShowsTheHelpText() throws Exception {
        Phone.choose(2);
        Alert help = (Alert) Phone.shown(FunBall.help);
        assertTrue(help.getString().startsWith("玩法"));
    }

    @Test
    public void theNameFormSavesOrGoesBackToTheMenu() throws Exception {
        Board.score = 42;
        funball.showInputScore();
        InputScore form = (InputScore) Phone.shown(InputScore.class);
        form.textfield.setString("Ann");
        form.commandAction(new Command("菜单", Command.SCREEN, 1), form);
        Phone.shown(FunBall.mainmenu);
        assertEquals(0, funball.getFunction().getHistoryScore().size());

        funball.showInputScore();
        // The same form object is shown again, still holding Ann, so saving stores Ann and 42
        // joined by "//".
        Phone.shown(form);
        form.commandAction(new Command("保存", Command.OK, 2), form);
        Phone.shown(FunBall.mainmenu);
        Vector history = funball.getFunction().getHistoryScore();
        assertEquals(1, history.size());
        assertEquals("Ann//42", history.elementAt(0));
    }

    @Test
    public void aScoreIsSavedOnlyWhileItBeatsTheFifthBest() throws Exception {
        Function function = funball.getFunction();
        assertTrue(function.canSave(0));
        for (int score = 10; score <= 50; score += 10) {
            function.saveHighScore("p//", score);
        }
        // With 10 to 50 saved, the fifth best is 10; a score must beat it strictly, so 11
        // qualifies and 10 does not.
        assertTrue(function.canSave(11));
        assertFalse(function.canSave(10));
    }
}
