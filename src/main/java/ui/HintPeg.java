/*
 * A square image tied to a board cell by row and col, which can point to a Peg set later through
 * setPeg. The constructor centers its origin so the scale in ori applies around the middle, tints
 * it and adds it to the given group.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import graphics.ImageTexture;

public class HintPeg extends Image
{
	public Peg peg;
	public int row;
	public int col;
	
	public HintPeg(Group group, ImageTexture texture,Color color, int row2, int col2, 
			       float x, float y, float size, float ori, boolean visible, Touchable touch) 
	{
		super(texture);
		row = row2;
		col = col2;
		setPosition(x, y);
		setSize(size, size);
		setOrigin(getWidth()/2, getHeight()/2);
		setScale(ori);
		setTouchable(touch);
		setVisible(visible);
		setColor(color);
		group.addActor(this);
	}
	
	public void setPeg(Peg peg2)
	{
		peg = peg2;
	}
	
	@Override
	public String toString()
	{
		return("[hint " + row + " " + col + "  ] pegimg " + peg); 
	}
}
