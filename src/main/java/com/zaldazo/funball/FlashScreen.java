/*
 * Shows a full-screen splash image when the MIDlet starts and, on a key release, asks FunBall to
 * show the main menu.
 */
package com.zaldazo.funball;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FlashScreen extends Canvas implements CommandListener {
    FunBall funball;
    public FlashScreen(FunBall funball) {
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
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    protected void paint(Graphics g) {
        try {
            // The image is loaded again on every repaint. If loading fails, only the trace is
            // printed and nothing is drawn.
            Image flash = Image.createImage("/imgs/flashscreen.png");
            g.drawImage(flash,0,0,0);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    protected void keyReleased(int keyCode) {
         // getGameAction returns 0 for a key with no game action, so such keys open the menu as
         // well as FIRE.
         if(getGameAction(keyCode)==0||getGameAction(keyCode)==Canvas.FIRE)
         {
           funball.showMainMenu();
         }
    }
}
