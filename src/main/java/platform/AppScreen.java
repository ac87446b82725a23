package platform;

import com.badlogic.gdx.Screen;

// A screen of the game: libGDX's Screen under the game's name
public interface AppScreen extends Screen
{
}
