package com.zaldazo.funball;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Its own test JVM: exit ends the MIDlet that every test there would use. */
public class ExitTest {
    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.choose(3);
        assertTrue(Phone.ended());
    }
}
