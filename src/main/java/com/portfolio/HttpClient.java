package com.portfolio;

import java.io.IOException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;

/**
 * The commons-httpclient client under the member names the quote sources call. Each instance
 * has its own thread-safe connection manager, so a source may be fetched from several threads.
 */
public class HttpClient extends org.apache.commons.httpclient.HttpClient
{
	public HttpClient()
	{
		super(new MultiThreadedHttpConnectionManager());
	}

	/**
	 * Sends the request and returns the HTTP status code.
	 */
	public final int execute(HttpMethod request) throws IOException
	{
		return executeMethod(request);
	}

	/**
	 * The default host that relative request paths go to.
	 */
	public final HostRegistry getSchemeRegistry()
	{
		return new HostRegistry();
	}

	public final HostRegistry getHostRegistry()
	{
		return new HostRegistry();
	}

	public final HostRegistry getConnectionManager()
	{
		return new HostRegistry();
	}

	public final HostRegistry getHostConfig()
	{
		return new HostRegistry();
	}

	/**
	 * Replaces the client's cookies (and credentials) with the given state.
	 */
	public final void setCookieJar(HttpState state)
	{
		setState(state);
	}

	/**
	 * Sets the host, port and scheme of the client's host configuration.
	 */
	public final class HostRegistry
	{
		public void register(String host, int port, String scheme)
		{
			getHostConfiguration().setHost(host, port, scheme);
		}

		public void addHost(String host, int port, String scheme)
		{
			register(host, port, scheme);
		}

		public void registerHost(String host, int port, String scheme)
		{
			register(host, port, scheme);
		}

		public void setHost(String host, int port, String scheme)
		{
			register(host, port, scheme);
		}
	}
}
