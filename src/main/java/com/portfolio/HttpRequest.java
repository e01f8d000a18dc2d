package com.portfolio;

import java.io.IOException;
import java.io.InputStream;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.cookie.CookiePolicy;

/**
 * A commons-httpclient request under the member names the quote sources call.
 */
public interface HttpRequest extends HttpMethod
{
	/**
	 * Applies the request defaults: browser-compatible cookie handling.
	 */
	default void prepare()
	{
		getParams().setCookiePolicy(CookiePolicy.BROWSER_COMPATIBILITY);
	}

	default void setDefaults()
	{
		prepare();
	}

	default void applyDefaults()
	{
		prepare();
	}

	default void setHeader(String name, String value)
	{
		setRequestHeader(name, value);
	}

	default URI getUri() throws URIException
	{
		return getURI();
	}

	/**
	 * The response body; read it before the request is released.
	 */
	InputStream getResponseStream();

	default InputStream getContent() throws IOException
	{
		return getResponseBodyAsStream();
	}

	default InputStream getContentStream() throws IOException
	{
		return getResponseBodyAsStream();
	}

	/**
	 * Gives the connection back; call it once the body has been read.
	 */
	default void release()
	{
		releaseConnection();
	}

	default void close()
	{
		releaseConnection();
	}
}
