/*
 * Presents one security's figures by combining a live quote, a fundamentals quote and user
 * overrides. Getters read the current quotes, but for last trade, dividend per share, earnings per
 * share and name an override field takes precedence when set. The matching setters clear an
 * override with -1 (or a blank name), set it only when the value differs from the one shown, and
 * always call saveOverrides. The two static maps tell the inherited override handling which field
 * overrides which property and with what type. Many derived ratios treat Float.MIN_VALUE and 0 as
 * no value and return a raw fundamentals figure instead of dividing.
 */
package com.portfolio;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class Security extends SymbolItem {
	/**
	 * Starts with a default instance so getters work before any quote is set.
	 */
	private LiveQuote liveQuote = new BaseLiveQuote();
	private QuoteData fundamentalsQuote = new FundamentalsQuote();
	/**
	 * False until setLiveQuote or setFundamentalsQuote accepts a quote; percentChangeSince passes
	 * it to QuoteHistory.findBar, and the portfolio's disableDatabaseAccess turns it off again.
	 */
	protected boolean databaseAccessAllowed = false;
	private boolean alertRaised = false;

	/**
	 * Null means no override; a non-null value replaces the quote's figure in the matching getter.
	 */
	protected Float overrideLastTrade;
	protected Float overrideDividendPerShare;
	protected Float overrideEarningsPerShare;
	protected String overrideName;

	// key: overriding field name, value: its type
	private static final HashMap 	overrideInfos2 = new HashMap();
	static {
		// These strings must match the field names declared above, since
		// getClassDeclaringOverrideFields names Security as the class that holds them.
		overrideInfos2.put("overrideLastTrade", Float.class); 
		overrideInfos2.put("overrideDividendPerShare", Float.class); 
		overrideInfos2.put("overrideEarningsPerShare", Float.class); 
		overrideInfos2.put("overrideName", String.class);
	}

	// key: overridden property name, value: name of the overriding field
	private static final HashMap 	overrideProperties2 = new HashMap();
	static {
		overrideProperties2.put("lastTrade", "overrideLastTrade"); 
		overrideProperties2.put("dividendPerShare", "overrideDividendPerShare"); 
		overrideProperties2.put("earningsPerShare", "overrideEarningsPerShare"); 
		overrideProperties2.put("name", "overrideName"); 
	}

	public Security(DbSchemaMigrator dbUtil, Item backer) {
		super(dbUtil, backer);
	}

	public void setBacker(Item backer) {
		super.setBacker(backer);

		// Overrides belong to the previous backer, so they are cleared before applyOverrides runs
		// for the new one; without this, values could carry over between backers.
		overrideLastTrade = null;
		overrideDividendPerShare = null;
		overrideEarningsPerShare = null;
		overrideName = null;
		applyOverrides();
	}
	
	public void setLiveQuote(LiveQuote liveQuote) {
		setLiveQuote(liveQuote,false);
	}
	
	public void setLiveQuote(LiveQuote liveQuote, boolean forceNoCheck) {
		// A quote that fails the check is ignored, and the previous quote and
		// databaseAccessAllowed stay as they were; forceNoCheck skips the check.
		if (liveQuote.isValidSymbol() || forceNoCheck) {
			this.liveQuote = liveQuote;
			databaseAccessAllowed = true;
		}
	}	

	public void setFundamentalsQuote(QuoteData fundamentalsQuote) {
		setFundamentalsQuote(fundamentalsQuote,false);
	}

	public void setFundamentalsQuote(QuoteData fundamentalsQuote, boolean forceNoCheck) {
		// Same rule as setLiveQuote, with isTradable as the check.
		if (fundamentalsQuote.isTradable() || forceNoCheck) {
			this.fundamentalsQuote = fundamentalsQuote;
			databaseAccessAllowed = true;
		}
	}

	/** Toggles whether the database may be accessed for quote history lookups */
	void setDatabaseAccessAllowed(boolean databaseAccessAllowed) {
		this.databaseAccessAllowed = databaseAccessAllowed;
	}
	
	
	public boolean isAlertRaised() {
		return alertRaised;
	}
	
	public void setAlertRaised(boolean alertRaised) {
		this.alertRaised = alertRaised;
	}
	
	
	/**
	 * Subclasses supply the fallback price that getLastTrade uses when neither an override nor a
	 * usable live trade exists; getOverallChangePercent feeds the portfolio's averaged overall
	 * total.
	 */
	protected abstract Float getDefaultLastTrade();
	protected abstract Float getOverallChangePercent();

	public LiveQuote getLiveQuote() {
		return liveQuote;
	}
	
	public float getAsk() {
		return getLiveQuote().getAsk();
	}
	public long getAskSize() {
		return getLiveQuote().getAskSize();
	}
	public float getBid() {
		return getLiveQuote().getBid();
	}
	public long getBidSize() {
		return getLiveQuote().getBidSize();
	}
	public float getDayPercentChange() {
		float change = 0f;
		// A previous close of 0 or Float.MIN_VALUE means no reference price, so the change stays 0
		// rather than dividing. Example: a previous close of 50 and a last trade of 52 give 2
		// points, and 2 / 50 * 100 = 4%.
		if (getLiveQuote().getPreviousClose() != 0 && getLiveQuote().getPreviousClose() != Float.MIN_VALUE)
			change = ((getDayPointsChange()/ getLiveQuote().getPreviousClose() )*100f);
		return change;
	}
	public float getDayPointsChange() {
		float change = 0f; 
		if (getLiveQuote().getPreviousClose() != 0 && getLiveQuote().getPreviousClose() != Float.MIN_VALUE)
			change =  getLastTrade() - getLiveQuote().getPreviousClose();
		return change;
	}
	public float getDayHigh() {
		return getLiveQuote().getDayHigh();
	}
	public float getDayLow() {
		return getLiveQuote().getDayLow();
	}
	public Float getLastTrade() {
		// Precedence: an override wins; otherwise the live last trade if it is neither 0 nor
		// Float.MIN_VALUE; otherwise the subclass default.
		if (overrideLastTrade == null && (getLiveQuote().getLastTrade() == 0 || getLiveQuote().getLastTrade() == Float.MIN_VALUE))
			return getDefaultLastTrade();
		else if (overrideLastTrade != null)
			return overrideLastTrade;
		else
			return getLiveQuote().getLastTrade();
	}
	public void setLastTrade(Float lastTrade) {
		// -1 clears the override. Any other value is compared bit for bit with the price now
		// shown, so entering the price already displayed adds no override. Example: with a live
		// price of 10, setting 10 leaves no override, 11 stores 11, and -1 removes it again.
		if (lastTrade.floatValue() == -1) 
			overrideLastTrade = null;
		else if (Float.floatToIntBits(getLastTrade().floatValue()) != Float.floatToIntBits(lastTrade.floatValue())) 
			overrideLastTrade = lastTrade;
		saveOverrides();
	}
	public Date getLastTradeDate() {
		return getLiveQuote().getLastTradeDate();
	}
	public long getLastTradeSize() {
		return getLiveQuote().getLastTradeSize();
	}
	public String getName() {
		if (overrideName != null)
			return overrideName;
		return getLiveQuote().getName2();
	}
	public void setName(String name) {
		if (name != null && name.trim().length() > 0) {
			// Input that matches the displayed name leaves the override as it is; null or
			// whitespace-only input clears it.
			if (!getName().equals(name))
				overrideName = name;
		} else
			overrideName = null;
		saveOverrides();
	}
	public float getOpen() {
		return getLiveQuote().getOpen();
	}
	public float getPreviousClose() {
		return getLiveQuote().getPreviousClose();
	}
	public long getVolume() {
		return getLiveQuote().getVolume();
	}

	public QuoteData getFundamentalsQuote() {
		return fundamentalsQuote;
	}

	public long getVolume3MonthAverage() {
		return getFundamentalsQuote().getMarketCap();
	}
	public float getBookValue() {
		return getFundamentalsQuote().getChange();
	}
	public Date getDividendPayDate() {
		return getFundamentalsQuote().getLastTradeDate();
	}
	public float getDividendPerShare() {
		float value = 0;
		// Without an override, a Float.MIN_VALUE from the fundamentals quote is passed through as
		// the no-value marker, which getDividendYield checks for.
		if (overrideDividendPerShare == null && getFundamentalsQuote().getLow() == Float.MIN_VALUE)
			value = Float.MIN_VALUE;
		else if (overrideDividendPerShare != null)
			value = overrideDividendPerShare;
		else
			value = getFundamentalsQuote().getLow();
		return value;
	}
	public void setDividendPerShare(Float dividendPerShare) {

		// Same -1 and bitwise comparison rules as setLastTrade.
		if (dividendPerShare.floatValue() == -1) 
			overrideDividendPerShare = null;
		else if (Float.floatToIntBits(getDividendPerShare()) != Float.floatToIntBits(dividendPerShare.floatValue())) 
			overrideDividendPerShare = dividendPerShare;
		saveOverrides();
	}
	public float getDividendYield() {
		float value;
		// With no dividend (Float.MIN_VALUE or 0), the fundamentals close is returned unchanged.
		// Otherwise the yield is dividend over last trade as a percent: 2 / 50 * 100 = 4.
		if ((value = getDividendPerShare()) == Float.MIN_VALUE || value == 0)
			value = getFundamentalsQuote().getClose();
		else
			value = value / getLastTrade() * 100f;
		return value;
	}
	public float getEarningsPerShare() {
		float value = 0;
		// Same precedence and Float.MIN_VALUE marker as getDividendPerShare; getPeRatio relies on
		// the marker.
		if (overrideEarningsPerShare == null && getFundamentalsQuote().getOpen() == Float.MIN_VALUE)
			value = Float.MIN_VALUE;
		else if (overrideEarningsPerShare != null)
			value = overrideEarningsPerShare;
		else
			value = getFundamentalsQuote().getOpen();
		return value;
	}
	public void setEarningsPerShare(Float earningsPerShare) {
		if (earningsPerShare.floatValue() == -1) 
			overrideEarningsPerShare = null;
		else if (Float.floatToIntBits(getEarningsPerShare()) != Float.floatToIntBits(earningsPerShare.floatValue())) 
			overrideEarningsPerShare = earningsPerShare;
		saveOverrides();
	}
	public long getEbitda() {
		return getFundamentalsQuote().getVolume();
	}
	public float getEpsEstimateCurrentYear() {
		return getFundamentalsQuote().getPeg();
	}
	public float getEpsEstimateNextQuarter() {
		return getFundamentalsQuote().getPb();
	}
	public float getEpsEstimateNextYear() {
		return getFundamentalsQuote().getPs();
	}
	public Date getExDividendDate() {
		return getFundamentalsQuote().getNextEarningsDate();
	}
	public long getFloatShares() {
		return getFundamentalsQuote().getSharesOutstanding();
	}
	
	
	/**
	 * The product is computed in float and truncated to long; for example, 1,000,000 shares at
	 * 12.5 give 12,500,000. With no positive share count, the stored market cap is used.
	 */
	public long getMarketCap() {
		// marketCap = sharesOutstanding * lastTrade
		if (getFundamentalsQuote().getSharesOutstanding() > 0)
			return (long)(getFundamentalsQuote().getSharesOutstanding() * getLastTrade());
		else
		 return getFundamentalsQuote().getMarketCap();
	}
	public float getMovingAve200Days() {
		return getFundamentalsQuote().getYearLow();
	}
	public float getMovingAve50Days() {
		return getFundamentalsQuote().getYearHigh();
	}
	public float getPriceTargetOneYear() {
		return getFundamentalsQuote().getPe();
	}
	
	public float getPegRatio() {
		// Divides getPeRatio by getHigh / getTwoHundredDayAverage; when that average is 0 or
		// Float.MIN_VALUE, the average itself is returned. Example: a P/E of 20, a high of 30 and
		// an average of 2 give 30 / 2 = 15 and 20 / 15 ≈ 1.33.
		if (getFundamentalsQuote().getTwoHundredDayAverage() != Float.MIN_VALUE && getFundamentalsQuote().getTwoHundredDayAverage() != 0)
			return (getPeRatio()/((getFundamentalsQuote().getHigh()/getFundamentalsQuote().getTwoHundredDayAverage())));
		else
			return getFundamentalsQuote().getTwoHundredDayAverage();
	}
	
	public float getPegRatio1Year() {
		if (getFundamentalsQuote().getPs() == Float.MIN_VALUE || getFundamentalsQuote().getPeg() == Float.MIN_VALUE ||
	        getFundamentalsQuote().getPs() == 0 || getFundamentalsQuote().getPeg() == 0)
			return Float.MIN_VALUE;
		else {
			float epsCy = getFundamentalsQuote().getPs(); 
			float epsNy = getFundamentalsQuote().getPeg(); 
			
			// Growth in percent from epsNy to epsCy: 2.2 and 2.0 give (0.2 / 2.0) * 100 = 10, so a
			// P/E of 20 yields 2. Equal values make the growth 0, and the float division then
			// gives an infinite or NaN result.
			float pegRatio = ((epsCy-epsNy)/epsNy)*100;
			
			return getPeRatio()/pegRatio;
		}
	}
	public float getPeRatio() {
		// Only a positive, set EPS is used: a last trade of 50 over an EPS of 2.5 gives 20.
		// Otherwise the fundamentals high is returned as is.
		if (getEarningsPerShare() != Float.MIN_VALUE && getEarningsPerShare() > 0)
			return getLastTrade() / getEarningsPerShare();
		else
			return getFundamentalsQuote().getHigh();
	}
	public float getPriceToBook() {

		// A zero or Float.MIN_VALUE divisor makes the method return the fundamentals change
		// percent instead of dividing.
		if (getFundamentalsQuote().getChange() != Float.MIN_VALUE && getFundamentalsQuote().getChange() != 0)
			return getLastTrade()/getFundamentalsQuote().getChange();
		else 
			return getFundamentalsQuote().getChangePercent();
	}
	public float getForwardPECurrentYear() {
		return getFundamentalsQuote().getDividendYield();
	}
	public float getForwardPENextYear() {
		return getFundamentalsQuote().getFiftyDayAverage();
	}
	public float getPriceToSales() {
		// If either previous close is missing, the fundamentals previous close is returned
		// unchanged. Otherwise valueSales is the live previous close over the fundamentals one: 40
		// / 8 = 5, and a last trade of 50 gives 50 / 5 = 10.
		if (getFundamentalsQuote().getPreviousClose() == Float.MIN_VALUE || getFundamentalsQuote().getPreviousClose() == 0 ||
		    getLiveQuote().getPreviousClose()== Float.MIN_VALUE || getLiveQuote().getPreviousClose() == 0)
			return getFundamentalsQuote().getPreviousClose();
		else {
			float valueSales = getLiveQuote().getPreviousClose()/getFundamentalsQuote().getPreviousClose();
			return getLastTrade()/valueSales;
		}
	}
	public float getShortRatio() {
		return getFundamentalsQuote().getEps();
	}
	public String getStockExchange() {
		return getFundamentalsQuote().getName();
	}
	public float getHigh52Weeks() {
		return getFundamentalsQuote().getAsk();
	}
	public float getLow52Weeks() {
		return getFundamentalsQuote().getBid();
	}

	public float getPercentage52WeeksRange() {
		// Places the last trade between the 52-week low and high: a low of 40, a high of 60 and a
		// last trade of 55 give 15 / 20 * 100 = 75. A missing high or an empty or inverted range
		// gives 0.
		if (getHigh52Weeks() != Float.MIN_VALUE && (getHigh52Weeks() - getLow52Weeks())> 0)
			return (getLastTrade() - getLow52Weeks())/(getHigh52Weeks() - getLow52Weeks())*100f;
		else
			return 0f;
	}


	public float getPercentChange1Week() {
		return percentChangeSince(DateProvider.daysAgo(7), "1W");
	}
	public float getPercentChange4Week() {
		Date date = DateProvider.daysAgo(28);
		return percentChangeSince(date, "4W");
	}
	public float getPercentChange3Month() {
		Date date = DateProvider.monthsAgo(3);
		return percentChangeSince(date, "3M");
	}
	public float getPercentChange6Month() {
		Date date = DateProvider.monthsAgo(6);
		return percentChangeSince(date, "6M");
	}
	public float getPercentChangeYTD() {
		// Only month and day are set, so the date is January 1 of the current year at the current
		// time of day.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MONTH, Calendar.JANUARY);
		c.set(Calendar.DATE, 1);
		return percentChangeSince(c.getTime(), "YTD");
	}	
	public float getPercentChange1Year() {
		Date date = DateProvider.yearsAgo(1);
		return percentChangeSince(date, "1Y");
	}
	public float getPercentChange2Year() {
		Date date = DateProvider.yearsAgo(2);
		return percentChangeSince(date, "2Y");
	}
	public float getPercentChange5Year() {
		Date date = DateProvider.yearsAgo(5);
		return percentChangeSince(date, "5Y");
	}
	public float getPercentChange10Year() {
		Date date = DateProvider.yearsAgo(10);
		return percentChangeSince(date, "10Y");
	}
	/**
	 * @return percent change of the current price against the price on the given date
	 */
	private float percentChangeSince(Date date, String dateDescForLog) {
		HistoricalQuote bar = QuoteHistory.findBar(this.getSymbol(), date, dbUtil, dateDescForLog,databaseAccessAllowed);
		// No bar for the date gives Float.MIN_VALUE, the same no-value marker the other getters
		// use.
		if(bar == null) {
			return Float.MIN_VALUE;
		}
		float previous_close = bar.getAdjustedClose();
		// Uses the adjusted close: 40 then and 50 now give (50 - 40) / 40 * 100 = 25.
		return  ((getLastTrade()-previous_close)/previous_close)*100f;
	}
	public float getVolumePercent3MonthAverage() {
		if (getVolume3MonthAverage() == 0)
			return Float.MIN_VALUE;
		// The cast makes the division floating point rather than integer: a volume of 1500 against
		// an average of 1000 gives 150. A zero average returns Float.MIN_VALUE instead.
		return ((float)getVolume() / getVolume3MonthAverage())*100f;
	}

	
	public float getContractHigh() {
		return getLiveQuote().getContractHigh();
	}
	public float getContractLow() {
		return getLiveQuote().getContractLow();
	}
	public Date getExpirationDate() {
		return this.getLiveQuote().getExpirationDate();
	}
	public long getOpenInterest() {
		return this.getLiveQuote().getOpenInterest();
	}
	/** get latest strike price of option */
	public float getStrikePrice() {
		return this.getLiveQuote().getStrike();
	}
	
	public float getCurrentRatio() {
		return getFundamentalsQuote().getBeta();
	}

	public float getLongTermDebtToAssets() {
		return getFundamentalsQuote().getRevenue();
	}

	public float getTotalDebtToAssets() {
		return getFundamentalsQuote().getEbitda();
	}

	public float getLongTermDebtToEquity() {
		return getFundamentalsQuote().getProfitMargin();
	}

	public float getTotalDebtToEquity() {
		return getFundamentalsQuote().getRoe();
	}

	public float getReturnOnAverageAssets() {
		return getFundamentalsQuote().getRoa();
	}

	public float getReturnOnAverageEquity() {
		return getFundamentalsQuote().getDebtToEquity();
	}

	public float getReturnOnInvestment() {
		return getFundamentalsQuote().getCurrentRatio();
	}

	public float getBeta() {
		return getFundamentalsQuote().getQuickRatio();
	}

	public float getNetProfitMargin() {
		return getFundamentalsQuote().getFreeCashFlow();
	}

	public float getGrossMargin() {
		return getFundamentalsQuote().getOperatingCashFlow();
	}

	public float getEbitdMargin() {
		return getFundamentalsQuote().getTargetPrice();
	}

	public float getOperatingMargin() {
		return getFundamentalsQuote().getRecommendation();
	}

	public long getEmployees() {
		return getFundamentalsQuote().getFloatShares();
	}

	public long getRevenue() {
		return getFundamentalsQuote().getShortInterest();
	}

	public long getNetIncome(){
		return getFundamentalsQuote().getInsiderShares();
	}

	// overriddenPropertyName, overridingFieldName
	@Override
	public Map getOverrideProperties () {
		// Returns the shared static map itself, so every instance sees the same mapping, and any
		// change to it affects all of them.
		return overrideProperties2; 
	}

	 // overridingFieldName, Type
	@Override
	public Map getOverrideInfos() {
		return overrideInfos2;
	}

	@Override
	public Class getClassDeclaringOverrideFields() {
		return Security.class;
	}

	@Override
	public void setBacker(ItemRecord backer) {
		// Routes to the Item setter so overrides are reset. Any other record type throws
		// ClassCastException.
		setBacker((Item) backer);
	}
	
}
