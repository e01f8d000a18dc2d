/*
 * Configuration action that pushes the context's root logger onto the action context's object
 * stack when its element begins and pops it when the element ends.
 */
package com.portfolio;

import org.xml.sax.Attributes;

public final class RootLoggerAction extends ConfigAction
{
	private ContextLogger rootLogger;

	static
	{
		( new Class[1] )[0] = String.class;
	}

	@Override
	public final void begin(ActionContext ec,
			String name, Attributes attributes)
	{
		rootLogger = ((Component)context).getLogger( "root" );
		ec.pushObject( rootLogger );
	}

	@Override
	public final void end(ActionContext ec, String name)
	{
		Object o = ec.objectStack.peek();
		// Pops only if the root logger is still on top; otherwise it adds two warnings and leaves
		// the stack unchanged.
		if ( o != rootLogger )
		{
			addWarn( "The object on the top the of the stack is not the root logger" );
			addWarn( "It is: " + o );
		}
		else
		{
			ec.objectStack.pop();
		}
	}
}
