package com.zaldazo.funball;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Its own test JVM: quitting ends the MIDlet that every test there would use. */
public class QuitTest {
    @Test
    public void theSoftKeyUnderQuitEndsTheGame() throws Exception {
        Phone.newGame().keyReleased(Phone.SOFT);
        assertTrue(Phone.ended());
    }
}
