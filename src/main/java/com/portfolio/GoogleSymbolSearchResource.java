/*
 * Runs a symbol search against Google Finance over HTTP and reports each match to a callback. The
 * constructor fixes the host and user agent on a private HttpClient, and setConfig copies the
 * timeouts from the resource config. fetchQuotes builds the match path, issues a GET and hands the
 * body to parseResults. parseResults checks the body's JSON shape, cuts out the matches array and
 * deserializes it with Gson into GoogleSymbolSearchResult objects.
 */
package com.portfolio;
import com.google.gson.GsonBuilder;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.symbolsearch.resources.GoogleJSONSymbolSearchResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GoogleSymbolSearchResource extends AbstractQuoteFetcher3
{
	private static final Logger LOG = LoggerFactory.getLogger( GoogleSymbolSearchResource.class );
	/**
	 * Created once per instance and reused for every search, so host, agent and timeouts set on it
	 * persist across calls.
	 */
	private HttpClient httpClient;

	public GoogleSymbolSearchResource()
	{
		this.httpClient = HttpClientFactory.create();
		this.httpClient.getParams().setParameter( "http.useragent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)" );
		this.httpClient.getHostConfiguration().setHost( "www.google.com", 80, "http" );
	}

	@Override
	public final void setConfig(ResourceConfig config)
	{
		super.setConfig(config);
		// The timeout values are passed through exactly as stored in the config, with no
		// conversion here.
		this.httpClient.getParams().setParameter( "http.socket.timeout", config.get( GoogleJSONSymbolSearchResourceInfo.SOCKET_TIMEOUT ) );
		this.httpClient.getParams().setParameter( "http.connection.timeout", config.get( GoogleJSONSymbolSearchResourceInfo.CONNECTION_TIMEOUT ) );
	}

	@Override
	public final void fetchQuotes(String requestedSymbol, QuoteCallback callback)
			throws FetchException
	{
		// Reapplied on every fetch so changes to the connection settings since the last call take
		// effect.
		HttpClientFactory.configure( this.httpClient, this.connectionSettings );
		String url = buildSearchUrl( requestedSymbol );
		HttpRequest request = new HttpGetRequest( url );
		request.applyDefaults();
		request.setRequestHeader( "Referer", "http://www.google.com/finance" );
		try
		{
			int statusCode = this.httpClient.executeMethod( request );
			if ( statusCode != 200 )
				throw new FetchException( "Got status code of " + statusCode
						+ " from Google Finance." );

			BufferedReader responseBuffer = new BufferedReader( new InputStreamReader( request.getResponseBodyAsStream() ) );
			// Results reach the callback one at a time, in the order Gson produced them.
			Iterator iterator = parseResults( responseBuffer ).iterator();
			GoogleSymbolSearchResult response;
			while ( iterator.hasNext() )
			{
				response = ( GoogleSymbolSearchResult ) iterator.next();
				callback.onResult( response );
			}
		}
		catch ( HttpException e )
		{
			throw new FetchException( e );
		}
		catch ( IOException e )
		{
			throw new FetchException( e );
		}
		finally
		{
			// Runs after success and after every failure, including a non-200 status, so the
			// connection is handed back to the client.
			request.releaseConnection();
		}
	}

	private static List parseResults( BufferedReader responseBuffer )
			throws FetchException, IOException
	{
		StringBuilder sb = new StringBuilder();
		// Lines are joined without separators, so the regex below sees a single line and its
		// trailing '.*' can match the rest of the body.
		for ( String line = responseBuffer.readLine(); line != null; line = responseBuffer.readLine() )
			sb.append( line );

		String json = sb.toString();
		if ( !json.matches( "^\\{\\s*\"matches\"\\s*:\\s*\\[.*$" ) )
		{
			LOG.warn( "Symbol search result did not start with expected string!\nGot: {}", json );
			throw new FetchException( "Got incompatible search data format from Google: " + json );
		}
		// Keeps everything from the first '[' through the last ']', e.g. {"matches":[{...},{...}]}
		// becomes [{...},{...}], which Gson reads as an array.
		json = json.substring( json.indexOf( "[" ), json.lastIndexOf( "]" ) + 1 );
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Every String field of the results is read through StringTypeAdapter rather than Gson's
		// default handling.
		gsonBuilder.registerTypeAdapter( String.class, new StringTypeAdapter() );
		GoogleSymbolSearchResult[] searchResult = ( GoogleSymbolSearchResult[] ) gsonBuilder.create().fromJson( json, GoogleSymbolSearchResult[].class );
		return Arrays.asList( searchResult );
	}

	private static String buildSearchUrl( String string )
	{
		String query;
		try
		{
			// Produces only a path and query; the host comes from the client's host configuration
			// set in the constructor.
			query = "/finance/match?matchtype=matchall&q=" + UrlEncoder.encodeQuery( string );
		}
		catch ( URIException e )
		{
			// On an encoding failure the raw input becomes the whole request path and the error is
			// only logged, so the GET is still sent.
			query = string;
			LOG.error( "Problem with search query.", e );
		}
		return query;
	}
}
