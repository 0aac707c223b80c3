/*
 * Repaints the given canvas about once a second on its own thread while isExit stays false. Its
 * paint fills a strip at y 122, 120 pixels wide and 16 high, and writes Calendar.toString() there
 * in white.
 */
package com.zaldazo.funball;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Graphics;

public class Timer extends Thread{
     private boolean isExit = false;
     FunBallCanvas canvas;
     public Timer(FunBallCanvas canvas){
       this.canvas = canvas;
     }

     public void run(){
       while(!isExit){
         try {
           Thread.sleep(1000);
           this.canvas.repaint();
         } catch (InterruptedException ex) {
           // An interrupted sleep is logged and the loop continues.
           ex.printStackTrace();
         }
       }
     }

     public void paint(Graphics g){
       g.setColor(63,112,64);
       g.fillRect(0,122,120,16); //画一色点填充
       g.setColor(255,255,255);              //改变画图颜色为白色
       Calendar cal = Calendar.getInstance(TimeZone.getDefault());
       g.drawString(cal.toString(),5,122,0);
     }

}
