/*
 * Provides a clock-based pseudo-random number and a sort that turns parallel score and name arrays
 * into "name//score" strings from highest to lowest score.
 */
package com.zaldazo.funball;

import java.util.Vector;

public class Util {

    static int pos = 0;

    public static int getRandomTo(int max) {
        // pos cycles through 1, 2, 3, 4, 5, 0, so each call reads a different clock digit, counted
        // from the right starting at zero.
        pos++;
        if(pos==6){
            pos=0;
        }
        long timer = System.currentTimeMillis();
        String numStr = String.valueOf(timer);
        numStr = numStr.substring(numStr.length() -(pos +1), numStr.length() - (pos));
        // Example: with the clock ending in ...4567 and pos 1, the digit is 6; a 0 digit becomes
        // 2, so num is 1 to 9. For max 7, num 9 gives 2 and num 5 gives 5; for max 81, num 4 gives
        // 20.
        int num = Integer.parseInt(numStr);
        if(num == 0){
            num = 2;
        }
        if(max<10){
            if(max<num){
                return num - max;
            }else{
                return num;
            }
        }
        return max / num;
    }

    public static Vector Sort(int[] list,String[] name){
        boolean done = false;
        int i;
        int iterations = 1;
        //Loop at most list.length-1 number of times
        for(; iterations < list.length && !done; iterations++)
        {
            //Assume all numbers are already sorted
            done = true;
            // Sorts ascending in place and moves each name with its score, so the caller's arrays
            // are changed.
            for(i = 0; i < list.length - iterations; i++)
            {
                if(list[i] > list[i + 1])
                {
                    //We had to switch values
                    //Assume not all numbers are sorted
                    done = false;
                    //Swap numbers
                    int temp = list[i];
                    String tname = name[i];
                    list[i] = list[i + 1];
                    name[i] = name[i + 1];
                    list[i + 1] = temp;
                    name[i + 1] =tname;
                }
            }
        }
        Vector order = new Vector();
        // Reads the arrays from the end so the highest score comes first; equal scores come out in
        // the reverse of their input order.
        for (i = 0; i < list.length; i++) {
            order.addElement(name[list.length-i-1]+"//"+list[list.length-i-1]);
        }
        return order;
    }
}
