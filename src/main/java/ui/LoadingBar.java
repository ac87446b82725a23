/*
 * Draws a progress bar: the constructor places it and adds it to a group, setFill sets the drawn
 * width and moves it vertically, and draw stretches the whole texture over that width. Until
 * setFill runs the width is zero and nothing shows.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

// A bar of the given size, drawn with its texture only as wide as the fill
public class LoadingBar extends Actor
{
	private Texture texture;
	private float fillWidth;

	public LoadingBar(Group group, Texture texture, float x, float y, float width, float height)
	{
		this.texture = texture;
		setBounds(x, y, width, height);
		group.addActor(this);
	}

	public void setFill(float fillWidth, float y)
	{
		this.fillWidth = fillWidth;
		setY(y);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(texture, getX(), getY(), fillWidth, getHeight());
	}
}
