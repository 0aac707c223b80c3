/*
 * Runs the game as a MIDlet. startApp fills the shared main menu and shows the flash screen, and
 * that screen's key release leads to the menu. A menu choice starts a game, lists saved scores,
 * shows help or quits. Each game gets a fresh FunBallCanvas with Board.score reset to zero. The
 * canvas calls back into showInputScore or showHistoryScore when a game ends. One Function,
 * created with the MIDlet, holds the score store.
 */
package com.zaldazo.funball;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class FunBall extends MIDlet implements CommandListener {

    /**
     * Set by the constructor and cleared by quitApp; the static quitApp depends on it being
     * non-null.
     */
    private static FunBall instance;
    private static FunBallCanvas displayable;
    private InputScore inputscore = new InputScore(this);
    private Function function = new Function();
    private FlashScreen flash = new FlashScreen(this);
    /**
     * The canvas sets this to itself on its first paint and sets it back to null when a game ends;
     * continuePlay only returns to the canvas while it is set.
     */
    private Displayable activescreen;
    Display display;
    /**
     * Static, so the menu is shared; startApp empties it and appends the four items each time it
     * runs.
     */
    static List mainmenu = new List("主菜单", List.IMPLICIT);
    static Alert help = new Alert("帮助与联系");

    public FunBall() {
        instance = this;
        display = Display.getDisplay(this);
    }

    public void startApp() {
              try {
            mainmenu.deleteAll();
            Image img_restart = Image.createImage("/imgs/red.png");
            // The append order must match the cases in commandAction, which map selected indexes 0
            // to 3 onto cases 1 to 4.
            mainmenu.append("开始游戏", img_restart);
            Image img_viewscore = Image.createImage("/imgs/blue.png");
            mainmenu.append("查看历史分数", img_viewscore);
            Image img_help = Image.createImage("/imgs/green.png");
            mainmenu.append("帮助与联系", img_help);
            Image img_exit = Image.createImage("/imgs/yellow.png");
            mainmenu.append("退出", img_exit);
            mainmenu.setCommandListener(this);
        } catch (IOException ex) {
            // An IOException from any image skips the remaining appends and the listener
            // registration, yet the flash screen is still shown.
            ex.printStackTrace();
        }
        Display.getDisplay(this).setCurrent(flash);

    }

    public void startGame() {
        displayable = new FunBallCanvas(this);
        // Board.score is static, so it would carry over between games unless it is zeroed here;
        // InputScore and the canvas both read it.
        Board.score = 0;
        Display.getDisplay(this).setCurrent(displayable);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void showInputScore() {
        Display.getDisplay(this).setCurrent(inputscore);
    }

    public Function getFunction() {
        return function;
    }

    public FunBallCanvas getFunBallCanvas() {
        return displayable;
    }

    public void restartGame() {
        Board.score = 0;
        displayable = new FunBallCanvas(this);
        Display.getDisplay(this).setCurrent(displayable);
    }

    public void showMainMenu() {
        Display.getDisplay(this).setCurrent(mainmenu);
    }

    /**
     * Only the history list carries a command labelled "返回". Any other command acts only when it
     * comes from the main menu, and the current screen is cast to List.
     */
    public void commandAction(Command command, Displayable displayable) {
        String lable = command.getLabel();
        if(lable.equals("返回")){
            display.setCurrent(FunBall.mainmenu);
        }else if(displayable == FunBall.mainmenu){
        List mainmenu = (List)display.getCurrent();
        // getSelectedIndex returns -1 when nothing is selected, which gives 0 and the default
        // case; choosing the second item, index 1, gives case 2 and the score list.
        switch (mainmenu.getSelectedIndex() + 1) {
        case 1:

            startGame();
            break;
        case 2:

            showHistoryScore();
            break;
        case 3:

            showHelp();
            break;
        case 4:
            quitApp();
            break;
        default:
            break;
        }}
    }

    public void showHistoryScore() {
        List his = new List("历史记录", List.IMPLICIT);
        Vector score = this.function.getHistoryScore();
        // Shows at most the first five entries, which are the highest scores because
        // getHistoryScore returns them sorted from highest to lowest.
        int size = 5;
        if(score.size()<5){
            size = score.size();
        }
        for (int i = 0; i < size; i++) {
            String data = (String)score.elementAt(i);
            int pos = data.lastIndexOf("//");
            String name = data.substring(0, pos);
            String scr = data.substring(pos + 2, data.length());
            // Names shorter than eight characters are padded with spaces; longer names stay whole.
            // For example, "Ann//120" becomes "Ann" plus five spaces, then the arrow, then "120".
            int length = 8;
            int name_len = name.length();
            for (int j = 0; j < (length - name_len); j++) {
                name = name + " ";
            }
            his.append(name + "     ->     " +
                       scr, null);
        }
        display.setCurrent(his);
        // Sending the back command to this listener lets the "返回" branch of commandAction return
        // to the main menu.
        his.addCommand(new Command("返回", Command.OK, 1));
        his.setCommandListener(this);
        score.removeAllElements();
        score = null;
        System.gc();
    }

    private void showContact() {
    }

    public void showHelp() {
        help.setType(AlertType.INFO);
        StringBuffer sb = new StringBuffer();
        sb.append("玩法: 五个相同颜色的球连在一起就可以消掉!\n");
        sb.append("控制: 打电话键是确定\n");
        sb.append("联系: support@mail.example\n");
        help.setString(sb.toString());
        display.setCurrent(help);
    }

    private void continuePlay() {
        if(activescreen!=null){
            display.setCurrent(displayable);
            displayable.repaint();
        }
    }

    public void setActiveScreen(Displayable scr) {
        this.activescreen = scr;
    }
}
