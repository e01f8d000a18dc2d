/*
 * Runnable that delivers one connection state to each listener registered on a resource, in
 * registration order, on whatever thread runs it.
 */
package com.portfolio;

import java.util.Iterator;

/**
 * Dispatches resource state changes asynchronously.
 */
final class ListenerDispatcher implements Runnable
{

	private ConnectionState event;
	private ResourceBase source;

	ListenerDispatcher( ResourceBase source, ConnectionState event )
	{
		this.source = source;
		this.event = event;
	}

	@Override
	public final void run()
	{
		Iterator iterator = this.source.listeners.iterator();
		while ( iterator.hasNext() )
		{
			ResourceEvent3 listener2 = ( ResourceEvent3 ) iterator.next();
			// Every listener receives the same event object.
			listener2.setConnectionState( this.event );
		}
	}
}
