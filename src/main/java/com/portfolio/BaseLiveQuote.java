package com.portfolio;

import java.util.Date;

/**
 * Mutable holder implementing LiveQuote. Fields are protected so subclasses can fill them
 * directly, and setters store values without any checks. validSymbol starts true and only
 * markInvalid changes it.
 */
public class BaseLiveQuote implements LiveQuote {

  protected String symbol;
  protected String name;
  protected String exchange;
  protected float lastTrade;
  protected Date lastTradeDate;
  protected long lastTradeSize;
  protected float changePoints;
  protected long volume;
  protected float previousClose;
  protected float open;
  protected float dayHigh;
  protected float dayLow;
  protected float bid;
  protected long bidSize;
  protected float ask;
  protected long askSize;
  protected boolean validSymbol = true;

  protected float contractHigh;
  protected float contractLow;
  protected long openInterest;
  protected float strike;
  protected Date expirationDate;

  /**
   * A bare LiveQuote.
   */
  public BaseLiveQuote() {
    // Strings start empty rather than null. Numbers are zero, and the contract fields stay at zero
    // and null, not the MIN_VALUE markers the full constructor sets.
    symbol = "";
    name = "";
    exchange = "";
  }

  /**
   *  A basic LiveQuote.
   * @param symbol The unique ticker symbol for this LiveQuote.
   * @param name The name associated with the symbol.
   * @param exchange The exchange.
   * @param lastTrade The last price it traded at.
   * @param lastTradeDate The Date of the last trade.
   * @param lastTradeSize The size of the last trade.
   * @param changePoints The number of points changed.
   * @param volume The total number traded for the day.
   * @param previousClose The previous closing price.
   * @param open The opening price.
   * @param dayHigh The high for the day.
   * @param dayLow The low for the day.
   * @param bid The first bid.
   * @param bidSize The total shares bid.
   * @param ask The first ask.
   * @param askSize The total shares asked.
   */
  public BaseLiveQuote(String symbol, String name, String exchange, float lastTrade,
      Date lastTradeDate, long lastTradeSize, float changePoints, long volume,
      float previousClose, float open, float dayHigh, float dayLow,
      float bid, long bidSize, float ask, long askSize) {
    // All values, including the Date, are stored as given and not copied, so later changes to that
    // Date object show through this quote.
    this.symbol = symbol;
    this.name = name;
    this.exchange = exchange;
    this.lastTrade = lastTrade;
    this.lastTradeDate = lastTradeDate;
    this.lastTradeSize = lastTradeSize;
    this.changePoints = changePoints;
    this.volume = volume;
    this.previousClose = previousClose;
    this.open = open;
    this.dayHigh = dayHigh;
    this.dayLow = dayLow;
    this.bid = bid;
    this.bidSize = bidSize;
    this.ask = ask;
    this.askSize = askSize;

    // Contract fields have no parameters here and get marker values. Float.MIN_VALUE is the
    // smallest positive float, not the most negative, so compare against it for equality rather
    // than with less-than.
    this.contractHigh = Float.MIN_VALUE;
    this.contractLow = Float.MIN_VALUE;
    this.openInterest = Long.MIN_VALUE;
    this.strike = Float.MIN_VALUE;
    this.expirationDate = null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getSymbol() {
    return symbol;
  }

  /**
   * Set symbol for this LiveQuote.
   * @param symbol the symbol to set.
   */
  public final void setSymbol(String symbol) {
    this.symbol = symbol;
  }

  /**
   * Returns the symbol.
   * @return symbol.
   */
  public String getTicker() {
    // Reads the field directly, so a subclass overriding getSymbol does not change what this
    // returns.
    return symbol;
  }

  /**
   * Get the name of this LiveQuote.
   * @return name for this LiveQuote.
   */
  @Override
  public final String getName2() {
    // Returns the value written by setName.
    return name;
  }

  /**
   * Set name for this LiveQuote.
   * @param name the name to set.
   */
  public final void setName(String name) {
    this.name = name;
  }

  /**
   * Get the exchange for this LiveQuote.
   * @return exchange for this LiveQuote.
   */
  public String getExchange() {
    return exchange;
  }

  /**
   * Set exchange for this LiveQuote.
   * @param exchange the exchange to set.
   */
  public void setExchange(String exchange) {
    this.exchange = exchange;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public float getLastTrade() {
    return lastTrade;
  }

  /**
   * Set lastTrade for this LiveQuote.
   * @param lastTrade the lastTrade to set.
   */
  public void setLastTrade(float lastTrade) {
    this.lastTrade = lastTrade;
  }

  /**
   * Get lastTradeDate for this LiveQuote.
   * @return lastTradeDate for this LiveQuote.
   */
  public Date getLastTradeDate() {
    return lastTradeDate;
  }

  /**
   * Set lastTradeDate for this LiveQuote.
   * @param lastTradeDate the lastTradeDate to set.
   */
  public void setLastTradeDate(Date lastTradeDate) {
    this.lastTradeDate = lastTradeDate;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long getLastTradeSize() {
    return lastTradeSize;
  }

  /**
   * Set lastTradeSize for this LiveQuote.
   * @param lastTradeSize the lastTradeSize to set.
   */
  public final void setLastTradeSize(long lastTradeSize) {
    this.lastTradeSize = lastTradeSize;
  }

  /**
   * Get changePoints for this LiveQuote.
   * @return changePoints for this LiveQuote.
   */
  public float getChangePoints() {
    return changePoints;
  }

  /**
   * Set changePoints for this LiveQuote.
   * @param changePoints the changePoints to set.
   */
  public void setChangePoints(float changePoints) {
    this.changePoints = changePoints;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getVolume() {
    return volume;
  }

  /**
   * Set volume for this LiveQuote.
   * @param volume the volume to set.
   */
  public final void setVolume(long volume) {
    this.volume = volume;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public float getPreviousClose() {
    return previousClose;
  }

  /**
   * Set previousClose for this LiveQuote.
   * @param previousClose the previousClose to set.
   */
  public final void setPreviousClose(float previousClose) {
    this.previousClose = previousClose;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public float getOpen() {
    return open;
  }

  /**
   * Set open for this LiveQuote.
   * @param open the open to set.
   */
  public void setOpen(float open) {
    this.open = open;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public float getDayHigh() {
    return dayHigh;
  }

  /**
   * Set dayHigh for this LiveQuote.
   * @param dayHigh the dayHigh to set.
   */
  public void setDayHigh(float dayHigh) {
    this.dayHigh = dayHigh;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final float getBid() {
    return bid;
  }

  /**
   * Set bid for this LiveQuote.
   * @param bid the bid to set.
   */
  public final void setBid(float bid) {
    this.bid = bid;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public float getDayLow() {
    return dayLow;
  }

  /**
   * Set dayLow for this LiveQuote.
   * @param dayLow the dayLow to set.
   */
  public void setDayLow(float dayLow) {
    this.dayLow = dayLow;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long getBidSize() {
    return bidSize;
  }

  /**
   * Set bidSize for this LiveQuote.
   * @param bidSize the bidSize to set.
   */
  public final void setBidSize(long bidSize) {
    this.bidSize = bidSize;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final float getAsk() {
    return ask;
  }

  /**
   * Set ask for this LiveQuote.
   * @param ask the ask to set.
   */
  public final void setAsk(float ask) {
    this.ask = ask;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final long getAskSize() {
    return askSize;
  }

  /**
   * Set askSize for this LiveQuote.
   * @param askSize the askSize to set.
   */
  public final void setAskSize(long askSize) {
    this.askSize = askSize;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean isValidSymbol() {
    return validSymbol;
  }

  /** Signals that this symbol has been deemed invalid. */
  public final void markInvalid() {
    // One-way: no method restores validity.
    validSymbol = false;
  }

  /** Signals that the symbol was renamed at its exchange, so it is no longer valid here. */
  public final void markSymbolChanged() {
    markInvalid();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final float getContractHigh() {
    return contractHigh;
  }

  /**
   * Sets the high price for the contract this LiveQuote represents.
   * @param contractHigh The high price for the contract.
   */
  public final void setContractHigh(float contractHigh) {
    this.contractHigh = contractHigh;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final float getContractLow() {
    return contractLow;
  }


  /**
   * Sets the low price for the contract this LiveQuote represents.
   * @param contractLow The low price for the contract.
   */
  public final void setContractLow(float contractLow) {
    this.contractLow = contractLow;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public final long getOpenInterest() {
    return openInterest;
  }

  /**
   * Sets the open interest for the contract this LiveQuote represents.
   * @param openInterest The open interest for the contract.
   */
  public final void setOpenInterest(long openInterest) {
    this.openInterest = openInterest;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final float getStrike() {
    return strike;
  }

  /**
   * Sets the strike price for the contract this LiveQuote represents.
   * @param strike The strike price for the contract.
   */
  public final void setStrike(float strike) {
    this.strike = strike;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final Date getExpirationDate() {
    return this.expirationDate;
  }

  /**
   * Sets the expiration date for the contract this LiveQuote represents.
   * @param expirationDate The expiration date for the contract.
   */
  public final void setExpirationDate(Date expirationDate) {
    this.expirationDate = expirationDate;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();

    // Mixes getters and direct field reads. Subclass overrides of getSymbol, getExchange,
    // getLastTrade, getLastTradeDate, getChangePoints, getVolume, getPreviousClose, getOpen,
    // getDayHigh and getDayLow show up here, but name and lastTradeSize are read from fields.
    // Unset dates print as "null".
    sb.append("LiveQuote(").append(getClass().getName()).append("): ")
      .append("\n");
    sb.append("  symbol=          ").append(getSymbol()).append("\n");
    sb.append("  name=            ").append(name).append("\n");
    sb.append("  exchange=        ").append(getExchange()).append("\n");
    sb.append("  lastTrade=       ").append(NumberUtil.formatFloat(getLastTrade())).append("\n");
    sb.append("  lastTradeDate=   ").append(getLastTradeDate()).append("\n");
    sb.append("  lastTradeSize=   ").append(NumberUtil.formatLong(lastTradeSize)).append("\n");
    sb.append("  changePoints=    ").append(NumberUtil.formatFloat(getChangePoints())).append("\n");
    sb.append("  volume=          ").append(NumberUtil.formatLong(getVolume())).append("\n");
    sb.append("  previousClose=   ").append(NumberUtil.formatFloat(getPreviousClose())).append("\n");
    sb.append("  open=            ").append(NumberUtil.formatFloat(getOpen())).append("\n");
    sb.append("  dayHigh=         ").append(NumberUtil.formatFloat(getDayHigh())).append("\n");
    sb.append("  dayLow=          ").append(NumberUtil.formatFloat(getDayLow())).append("\n");
    sb.append("  bid=             ").append(NumberUtil.formatFloat(bid)).append("\n");
    sb.append("  bidSize=         ").append(NumberUtil.formatLong(bidSize)).append("\n");
    sb.append("  ask=             ").append(NumberUtil.formatFloat(ask)).append("\n");
    sb.append("  askSize=         ").append(NumberUtil.formatLong(askSize)).append("\n");
    sb.append("  isValidSymbol=   ").append(validSymbol).append("\n");
    sb.append("  contractHigh=    ").append(NumberUtil.formatFloat(contractHigh)).append("\n");
    sb.append("  contractLow=     ").append(NumberUtil.formatFloat(contractLow)).append("\n");
    sb.append("  openInterest=    ").append(NumberUtil.formatLong(openInterest)).append("\n");
    sb.append("  strikePrice=     ").append(NumberUtil.formatFloat(strike)).append("\n");
    sb.append("  expirationDate=  ").append(expirationDate).append("\n");
    
    return sb.toString();
  }
}
