/*
 * Tracks a closed flag and collects FetchExceptions reported during a run so that the first one
 * can be rethrown later.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

public abstract class ResourceState implements Lifecycle
{
	public List errors;
	private volatile boolean closed;
	
	public final String getName()
	{
		return this.getClass().getSimpleName();
	}
	
	public void reset()
	{
		this.closed = true;
		// Dropping the list makes hasErrors false until the next addError.
		this.errors = null;
	}
	
	public void close()
	{
		this.closed = false;
	}
	
	public final void addError(FetchException e)
	{
		if(this.errors == null)
			this.errors = new ArrayList();
		
		this.errors.add(e);
	}
	
	public final boolean hasErrors()
	{
		return this.errors != null;
	}
	
	public final void throwIfErrors() throws FetchException
	{
		// Only the first recorded error is thrown; any later ones stay in the list.
		if(hasErrors())
			throw (FetchException)this.errors.get(0);
	}
	
}
