/*
 * Extends libGDX's asset manager with a loader for ImageTexture, registered in the constructor
 * over the manager's own file resolver, so the same paths resolve for it as for the built-in
 * types. The loader is synchronous: each texture is made on the thread that drives the manager's
 * updates.
 */
package loader;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import graphics.ImageTexture;

// Loads the game's assets from its internal files, image textures among them
public class AssetLoader extends AssetManager
{
	public AssetLoader()
	{
		setLoader(ImageTexture.class, new ImageTextureLoader(getFileHandleResolver()));
	}

	static class ImageTextureLoader extends SynchronousAssetLoader<ImageTexture, AssetLoaderParameters<ImageTexture>>
	{
		ImageTextureLoader(FileHandleResolver resolver)
		{
			super(resolver);
		}

		@Override
		public ImageTexture load(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<ImageTexture> parameter)
		{
			return new ImageTexture(file);
		}

		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<ImageTexture> parameter)
		{
			// No other asset has to be loaded before an image texture.
			return null;
		}
	}
}
