/*
 * Draws a square cursor on a grid of 13-pixel cells, outlined in its current color or redrawn in
 * black to erase it.
 */
package com.zaldazo.funball;

import javax.microedition.lcdui.Graphics;

public class Ctrl {
  
  FunBall funball;
   int pos_x=3;
   int pos_y=3;
    public static final int YELLOW= 0xffcc00;
  public static final int RED= 0xff0000;
  int color= YELLOW;

  public Ctrl(FunBall funball)
  {
    this.funball=funball;
  }
  
  public void paint(Graphics g)
  {
      // Cell (3,3) maps to pixel (40,40); drawRect with width 13 spans 14 pixels, so the outlines
      // of neighbouring cells share an edge.
      g.drawRect(1+pos_x*13,1+pos_y*13,13,13);
  }
  
  public void  drawRect(Graphics g)
  {
    g.setColor(color);
    paint(g);
  }
  public void removeRect(Graphics g)
  {
     g.setColor(0,0,0);
     paint(g);
  }

  public int getPos_x() {
    return pos_x;
  }

  public void setPos_x(int pos_x) {
    this.pos_x = pos_x;
  }

  public int getPos_y() {
    return pos_y;
  }

  public void setPos_y(int pos_y) {
    this.pos_y = pos_y;
  }

  public void setColor(int color)
  {
    this.color=color;
  }


}
