/*
 * Runs a symbol search against a Yahoo autocomplete endpoint over HTTP and reports each match to a
 * callback. The constructor fixes host and user agent on a private HttpClient and setConfig copies
 * the timeouts. fetchQuotes builds the path, issues a GET, strips the script-callback wrapper from
 * the first response line and deserializes the Result array with Gson.
 */
package com.portfolio;
import com.google.gson.Gson;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.HttpException;

import com.norlanix.quotes.symbolsearch.resources.AggregateSymbolSearchResourceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YahooSymbolSearchResource extends AbstractQuoteFetcher3
{
	private static final Logger LOG = LoggerFactory.getLogger( YahooSymbolSearchResource.class );
	private HttpClient httpClient;

	public YahooSymbolSearchResource()
	{
		this.httpClient = HttpClientFactory.create();
		this.httpClient.getParams().setParameter( "http.useragent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; MDDC)" );
		this.httpClient.getHostConfiguration().setHost( "d.yimg.com", 80, "http" );
	}

	@Override
	public final void setConfig(ResourceConfig config)
	{
		super.setConfig(config);
		this.httpClient.getParams().setParameter( "http.socket.timeout", config.get( AggregateSymbolSearchResourceInfo.SOCKET_TIMEOUT ) );
		this.httpClient.getParams().setParameter( "http.connection.timeout", config.get( AggregateSymbolSearchResourceInfo.CONNECTION_TIMEOUT ) );
	}

	@Override
	public final void fetchQuotes(String requestedSymbol, QuoteCallback callback)
			throws FetchException
	{
		// Connection settings are reapplied per request so later changes to them are picked up.
		HttpClientFactory.configure( this.httpClient, this.connectionSettings );
		HttpRequest request;
		try
		{
			// An unencodable query fails as a FetchException before any request is made, so there
			// is no connection to release.
			request = new HttpGetRequest( NumberUtil.getAutocompletePath( requestedSymbol ) );
		}
		catch ( URIException e )
		{
			throw new FetchException( "Problem with search query.", e );
		}
		request.applyDefaults();
		request.setRequestHeader( "Referer", "http://finance.yahoo.com/" );
		try
		{
			int statusCode = this.httpClient.executeMethod( request );

			if ( statusCode != 200 )
				throw new FetchException( "Got status code of " + statusCode + " from YahooFinance!" );

			BufferedReader responseBuffer = new BufferedReader( new InputStreamReader( request.getResponseBodyAsStream() ) );
			// Only the first line is read, so the whole payload is expected on one line.
			String line = responseBuffer.readLine();
			if ( !line.startsWith( "YAHOO.util.ScriptNodeDataSource.callbacks(" ) )
			{
				LOG.warn( "Symbol search result did not start with expected string!\n WasL {}", line );
				throw new FetchException( "Got incompatible data format from Yahoo: " + line );
			}
			// Three cuts peel the wrapper: inside the outer parentheses, then after the first ':'
			// up to the last '}', then after "Result": (9 characters) up to the last remaining
			// '}'; e.g. callbacks({"ResultSet":{"Query":"x","Result":[...]}}) becomes [...].
			line = line.substring( line.indexOf( '(' ) + 1, line.lastIndexOf( ')' ) );
			line = line.substring( line.indexOf( ':' ) + 1, line.lastIndexOf( '}' ) );

			int arrayBegin = line.indexOf( "\"Result\":" );
			int arrayEnd = line.lastIndexOf( '}' );
			line = line.substring( arrayBegin + 9, arrayEnd );

			YahooSymbolSearchResult[] yahooSymbolResults = ( YahooSymbolSearchResult[] ) new Gson().fromJson( line , YahooSymbolSearchResult[].class );

			YahooSymbolSearchResult[] results = yahooSymbolResults;
			for ( int i = 0, count = results.length; i < count; i++ )
			{
				YahooSymbolSearchResult yahooSymbolResult = results[i];
				callback.onResult( yahooSymbolResult );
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
			// Always returns the connection, also when the status check or parsing throws.
			request.releaseConnection();
		}
	}
}
