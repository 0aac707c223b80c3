package com.zaldazo.funball;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Its own test JVM: exit ends the MIDlet that every test there would use. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.choose(3);
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof FunBall; i++) {
            Thread.sleep(25);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FunBall);
    }
}
