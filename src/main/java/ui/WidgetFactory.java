/*
 * Static helpers that build a scene2d widget in one call. Each sets position, size, a centered
 * origin, visibility and touchability, then adds the widget to the given group before returning
 * it. Image helpers take their texture from an AssetLoader through loadLinearTexture, while fonts
 * load from an internal file and get a fixed scale.
 */
package ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import graphics.ImageTexture;

import platform.App;

import loader.AssetLoader;

public class WidgetFactory 
{

	// returns texture that is linear filtered
	public static ImageTexture loadLinearTexture(String filename, AssetLoader assets)
	{		
   		// The filter is set on whatever texture object the loader returns, so every call sets it
   		// again; Linear in both directions smooths images drawn larger or smaller than the
   		// texture.
   		ImageTexture t = assets.get(filename, ImageTexture.class);
		t.setFilter(ImageTexture.TextureFilter.Linear, ImageTexture.TextureFilter.Linear);		
		return t;
	}

	// returns font that is linear filtered
	public static BitmapFont createFont(String name, float scaleFactor)
	{
		// scaleFactor multiplies glyph size on both axes; GameScreen passes values such as 720 x
		// 0.0015 = 1.08.
		BitmapFont b = new BitmapFont(App.files.internal(name));		
		b.getData().setScale(scaleFactor, scaleFactor);
		// Filtering the font's texture keeps scaled text smooth instead of blocky.
		b.getRegion().getTexture().setFilter(ImageTexture.TextureFilter.Linear, ImageTexture.TextureFilter.Linear);		
		return b;
	}		
	// create image, position,size and origin, group
	public static Image createImage(Group group, String filename, float x, float y, 
							float width, float height, float scalex, float scaley,
							boolean visible, Touchable touch, AssetLoader asset)
	{
			Image img = new Image(loadLinearTexture(filename,asset));
			img.setPosition(x, y);
			img.setSize(width, height);
			// A centered origin makes scalex and scaley act around the middle: a 100-wide image at
			// scale 0.5 draws 50 wide with the same center.
			img.setOrigin(img.getWidth()/2, img.getHeight()/2);
			img.setScale(scalex,scaley);
			img.setVisible(visible);
			img.setTouchable(touch);
			group.addActor(img);
		return img;
	}
	// create image, position,size and origin, group
	public static Image createNamedImage(Group group, String filename, float x, float y, 
							float width, float height, float scale, 
							boolean visible, Touchable touch, String name, AssetLoader asset)
	{
			// Besides the usual setup it stores a name, so the image can later be found by name
			// within its group.
			Image img = new Image(loadLinearTexture(filename,asset));
			img.setPosition(x, y);
			img.setSize(width, height);
			img.setOrigin(img.getWidth()/2, img.getHeight()/2);
			img.setScale(scale,scale);
			img.setVisible(visible);
			img.setTouchable(touch);
			img.setName(name); // store an ID in image
			group.addActor(img);
		return img;
	}	
	// create image, position, size, origin, linear filter, group
	public static Image createSimpleImage(Group group, String filename, float x, float y, 
							float width, float height, float scale, 
							boolean visible, Touchable touch, AssetLoader asset)
	{
			// One scale serves both axes here, unlike createImage, which takes separate x and y
			// scales.
			Image img = new Image(loadLinearTexture(filename,asset));
			img.setPosition(x, y);
			img.setSize(width, height);
			img.setOrigin(img.getWidth()/2, img.getHeight()/2);
			img.setScale(scale,scale);
			img.setVisible(visible);
			img.setTouchable(touch);		
			group.addActor(img);		
		return img;
	}	
	// create image, position,size and origin, group
	public static Image createColoredNamedImage(Group group, String filename, Color color, float x, float y, 
							float width, float height, float scale, 
							boolean visible, Touchable touch, String name, AssetLoader asset)
	{
			Image img = new Image(WidgetFactory.loadLinearTexture(filename,asset));
			img.setPosition(x, y);
			img.setSize(width, height);
			img.setOrigin(img.getWidth()/2, img.getHeight()/2);
			img.setScale(scale,scale);
			img.setVisible(visible);
			img.setTouchable(touch);
			// The color multiplies the texture's pixel colors, tinting the image.
			img.setColor(color);
			img.setName(name); // store an ID in image
			group.addActor(img);		
		return img;
	}		
	public static Label createLabel(Group group, String text, BitmapFont font, Color color, float x, float y,
							float width, float height, boolean visible, Touchable touch, boolean wrap, int align)
	{
			// Each label gets its own LabelStyle built from the given font and color.
			Label label = new Label(text, new Label.LabelStyle(font,color));
			label.setPosition(x, y);
			label.setSize(width, height);
			label.setOrigin(label.getWidth()/2, label.getHeight()/2);
			label.setVisible(visible);
			label.setTouchable(touch);	
			// With wrap on, text breaks into lines at the label's set width.
			label.setWrap(wrap);
			label.setAlignment(align);
			group.addActor(label);		
		return label;
	}
	
	// square label with the given alignment
	public static Label createSquareLabel(Group group, String text, BitmapFont font, Color color, float x, float y,
							float size, int align, boolean visible, Touchable touch)
	{
			// Width and height both equal size and wrap is left unset.
			Label label = new Label(text, new Label.LabelStyle(font,color));
			label.setPosition(x, y);
			label.setSize(size, size);
			label.setOrigin(label.getWidth()/2, label.getHeight()/2);
			label.setVisible(visible);
			label.setTouchable(touch);	
			label.setAlignment(align);
			group.addActor(label);		
		return label;
	}	
	
	// font, color, pos, size, visible, touch, wrap, alignment
	public static Container<Label> createContainerLabel(Group group, String text, BitmapFont font, Color color, float x, float y,
							float size, boolean visible, Touchable touch, boolean wrap, int align, String name)
	{
			Label label = new Label(text, new Label.LabelStyle(font,color));		
			// The label sits in a Container with transform on, since a plain Label does not draw
			// with scale or rotation; the container can then scale or rotate around its centered
			// origin.
			Container<Label> container = new Container(label);
			container.setTransform(true);
			container.setPosition(x, y);
			container.setSize(size, size);
			container.setOrigin(container.getWidth()/2, container.getHeight()/2);
			container.setVisible(visible);
			container.setTouchable(touch);	
			label.setWrap(wrap);
			label.setAlignment(align);
			label.setName(name); // store an ID in label
			// Only the container joins the group, and the name is on the inner label, not on the
			// container.
			group.addActor(container);		
		return container;
	}	
	
}
