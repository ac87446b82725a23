/*
 * Gives image files a Texture type of their own, for which AssetLoader registers a loader.
 */
package graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

// A texture loaded from an image file
public class ImageTexture extends Texture
{
	public ImageTexture(FileHandle file)
	{
		super(file);
	}
}
