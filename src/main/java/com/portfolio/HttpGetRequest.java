package com.portfolio;

import java.io.InputStream;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * An HTTP GET of a path on the client's host, or of a full URL.
 */
public class HttpGetRequest extends GetMethod implements HttpRequest
{
	public HttpGetRequest(String uri)
	{
		super(uri);
	}

	@Override
	public InputStream getResponseStream()
	{
		return super.getResponseStream();
	}
}
