package anim;

import com.badlogic.gdx.math.Interpolation;

// The interpolations of the game's moves
public class Easing
{
	// dialogs slide in and out with this
	public static final Interpolation slide = Interpolation.pow2Out;
}
