package com.portfolio;

import java.util.Date;

/**
 * Quote snapshot for one symbol. Numeric getters return primitives, so an absent value cannot be
 * null; only the String and Date getters can return null.
 */
public interface QuoteData {
    String getSymbol();

    // day data
    float getOpen(); // opening price
    float getHigh(); // high price for the day
    float getLow(); // low price for the day
    float getClose(); // closing price
    long getVolume();
    float getChange(); // change in price
    float getChangePercent(); // change in percent
    float getPreviousClose(); // previous day's closing price
    long getAverageVolume();
    String getName();
    long getSharesOutstanding();
    boolean isTradable();
    float getBid();
    float getAsk();
    long getMarketCap();

    // earnings data
    float getEps();
    Date getLastTradeDate();
    Date getNextEarningsDate();

    // key ratios
    float getPe();
    float getPeg();
    float getPs();
    float getPb();
    /**
     * The interface fixes no scale for ratios, for example whether a yield is a fraction or a
     * percent.
     */
    float getDividendYield();

    // technical
    float getFiftyDayAverage();
    float getTwoHundredDayAverage();
    float getYearHigh();
    float getYearLow();
    float getBeta();

    // financials
    float getRevenue();
    float getEbitda();
    float getProfitMargin();
    float getRoe();
    float getRoa();
    float getDebtToEquity();
    float getCurrentRatio();
    float getQuickRatio();
    float getFreeCashFlow();
    float getOperatingCashFlow();

    // analysts
    float getTargetPrice();
    float getRecommendation();

    // other
    long getFloatShares();
    long getShortInterest();
    long getInsiderShares();
}
