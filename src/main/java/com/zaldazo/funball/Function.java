/*
 * Keeps high scores in the record store "funball", which is created on first open; each record
 * holds the bytes of "name//score". getHistoryScore reads every record and passes the parsed
 * scores and names to Util.Sort. Util.Sort returns "name//score" strings from highest to lowest
 * score, and canSave and FunBall's history list both rely on that order.
 */
package com.zaldazo.funball;

import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Function {
    String DataBaseName = "funball";

    /**
     * Static, so each new Function reopens the store into this same shared field.
     */
    private static RecordStore db;

    public Function() {
        try {
            db = RecordStore.openRecordStore(this.DataBaseName, true);
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    public void saveHighScore(String name, int score) {
        // Example record: "Ann//120". Readers split at the last "//", as a name may hold one.
        String score_str = name + "//" + score;
        byte[] data = score_str.getBytes();
        try {
            db.addRecord(data, 0, data.length);
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    private Vector getSortHistoryScore(Vector his) {
        int[] scores = new int[his.size()];
        String[] names = new String[his.size()];
        for (int i = 0; i < his.size(); i++) {
            // Decoded with the platform default encoding, which matches the getBytes call in
            // saveHighScore.
            String str = new String((byte[]) his.elementAt(i));
            int pos = str.lastIndexOf("//");
            String name = str.substring(0, pos);
            int score = Integer.parseInt(str.substring(pos + 2, str.length()));
            scores[i] = score;
            names[i] = name;
        }
        return Util.Sort(scores, names);
    }

    public boolean canSave(int scr){
        Vector his = getHistoryScore();
        if(his.size()<5){
            return true;
        }
        // Index 4 holds the fifth-highest score. With 90, 80, 70, 60 and 50 saved, a score of 50
        // returns false and 51 returns true; fewer than five records always allow saving.
        String str = (String)his.elementAt(4);
        int pos = str.lastIndexOf("//");
        int score = Integer.parseInt(str.substring(pos + 2, str.length()));
        his.removeAllElements();
        his = null;
        System.gc();
        if(scr>score){
            return true;
        }else{
            return false;
        }
    }

    public Vector getHistoryScore() {
        Vector his = new Vector();
        try {
            RecordEnumeration re = null;
            try {
                re = db.enumerateRecords(null, null, false);
            }
            catch (RecordStoreNotOpenException rsnoe) {
                System.err.println(rsnoe.toString());
            }
            while (re.hasNextElement()) {
                try {
                    his.addElement(re.nextRecord());
                }
                catch (InvalidRecordIDException iride) {
                    System.err.println(iride.toString());
                }
            }
            // Releases the enumeration after all records have been copied.
            re.destroy();
        }
        catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        // With no records, the sort receives empty arrays and returns an empty vector.
        return getSortHistoryScore(his);
    }
}
