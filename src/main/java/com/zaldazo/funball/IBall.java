package com.zaldazo.funball;

/**
 * Declares a ball's operations: showing, hiding and moving it, showing it at given coordinates or
 * a bar index, and reading its position and ID.
 */
public interface IBall {

    public void show();

    public void show(int x, int y);

    public void hide();

    public boolean canMoveTo(int x, int y);

    public void moveTo(int x, int y);

    public int getPosX();

    public int getPosY();

    public void setPosX(int posX);

    public void setPosY(int posY);

    public int getX();

    public int getY();

    public String getID();

    public void showOnBar(int index);
}
