package com.portfolio;

import java.io.InputStream;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * An HTTP POST to the site API; the parameters go as form fields.
 */
public class ApiRequest extends PostMethod implements HttpRequest
{
	public ApiRequest(String uri)
	{
		super(uri);
	}

	@Override
	public InputStream getResponseStream()
	{
		return super.getResponseStream();
	}
}
