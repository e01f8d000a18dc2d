package com.portfolio;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;

/**
 * Percent-encoding of URL parts, by commons-httpclient's URIUtil.
 */
public final class UrlEncoder
{
	private UrlEncoder()
	{
	}

	/**
	 * Encodes every character but the unreserved ones (letters, digits, "-_.!~*'()").
	 */
	public static String encode(String text) throws URIException
	{
		return URIUtil.encodeAll(text);
	}

	public static String encode(String text, String charset) throws URIException
	{
		return URIUtil.encodeAll(text, charset);
	}

	/**
	 * Encodes a query string, keeping its "=" and "&amp;" separators.
	 */
	public static String encodeQuery(String text) throws URIException
	{
		return URIUtil.encodeQuery(text);
	}
}
