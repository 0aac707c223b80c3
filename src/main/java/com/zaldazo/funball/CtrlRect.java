/*
 * Moves a yellow outline over the 9x9 grid one cell at a time, stopping at 0 and 8 in each
 * direction. Each move draws over the old outline in black and then draws the new one. The
 * position is static, so every instance shares one cursor.
 */
package com.zaldazo.funball;

import javax.microedition.lcdui.Graphics;

public class CtrlRect {
	Graphics g;
	static int pos_x;
	static int pos_y;
	boolean confirm = false;
	public CtrlRect(Graphics g){
		this.g = g;
	}
	public void moveLeft(){
		if(pos_x==0)
			return;
		removeRect();
		drawRect(--pos_x,pos_y);
	}
	public void moveRight(){
		if(pos_x==8)
			return;
		removeRect();
		drawRect(++pos_x,pos_y);
	}
	public void moveUp(){
		if(pos_y==0)
			return;
		removeRect();
		drawRect(pos_x,--pos_y);
	}

	public void moveDown(){
		
		if(pos_y==8)
			return;
		removeRect();		
		drawRect(pos_x,++pos_y);			
	}
	public void removeRect(){
		g.setColor(0,0,0);
		// Reads the stored position, so it runs before a move changes it.
		g.drawRect(Board.start_x+pos_x*Board.destance,Board.start_y+pos_y*Board.destance,Board.destance,Board.destance);
	}
	public void drawRect(int pos_x,int pos_y){
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		g.setColor(255,228,0);
		g.drawRect(Board.start_x+pos_x*Board.destance,Board.start_y+pos_y*Board.destance,Board.destance,Board.destance);
	}
	public int getPosX(){
		return pos_x;
	}
	public int getPosY(){
		return pos_y;
	}
}
