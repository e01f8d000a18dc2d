package com.portfolio;

public abstract class AbstractQuoteFetcher3 extends ResourceBase implements QuoteFetcher2
{
  /**
   * Runs the search for the query, passing its results to the {@link QuoteCallback}. A FetchException thrown by
   * this method is passed into <code>addError</code> on the {@link QuoteCallback}.
   * 
   * @param query
   * @param callback
   */
  protected abstract void fetchQuotes(String query, QuoteCallback callback) throws FetchException;

  public final void fetch(final String query, final QuoteCallback callback)
  {
    // Reset before every call, including calls with blank queries.
    callback.reset();
    try
    {
      // A null or blank query runs no search but still dispatches a status and closes the
      // callback.
      if (query != null && !query.trim().equals(""))
      {
        fetchQuotes(query, callback);
      }
    }
    catch (final FetchException e)
    {
      callback.addError(e);
    }
    finally
    {
      // The status comes from the callback after the run: enabled means CONNECTION_ERROR. close
      // always runs last.
      if (callback.hasErrors())
      {
        dispatchAsync(ConnectionState.CONNECTION_ERROR);
      }
      else
      {
        dispatchAsync(ConnectionState.CONNECTION_OK);
      }
      callback.close();
    }
  }

  public final void fetchAsync(final String query, final QuoteCallback callback)
  {
    // Every call starts a new thread named after the callback.
    new Thread(new FetchTask3(this, query, callback), callback.getName()).start();
  }
}
