/*
 * Wraps InputMultiplexer; add appends, so a processor added later sees only the events that
 * earlier ones did not handle.
 */
package platform;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

// Passes input to its processors in the order they were given
public class InputRouter extends InputMultiplexer
{
	public InputRouter(InputProcessor... processors)
	{
		super(processors);
	}

	public void add(InputProcessor processor)
	{
		addProcessor(processor);
	}
}
