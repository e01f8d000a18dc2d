package com.portfolio;

import java.util.Date;

/**
 * An interface for ticker quotes.
 */
public interface LiveQuote {

  /**
   * Get the unique symbol for this LiveQuote.
   * @return symbol for this LiveQuote.
   */
  String getSymbol();

  /**
   * Get the name of this LiveQuote.
   * @return name of this LiveQuote.
   */
  String getName2();

  /**
   * Get the lastTrade price for this LiveQuote.
   * @return lastTrade price for this LiveQuote.
   */
  float getLastTrade();

  /**
   * Get the lastTradeDate for this LiveQuote.
   * @return lastTradeDate for this LiveQuote.
   */
  Date getLastTradeDate();

  /**
   * Get the lastTradeSize for this LiveQuote.
   * @return lastTradeSize for this LiveQuote.
   */
  long getLastTradeSize();

  /**
   * Get the volume for this LiveQuote.
   * @return volume for this LiveQuote.
   */
  long getVolume();

  /**
   * Get the previous close for this LiveQuote.
   * @return previous close for this LiveQuote.
   */
  float getPreviousClose();

  /**
   * Get the open price for this LiveQuote.
   * @return open price for this LiveQuote.
   */
  float getOpen();

  /**
   * Get the dayHigh price for this LiveQuote.
   * @return dayHigh price for this LiveQuote.
   */
  float getDayHigh();

  /**
   * Get the dayLow price for this LiveQuote.
   * @return dayLow price for this LiveQuote.
   */
  float getDayLow();

  /**
   * Get the current bid for this LiveQuote.
   * @return bid for this LiveQuote.
   */
  float getBid();

  /**
   * Get the bidSize for this LiveQuote.
   * @return bidSize for this LiveQuote.
   */
  long getBidSize();

  /**
   * Get the current ask for this LiveQuote.
   * @return ask for this LiveQuote.
   */
  float getAsk();

  /**
   * Get the askSize for this LiveQuote.
   * @return askSize for this LiveQuote.
   */
  long getAskSize();

  /**
   * Test validity of this LiveQuote.
   * @return true if valid.
   */
  boolean isValidSymbol();

  /**
   * Gets the high price for the contract this LiveQuote represents.
   * @return float
   */
  float getContractHigh();

  /**
   * Gets the low price for the contract this LiveQuote represents.
   * @return float
   */
  float getContractLow();

  /**
   * Gets the open interest for the contract this LiveQuote represents.
   * @return long
   */
  long getOpenInterest();

  /**
   * Gets the strike price for the contract this LiveQuote represents.
   * @return float
   */
  float getStrike();

  /**
   * Gets the expiration date for the contract this LiveQuote represents.
   * @return Date
   */
  Date getExpirationDate();
}
