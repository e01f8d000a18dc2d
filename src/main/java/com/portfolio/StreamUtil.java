package com.portfolio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole stream.
 */
public final class StreamUtil
{
	private StreamUtil()
	{
	}

	/**
	 * The stream's content as UTF-8 text; a null stream gives an empty text.
	 */
	public static String readString(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null)
		{
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
