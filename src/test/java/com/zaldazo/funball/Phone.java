package com.zaldazo.funball;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/**
 * Test helper: starts FunBall once per test JVM the way MicroEmulator starts a MIDlet, headless on
 * the stub phone, and waits for the screens it shows. Surefire gives each test class its own JVM.
 */
class Phone {
    /** MicroEmulator's key codes. */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, SOFT = -7;
    static FunBall midlet;
    static FlashScreen splash;

    static synchronized FunBall start() throws Exception {
        if (midlet == null) {
            new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                            "--device", "org/microemu/device/default/funball.xml", FunBall.class.getName()});
                }
            }).start();
            for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() instanceof FunBall); i++) {
                Thread.sleep(50);
            }
            midlet = (FunBall) MIDletBridge.getCurrentMIDlet();
            splash = (FlashScreen) shown(FlashScreen.class);
        }
        return midlet;
    }

    /**
     * Waits until the screen shown is what: a Displayable, or an instance of a class other than the
     * main menu (the history is a List too).
     */
    static Displayable shown(Object what) throws InterruptedException {
        Displayable current = null;
        for (int i = 0; i < 200; i++) {
            current = Display.getDisplay(midlet).getCurrent();
            if (current == what || (what instanceof Class && ((Class) what).isInstance(current)
                    && current != FunBall.mainmenu)) {
                return current;
            }
            Thread.sleep(25);
        }
        throw new AssertionError(what + " is not shown but " + current);
    }

    /** Picks main menu item index as a phone's select key does. */
    static void choose(int index) throws Exception {
        start().showMainMenu();
        shown(FunBall.mainmenu);
        FunBall.mainmenu.setSelectedIndex(index, true);
        midlet.commandAction(List.SELECT_COMMAND, FunBall.mainmenu);
    }

    /** Starts a game from the menu and waits for its first paint to lay out the board. */
    static FunBallCanvas newGame() throws Exception {
        choose(0);
        FunBallCanvas canvas = (FunBallCanvas) shown(FunBallCanvas.class);
        for (int i = 0; i < 200 && field(canvas, "ctrl") == null; i++) {
            Thread.sleep(25);
        }
        return canvas;
    }

    /** Waits for the MIDlet to end, when MicroEmulator's launcher takes over. */
    static boolean ended() throws InterruptedException {
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof FunBall; i++) {
            Thread.sleep(25);
        }
        return !(MIDletBridge.getCurrentMIDlet() instanceof FunBall);
    }

    static Board board(FunBallCanvas canvas) throws Exception {
        return (Board) field(canvas, "board");
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The colour on the phone's screen at x, y, as 0xRRGGBB. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage()
                .getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    static void clearScores() throws Exception {
        start();
        RecordStore store = RecordStore.openRecordStore("funball", true);
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        while (records.hasNextElement()) {
            store.deleteRecord(records.nextRecordId());
        }
    }
}
