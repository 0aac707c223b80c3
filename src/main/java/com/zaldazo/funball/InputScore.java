/*
 * Asks for a player name after a qualifying game and saves it with the current Board.score; either
 * command then returns to the main menu. FunBall creates a single instance, so the text field
 * keeps its last text from one game to the next.
 */
package com.zaldazo.funball;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class InputScore extends Form implements CommandListener {

    FunBall funball;
    /**
     * Accepts up to 50 characters; a name containing "//" still reads back correctly, because
     * records are split at the last "//".
     */
    TextField textfield = new TextField("输入姓名", "", 50, TextField.ANY);

    public InputScore(FunBall funball) {
        super("保存记录");
        this.funball = funball;
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setCommandListener(this);
        this.addCommand(new Command("保存", Command.OK, 2));
        this.addCommand(new Command("菜单", Command.SCREEN, 1));
        this.append(this.textfield);
    }

    public void commandAction(Command command, Displayable displayable) {
        // Commands are told apart by type: OK saves, and SCREEN leaves without saving.
        if (command.getCommandType() == Command.OK) {
            Function function = this.funball.getFunction();
            function.saveHighScore(textfield.getString(), Board.score);
            funball.showMainMenu();
        }else if(command.getCommandType() == Command.SCREEN){
            funball.showMainMenu();
        }
    }
}
