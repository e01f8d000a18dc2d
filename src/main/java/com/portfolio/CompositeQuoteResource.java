package com.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class of the streaming live quote sessions. The session keeps the subscribed symbols
 * and its listeners. In "push" mode a timer fetches every subscribed symbol after the start
 * delay and then once per interval; otherwise ("pull") symbols are fetched when they are added.
 */
public abstract class CompositeQuoteResource extends ResourceBase implements StreamingLiveQuoteSession
{
	private final List sessionListeners = new CopyOnWriteArrayList();
	private final Set symbols = Collections.synchronizedSet(new LinkedHashSet());
	private Timer timer;
	private volatile boolean connected;
	private volatile boolean closed;

	/**
	 * Fetches quotes for the symbols and passes them, and any errors, to the listener.
	 */
	protected abstract void fetch(List symbolList, LiveQuoteListener listener);

	/**
	 * Starts the push timer once when the mode is "push".
	 *
	 * @return true when quotes are pushed by the timer
	 */
	protected final synchronized boolean startPush(String mode, int pushStartDelay, int pushInterval)
	{
		if (closed || !"push".equals(mode))
			return false;
		if (timer == null)
		{
			timer = new Timer(getClass().getSimpleName(), true);
			timer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					pull(getSymbols());
				}
			}, pushStartDelay, pushInterval);
		}
		return true;
	}

	/**
	 * Fetches the symbols once on the calling thread. The listener is reset first and closed at
	 * the end.
	 */
	public final void subscribe(List symbolList, LiveQuoteListener listener)
	{
		listener.reset();
		try
		{
			fetch(symbolList, listener);
			connected = !listener.hasErrors();
		}
		finally
		{
			listener.close();
		}
	}

	public final void unsubscribe(List symbolList, LiveQuoteListener listener)
	{
	}

	public final boolean isConnected()
	{
		return connected;
	}

	public final void addListener(LiveQuoteListener listener)
	{
		sessionListeners.add(listener);
	}

	/**
	 * New symbols are fetched at once on a new thread, unless the push timer runs.
	 */
	public final void addSymbols(List symbolList)
	{
		symbols.addAll(symbolList);
		if (!isRunning())
		{
			final List added = new ArrayList(symbolList);
			new Thread(new Runnable()
			{
				public void run()
				{
					pull(added);
				}
			}, getClass().getSimpleName()).start();
		}
	}

	public final void addSymbol(String symbol)
	{
		addSymbols(Collections.singletonList(symbol));
	}

	public final void removeSymbols(List symbolList)
	{
		symbols.removeAll(symbolList);
	}

	public final void removeSymbol(String symbol)
	{
		symbols.remove(symbol);
	}

	public final List getSymbols()
	{
		synchronized (symbols)
		{
			return new ArrayList(symbols);
		}
	}

	/**
	 * Stops the push timer; the session fetches nothing more.
	 */
	public final synchronized void close()
	{
		closed = true;
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	private void pull(List symbolList)
	{
		if (closed || symbolList.isEmpty() || sessionListeners.isEmpty())
			return;
		subscribe(symbolList, new SessionListeners());
	}

	/**
	 * Passes each call on to every listener of the session.
	 */
	private final class SessionListeners implements LiveQuoteListener
	{
		public String getName()
		{
			return CompositeQuoteResource.this.getClass().getSimpleName();
		}

		public void reset()
		{
			for (Iterator i = sessionListeners.iterator(); i.hasNext();)
				((LiveQuoteListener) i.next()).reset();
		}

		public void close()
		{
			for (Iterator i = sessionListeners.iterator(); i.hasNext();)
				((LiveQuoteListener) i.next()).close();
		}

		public void addError(FetchException e)
		{
			for (Iterator i = sessionListeners.iterator(); i.hasNext();)
				((LiveQuoteListener) i.next()).addError(e);
		}

		public boolean hasErrors()
		{
			for (Iterator i = sessionListeners.iterator(); i.hasNext();)
				if (((LiveQuoteListener) i.next()).hasErrors())
					return true;
			return false;
		}

		public void onQuote(LiveQuote quote)
		{
			for (Iterator i = sessionListeners.iterator(); i.hasNext();)
				((LiveQuoteListener) i.next()).onQuote(quote);
		}
	}
}
