package platform;

import com.badlogic.gdx.InputAdapter;

// Base of the screens that take keys
public abstract class BaseScreen2 extends InputAdapter
{
}
