/*
 * Exposes the fields of one symbol search result as string getters.
 */
package com.portfolio;

public interface QuoteSearchResult
{

  String getSymbol();

  String getName();

  String getExchange();

  String getType();

  String getSector();

}
