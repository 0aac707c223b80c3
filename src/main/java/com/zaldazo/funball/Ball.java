/*
 * Draws one coloured ball on the 9x9 grid and on the preview bar under it. The constructor picks a
 * random picture from pics and keeps its file name as id, which Board compares to tell colours
 * apart. Grid cells become pixels through Board's static getXByPos and getYByPos, and hiding
 * paints the cell back in the board colour, so show(x, y) clears the ball's old cell before
 * moving.
 */
package com.zaldazo.funball;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ball implements IBall {
	int pos_x;
	int pos_y;
	Graphics g;
	Image img;
	String id;
	public Ball(Graphics g) {
		this.g = g;
		setImg();
	}
	public String getID(){
		return this.id;
	}
	
	private void drawBall(int pos_x ,int pos_y){
		int x = Board.getXByPos(pos_x);
		int y = Board.getYByPos(pos_y);
		g.drawImage(this.img,x,y,0);
	}	
	private Image getRandomImage(){
		String imgfile = pics[Util.getRandomTo(6)];
		try {
			Image img = Image.createImage("/imgs/"+imgfile);
			id = imgfile;
			return img;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	public void show() {
		drawBall(pos_x, pos_y);
	}

	public void showOnBar(int pos){
		drawBallOnBar(pos);
	}
	public void show(int pos_x, int pos_y) {
		this.hide();
		this.pos_x = pos_x;
		this.pos_y = pos_y;		
		drawBall(pos_x, pos_y);
	}
	public void hide() {
		int x = Board.getXByPos(pos_x);
		int y = Board.getYByPos(pos_y);
		
		// 12x12 fills the inside of a 13-pixel cell and leaves the grid lines; for example, cell 2
		// starts at pixel 1 + 2*13 + 1 = 28.
		g.setColor(63,112,64);
		g.fillRect(x, y, 12, 12);
		
	}
	public boolean canMoveTo(int pos_x, int pos_y) {		
		return false;
	}
	public void moveTo(int pos_x, int pos_y) {	
		this.hide();
		this.show(pos_x,pos_y);
	}
	public int getPosX() {		
		return pos_x;
	}
	public int getPosY() {
		return pos_y;
	}
	
	public void setPosX(int pos_x){
		this.pos_x = pos_x;
	}
	
	public void setPosY(int pos_y){
		this.pos_y = pos_y;
	}
	public int getX(){
		return Board.getXByPos(pos_x);
	}
	public int getY(){
		return Board.getYByPos(pos_y);
	}
	private void drawBallOnBar(int pos){
		// Bar slot pos sits at column pos + 3, 5 pixels under row 9, the first row past the grid:
		// slot 0 lands at x 41, y 124.
		int x = Board.getXByPos(pos + 3);
		int y = Board.getYByPos(9) + 5;
		g.drawImage(this.img,x,y,0);
	}
	/**
	 * Field initializers run before the constructor body, so pics is filled when setImg reads it.
	 */
	String[] pics = {"green2.png","red.png","yellow.png","green.png","blue.png","yellow2.png","pink.png"};
	private void setImg(){
		img = getRandomImage();
	}
}
