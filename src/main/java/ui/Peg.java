/*
 * A square image for one peg at a board row and column with a kind value. The constructor places
 * and sizes it and sets its origin to the center, so the scale in ori resizes it in place. It also
 * applies tint, visibility and touchability, and adds it to the group, so callers need not attach
 * it themselves.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import graphics.ImageTexture;

public class Peg extends Image
{
	public int row;
	public int column;
	public int kind; // peg kind
	
	public Peg(Group group, ImageTexture texture, Color color, int row2, int col2, 
			   int kind2, float x, float y, float size, float ori, boolean visible, Touchable touch) 
    {
	    super(texture);
	     row = row2;
	     column = col2;
	     kind = kind2;
		 setPosition(x, y);
		 setSize(size, size);
		 setOrigin(getWidth()/2, getHeight()/2);
		 setScale(ori);
		 setTouchable(touch);
		 setVisible(visible);
		 setColor(color);
		 group.addActor(this);
    }
	
	@Override
	public String toString()
	{
		return("[peg " + row + " " + column + " " + kind + " ]"); 
	}    
}
