/*
 * Models one holding of a security in a portfolio. Shares, buy price and position type live in a
 * backing Transaction record, and the value figures are derived from those plus quote data
 * inherited from Security. Buy-transaction details (costs, purchase exchange rate) are fetched
 * lazily from the parent portfolio and cached, while distribution sums are queried from the parent
 * portfolio on each call. The displayable setters store share magnitudes, and getSharesDisplayable
 * applies the sign for short positions, so their values and bases come out negative and percentage
 * figures are flipped back. Rated variants multiply by the current or purchase exchange rate.
 */
package com.portfolio;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class PortfolioPosition extends Security
{
	/**
	 * Owning portfolio; transaction lookups and distribution sums go through it, so most derived
	 * figures need it non-null.
	 */
	private Portfolio3 parentPortfolio;
	private Portfolio3 secondaryParentPortfolio;
	private PositionGroup parentMultiItemModel;
	private PositionGroup secondaryParentMultiItemModel;

	/**
	 * Cached buy transaction, filled on demand by getBuyTransaction and read directly by
	 * getTransactionCosts and getPurchaseExchangeRate after they call it.
	 */
	private PortfolioTransaction3 buyTransaction;
	/**
	 * Explicit cost override; when null, costs come from the buy transaction.
	 */
	private Float transactionCosts;
	/**
	 * Current rate used by the Rated getters that value the position now; it defaults to 1, so
	 * rated and unrated figures match until a rate is set.
	 */
	private float exchangeRate = 1.0F;

	public PortfolioPosition(DbSchemaMigrator paramDBUtil, Transaction paramTransaction, Portfolio3 parentPortfolio)
	{
		super(paramDBUtil, paramTransaction);
		this.parentPortfolio = parentPortfolio;
		// The parent id is set only when a portfolio is given; the quote from getLiveQuote must be
		// a BaseLiveQuote or the cast that follows throws ClassCastException.
		if (parentPortfolio != null)
		{
			setParentId(parentPortfolio.getId());
		}
		((BaseLiveQuote) getLiveQuote()).setName("  ");
	}

	public PositionGroup getParentMultiItemModel()
	{
		return parentMultiItemModel;
	}

	public void setParentMultiItemModel(PositionGroup multiItemModel)
	{
		this.parentMultiItemModel = multiItemModel;
	}

	public PositionGroup getSecondaryParentMultiItemModel()
	{
		return secondaryParentMultiItemModel;
	}

	public void setSecondaryParentMultiItemModel(PositionGroup secondaryParentMultiItemModel)
	{
		this.secondaryParentMultiItemModel = secondaryParentMultiItemModel;
	}

	public Portfolio3 getParentPortfolio()
	{
		return parentPortfolio;
	}
	
	public String getParentPortfolioName()
	{
		// Throws NullPointerException when the position was built without a parent portfolio.
		return parentPortfolio.getName();
	}

	public Portfolio3 getSecondaryParentPortfolio()
	{
		return secondaryParentPortfolio;
	}

	public void setSecondaryParentPortfolio(Portfolio3 secondaryParentPortfolio)
	{
		this.secondaryParentPortfolio = secondaryParentPortfolio;
	}

	public void setBuyTransaction(PortfolioTransaction3 buyTransaction)
	{
		this.buyTransaction = buyTransaction;
	}

	/**
	 * Looks the buy transaction up in the parent portfolio if it is not set yet.
	 */
	public PortfolioTransaction3 getBuyTransaction()
	{
            // A lookup that finds nothing leaves the field null, so the next call searches again.
            // A row not saved yet (id -1) has none: any buy not yet linked to its row would match.
            if (buyTransaction==null && getId() != -1)
                buyTransaction = getParentPortfolio().findTransaction(this, PortfolioTransaction3.BUY);
            return buyTransaction;
	}

	public boolean isExtended()
	{
		return false;
	}

	@Override
	public void save()
	{
		// Persists the backing record and marks it backed, which lets unregister delete it later.
		getDBUtil().getPortfolioItemDao().save((Transaction) backer);
		backed = true;
	}

	@Override
	public void delete()
	{
		getDBUtil().getPortfolioItemDao().updatePosition((Transaction) backer);
	}

	public void unregister()
	{
		if (backed)
		{
			// Deletes only records saved earlier; clearing the flag makes a second call do
			// nothing.
			getDBUtil().getPortfolioItemDao().deleteById((Transaction) backer);
			backed = false;
		}
	}

	@Override
	protected Float getDefaultLastTrade()
	{
		// The buy price serves as the default last trade.
		return getBuyPrice();
	}

	@Override
	protected Float getOverallChangePercent()
	{
		return getTotalPercentChange();
	}

	public float getTransactionCosts()
	{
		// An explicit cost set through setTransactionCosts wins; otherwise the buy transaction's
		// costs are used, and 0 when none is found.
		if (transactionCosts != null)
		{
			return transactionCosts;
		}

		// Called for its side effect of filling the buyTransaction field, which is then read
		// directly.
		getBuyTransaction();
		if (buyTransaction != null)
		{
			return buyTransaction.getCosts();
		}
		else
		{
			return 0.0F;
		}
	}

	public void setTransactionCosts(Float transactionCost)
	{
		transactionCosts = transactionCost;
	}

	public float getExchangeRate()
	{
		return exchangeRate;
	}

	public void setExchangeRate(Float exchangeRate)
	{
		// Unboxing a null argument throws NullPointerException.
		this.exchangeRate = exchangeRate;
	}

	public float getPurchaseExchangeRate()
	{
		getBuyTransaction();
		// A rate of 0 is treated as unset, so a missing or zero rate gives 1 and the purchase
		// value stays unconverted.
		if (buyTransaction != null && buyTransaction.getRate() != 0.0F)
		{
			return buyTransaction.getRate();
		}
		else
		{
			return 1.0F;
		}
	}

	public TransactionType getPositionType()
	{
		return ((Transaction) backer).type;
	}

	public void setPositionType(TransactionType paramTransactionType)
	{
		((Transaction) backer).type = paramTransactionType;
	}

	public void setPositionType(String paramString)
	{
		((Transaction) backer).setType(paramString);
	}

	public float getBuyPrice()
	{
		return ((Transaction) backer).price;
	}

	public void setBuyPrice(Float paramFloat)
	{
		((Transaction) backer).price = paramFloat;
	}

	public float getShares()
	{
		return ((Transaction) backer).amount;
	}

	public void setShares(Float paramFloat)
	{
		((Transaction) backer).amount = paramFloat.floatValue();
	}

	// short positions are shown with negative shares
	public float getSharesDisplayable()
	{
		if (getPositionType() == TransactionType.SHORT)
		{
			return -getShares();
		}
		else
		{
			return getShares();
		}
	}

	/**
	 * Stores the magnitude only: -50 and 50 both store 50 shares, and the sign comes back from the
	 * position type in getSharesDisplayable.
	 */
	public void setSharesDisplayable(Float paramFloat)
	{
		((Transaction) backer).amount = Math.abs(paramFloat.floatValue());
	}

	public int getSharesDisplayableSimple()
	{
		// Math.round rounds halves up, so -2.5 displayable shares give -2.
		return Math.round(getSharesDisplayable());
	}

	/**
	 * Stores the absolute value of the integer, as setSharesDisplayable does.
	 */
	public void setSharesDisplayableSimple(Integer paramInteger)
	{
		((Transaction) backer).amount = Math.abs(paramInteger.intValue());
	}

	public final Transaction copyRecord()
	{
		return ((Transaction) backer).copy();
	}

	public float getDayValueChange()
	{
		// Worked case for a position added today: buy 10, last 12, 5 shares and multiplier 1 give
		// (12 - 10) * 5 * 1 = 10; on later days the quote's day points change replaces that
		// difference.
		Calendar calToday;

		// a position added today changes by the difference from its buy price
		if (DateProvider.isSameDay(calToday = Calendar.getInstance(), getDateAdded()))
                    return (getLastTrade() - getBuyPrice()) * getSharesDisplayable() * getCurrencyMultiplier();
		else
                    return (getDayPointsChange()) * getSharesDisplayable() * getCurrencyMultiplier();
	}

	public float getBuyValue()
	{
		// Uses signed displayable shares, so short positions get negative buy values, total values
		// and bases.
		return buyValueForShares(getSharesDisplayable());
	}

	public final float buyValueForShares(float paramFloat)
	{
		return getBuyPrice() * paramFloat * getCurrencyMultiplier();
	}

	public float getBuyValueRated()
	{
		// Converted at the purchase rate of the buy transaction, unlike getBuyValueCurrentRated
		// which uses the current rate.
		return getBuyValue() * getPurchaseExchangeRate();
	}

	public float getBuyValueCurrentRated()
	{
		return getBuyValue() * getExchangeRate();
	}

	public float getTotalValue()
	{
		return getLastTrade() * getSharesDisplayable() * getCurrencyMultiplier();
	}

	public float getTotalValueChange()
	{
		// Current value minus buy value plus costs; 10 shares bought at 20 with costs 5 and a last
		// trade of 25 give 250 - 205 = 45.
		return getTotalValue() - getPurchaseBasis();
	}

	public float getTotalPercentChange()
	{
		// A zero basis returns 0 instead of dividing by zero.
		if (getPurchaseBasis() == 0.0F)
		{
			return 0.0F;
		}
		else
		{
			float tmp = ((getTotalValueChange() / getPurchaseBasis()) * 100.0F);

           	// Short case, 10 shares sold at 20 and now at 15: basis -200, value -150, change 50,
           	// ratio -25 percent, flipped to +25 so a falling price shows as a gain.
           	if (getPositionType() == TransactionType.SHORT)
           		return -tmp; 
           	else
           		return tmp;
		}
	}

	public float getTotalValueRated()
	{
		return getTotalValue() * getExchangeRate();
	}

	public float getTotalValueChangeRated()
	{
		return getTotalValueChange() * getExchangeRate();
	}

	public float getDayValueChangeRated()
	{
		return getDayValueChange() * getExchangeRate();
	}

	public float getCostBasis()
	{
		// Return of capital lowers the basis and transaction costs raise it; buy value 1000,
		// return of capital 50 and costs 10 give 960.
		return getBuyValue() - getReturnOfCapital() + getTransactionCosts();
	}

	public float getCostBasisRated()
	{
		return getCostBasis() * getPurchaseExchangeRate();
	}

	// buy value including the transaction costs of the purchase
	protected float getPurchaseBasis()
	{
		return getBuyValue() + getTransactionCosts();
	}

	public float getCostBasisPerShare()
	{
		float costBasis = getCostBasis();
		return costBasis / getShares();
	}

	public float getTotalReturnPercent()
	{
           	// Example: value 1100, distributions 50 and cost basis 1000 give (1150 / 1000 - 1) *
           	// 100 = 15; PositionGroup overrides both hooks used here.
           	float tmp = ((getTotalValue()+getDivCapgainDistributionsForTotalReturn()) / getCostBasisForTotalReturn() - 1.0F) * 100;
            
           	if (getPositionType() == TransactionType.SHORT)
           		return -tmp; 
           	else
           		return tmp;
	}

	public float getTotalReturnValue()
	{
		// The same parts as getTotalReturnPercent, as an amount: 1100 + 50 - 1000 = 150.
		return getTotalValue() + getDivCapgainDistributionsForTotalReturn() - getCostBasisForTotalReturn();
	}

	public float getCostBasisForTotalReturn()
	{
		// Hook that PositionGroup overrides to leave out reinvested items.
		return getCostBasis();
	}

	protected float getDivCapgainDistributionsForTotalReturn()
	{
		// Hook that PositionGroup overrides to count cash distributions only.
		return getAllDivCapgainDistributionsTotal();
	}

	protected float getAllDivCapgainDistributionsTotal()
	{
		return sumDistributions(new TransactionType2[] {TransactionType2.DIVIDEND,
										TransactionType2.DIVIDEND_REINVEST,
										TransactionType2.CAPGAIN,
										TransactionType2.CAPGAIN_REINVEST });
	}

	protected float getCashDivCapgainDistributionsTotal()
	{
		return sumDistributions(new TransactionType2[] {TransactionType2.DIVIDEND, TransactionType2.CAPGAIN});
	}

	private float getReturnOfCapital()
	{
		// Return of capital found after the date added, scaled as in sumDistributions.
		return sumDistributions(new TransactionType2[] {TransactionType2.RETURN_OF_CAPITAL });
	}

	private float sumDistributions(TransactionType2[] distributions)
	{
		float sum = 0;
		// a distribution on more shares than this position holds counts only in proportion
		if (getDateAdded() != null)
                {
                    // Only distributions for this symbol after the date added are fetched from the
                    // parent portfolio; without a date added the sum stays 0.
                    for (PortfolioTransaction3 dist : (List<PortfolioTransaction3>) getParentPortfolio().findTransactionsAfter(getSymbol(), getDateAdded(), distributions))
                    {
                        // Example: a distribution of 100 on 200 shares gives a 50-share position
                        // 100 * 50 / 200 = 25.
                        if (dist.getDividendSharesAffected() > getShares())
                                sum += dist.getAmount() * ((float) getShares()/dist.getDividendSharesAffected());
                        else
                                sum += dist.getAmount();
                    }
                }
		return sum;
	}

	public void applySplit(float factor)
	{
		// A 2-for-1 split turns 100 shares at 10 into 200 shares at 5, leaving the buy value at
		// 1000.
		setShares(getShares() * factor);
		setBuyPrice(getBuyPrice() / factor);
	}

	public final void applyReverseSplit(float factor)
	{
		// Undoes applySplit: 200 shares at 5 with factor 2 become 100 shares at 10.
		setShares(getShares() / factor);
		setBuyPrice(getBuyPrice() * factor);
	}

	// Float.MIN_VALUE when no price is found for the start of the year
	public float getValueChangeYTD()
	{
		// Only month and day are reset, so the cutoff is 1 January of the current year at the
		// current time of day.
		Calendar calYTD = Calendar.getInstance();
		calYTD.set(Calendar.MONTH, Calendar.JANUARY);
		calYTD.set(Calendar.DAY_OF_MONTH, 1);
		Date ytd = calYTD.getTime();

		// A position added after that cutoff uses its whole change since purchase instead of a
		// start-of-year price.
		if (getDateAdded() != null && getDateAdded().getTime() > ytd.getTime())
		{
                    return getTotalValueChange();	
                }

		HistoricalQuote bar;
		if ((bar = QuoteHistory.findBar(getSymbol(), ytd, dbUtil, "YTD", databaseAccessAllowed)) == null)
                    return Float.MIN_VALUE;

		// Value now minus the same shares valued at the adjusted close of the start-of-year bar.
		return getTotalValue() - (bar.getAdjustedClose() * getSharesDisplayable() * getCurrencyMultiplier());
	}

	public float getValueChangeYTDRated()
	{
		float ytdChange;
		// The sentinel is passed through unscaled so callers can still recognise it.
		if ((ytdChange = getValueChangeYTD()) != Float.MIN_VALUE)
			return ytdChange * getExchangeRate();
		else
			return ytdChange;
	}

	public int getDaysHeld()
	{
            if (getDateAdded() == null)
                return 0;
            // Joda counts whole days from the date added to now.
            return Days.daysBetween(new DateTime(getDateAdded()), new DateTime()).getDays();
        }

	public float getDividendValue()
	{
            // Float.MIN_VALUE marks an unknown dividend and yields 0; otherwise unsigned shares
            // times dividend per share.
            if (getDividendPerShare() == Float.MIN_VALUE)
                return 0;
            else
                return getShares() * getDividendPerShare();
	}

	public double getPortfolioPercentage()
	{
		// Fixed at 100 for a single position.
		return 100.0;
	}

	public double getSecondaryPortfolioPercentage()
	{
		return 100.0;
	}

	public double getBuyValueYield()
	{
		// Example: dividend value 50 on buy value 1000 gives 5 percent.
		return getDividendValue() / getBuyValue() * 100.0;
	}

	public double getCAGR()
	{
		int yearsHeld = getDaysHeld();
		// The growth ratio is current value plus cash distributions only, over the purchase basis
		// that includes costs.
		float costBasis = getPurchaseBasis();
		// getDaysHeld gives days, so 365.0 / days annualises the growth. A ratio of 1.21 over 730
		// days gives 1.21^0.5 - 1, which is 10 percent.
		// A position held zero days gets its growth without annualising.
		return (Math.pow(((getTotalValue()+getCashDivCapgainDistributionsTotal())/costBasis), yearsHeld == 0 ? 1.0 : 365.0/yearsHeld) - 1) * 100;
	}

	public double getTWRR()
	{
		// The same figure as getCAGR for a single position.
		return getCAGR();
	}

	public double getIncomeYTD()
	{
		// Income since 1 January; getIncome1Y uses the date one year back instead.
		return sumIncomeSince(DateProvider.startOfYear());
	}

	public double getIncome1Y()
	{
		return sumIncomeSince(DateProvider.yearsAgo(1));
	}

	private double sumIncomeSince(Date date)
	{
		TransactionType2[] distributions = new TransactionType2[] {
						TransactionType2.DIVIDEND,
						TransactionType2.DIVIDEND_REINVEST,
						TransactionType2.CAPGAIN,
						TransactionType2.CAPGAIN_REINVEST
						};

		// Fetches distributions after the given date; the loop then also requires each to fall
		// after the date added.
		List transactions = getParentPortfolio().findTransactionsAfter(getSymbol(), date, distributions);

		double sum = 0.00D;

		// getDateAdded must be non-null whenever a transaction is found, because its time is read
		// for each one.
		for (PortfolioTransaction3 dist : (List<PortfolioTransaction3>)transactions)
		{
			// only distributions after the position was added count
			if (dist.getTransactionDate().getTime() > getDateAdded().getTime())
                        {
                            // Scaled as in sumDistributions when the distribution covered more
                            // shares than this position holds.
                            if (dist.getDividendSharesAffected() <= getShares())
                                sum += dist.getAmount();
                            else
                                sum += dist.getAmount() * ((float) getShares()/dist.getDividendSharesAffected());
                        }
		}
                return sum; 
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Produces text such as [7]ABC,100.0 followed by the date added.
		sb.append("[").append(getId()).append("]");
		sb.append(getSymbol()).append(",");
		sb.append(getShares()).append(",");
		sb.append(getDateAdded());

		return sb.toString();
	}
}
