/*
 * Treats several positions in one symbol as a single position: the group's own backing record
 * holds the weighted buy price and total shares, while value figures are summed over its items.
 * Items are kept sorted oldest first by date added, and the oldest supplies the group's date,
 * comment and quotes. addItem, removeItem, splitShares, applySplit and unregister each finish with
 * recalcTotals, which refreshes buy price, shares and the cached cost and purchase basis sums;
 * changes made to items any other way need an explicit recalcTotals call. Persistence and the
 * quote, symbol, name, last trade, rate, dividend and alert setters are forwarded to every item.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A position made of several positions in the same symbol. Totals are
 * aggregated over the sub items, which are kept sorted by date added.
 */
public class PositionGroup extends PortfolioPosition
{
	/**
	 * Tolerance for share comparisons in splitShares, so float rounding does not leave a near-zero
	 * remainder on an item.
	 */
	private static final double EPSILON = 9.999999747378752e-05;

	/**
	 * Sub positions in date-added order; a raw list, so elements are cast to PortfolioPosition on
	 * use.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Cached sums returned by getCostBasis and getPurchaseBasis; they are assigned only in
	 * recalcTotals.
	 */
	private double costBasisSum, purchaseBasisSum;

	public PositionGroup(PortfolioPosition posItem, Portfolio3 portfolio)
	{
		// The group's backing record comes from the first item's copyRecord, so it starts with
		// that item's type, price and shares before addItem runs recalcTotals.
		super(posItem.getDBUtil(), posItem.copyRecord(), portfolio);
		addItem(posItem);
	}

	@Override
	public final void save()
	{
		// Only items are persisted; the group's own record is never passed to the DAO here.
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			((PortfolioPosition) iterator.next()).save();
		}
	}

	@Override
	public final void delete()
	{
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			((PortfolioPosition) iterator.next()).delete();
		}
	}

	@Override
	public final void unregister()
	{
		PortfolioPosition posItem;

		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(posItem = (PortfolioPosition) iterator.next()).unregister();
			// Clears each item's back-pointer so it no longer refers to this group.
			setItemGroup(posItem, null);
		}
		items.clear();
		recalcTotals();
	}

	/**
	 * Takes the given amount of shares from the items in date order. Items that
	 * are covered completely are unregistered; the item covered partially keeps
	 * its remaining shares and a copy holding the taken shares is returned.
	 */
	public final List splitShares(float shares, boolean save)
	{
		ArrayList dividedItems = new ArrayList();
		PortfolioPosition item;
		float amountToTake = shares;

		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			item = (PortfolioPosition) iterator.next();

			// Example with items of 10 then 5 shares, taking 12: 10 - 12 <= EPSILON, so the first
			// item is unregistered and 2 remain; then 5 - 2 > EPSILON, so that item keeps 3 and a
			// 2-share copy is returned.
			if ((double) item.getShares() - amountToTake <= EPSILON)
			{
				item.unregister();
				dividedItems.add(item);
				// Subtracting after the tolerance check leaves the remainder no lower than
				// -EPSILON.
				amountToTake -= item.getShares();
			}
			else
			{
				// When earlier items used up the amount exactly, the remainder is about 0 and no
				// zero-share copy is made; the loop stops either way.
				if (Double.compare(amountToTake, 0) != 0 && !(Math.abs(amountToTake) <= EPSILON))
				{
					item.setShares((float)(item.getShares() - amountToTake));
					if (save)
					{
						item.save();
					}

					// The copy is wrapped by the parent portfolio and holds the shares taken from
					// this item.
					PortfolioPosition itemCopy = item.getParentPortfolio().wrapItem(item.copyRecord());
					itemCopy.setShares((float)amountToTake);

					((Transaction) itemCopy.backer).setId(item.getId());
					// The copy was given the source item's id just above, so both carry the same
					// id.
					dividedItems.add(itemCopy);
				}
				break;
			}
		}

		// Rebuilds buy price, shares and bases after the share changes.
		recalcTotals();
		return dividedItems;
	}

	@Override
	public final void setLiveQuote(LiveQuote paramLiveQuote)
	{
		// The group takes the quote first, then every item gets the same quote.
		super.setLiveQuote(paramLiveQuote);
		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setLiveQuote(paramLiveQuote);
		}
	}

	@Override
	public void setLiveQuote(LiveQuote paramLiveQuote, boolean forceQuoteLoad)
	{
		super.setLiveQuote(paramLiveQuote, forceQuoteLoad);

		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setLiveQuote(paramLiveQuote, forceQuoteLoad);
		}
    }

	@Override
	public void setFundamentalsQuote(QuoteData paramFundamentalsQuote)
	{
		super.setFundamentalsQuote(paramFundamentalsQuote);

		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setFundamentalsQuote(paramFundamentalsQuote);
		}
	}

	@Override
	public final void setFundamentalsQuote(QuoteData paramFundamentalsQuote, boolean forceQuoteLoad)
	{
		super.setFundamentalsQuote(paramFundamentalsQuote, forceQuoteLoad);

		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setFundamentalsQuote(paramFundamentalsQuote, forceQuoteLoad);
		}
	}

	@Override
	public LiveQuote getLiveQuote()
	{
		// Quotes are read from the oldest item, falling back to the group's own when there are no
		// items.
		if ((getSubItems() != null) && (getSubItems().size() > 0))
			return ((PortfolioPosition) getSubItems().get(0)).getLiveQuote();
		else
			return super.getLiveQuote();
	}

	@Override
	public QuoteData getFundamentalsQuote()
	{
		if ((getSubItems() != null) && (getSubItems().size() > 0))
			return ((PortfolioPosition) getSubItems().get(0)).getFundamentalsQuote();
		else
			return super.getFundamentalsQuote();
	}

	@Override
	public void setSymbol(String paramString)
	{
		super.setSymbol(paramString);
		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setSymbol(paramString);
		}
	}

	@Override
	public void setName(String paramString)
	{
		super.setName(paramString);
		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setName(paramString);
		}
	}

	@Override
	public void setLastTrade(Float paramFloat)
	{
		super.setLastTrade(paramFloat);
		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setLastTrade(paramFloat);
		}
	}

	@Override
	public float getDayValueChange()
	{
		float ret = 0;
		PortfolioPosition position;

		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			// Each item uses its own date added, so items bought today use their buy price and
			// older ones the day points change.
			ret += (position = (PortfolioPosition) iterator.next()).getDayValueChange();
		}
		return ret;
	}

	@Override
	public Date getDateAdded()
	{
		// The first item is the oldest after sortItems, so the group reports its earliest purchase
		// date, and null when empty; inherited date-based sums start from it.
		if (getSubItemsSize() > 0)
			return ((PortfolioPosition) items.get(0)).getDateAdded();
		else
			return null;
	}

	@Override
	public String getComment()
	{
		if (getSubItemsSize() > 0)
			return ((PortfolioPosition) items.get(0)).getComment();
		else
			return null;
	}

	@Override
	public void setExchangeRate(Float paramFloat)
	{
		super.setExchangeRate(paramFloat);
		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setExchangeRate(paramFloat);
		}
	}

	@Override
	public void setDividendPerShare(Float val)
	{
          super.setDividendPerShare(val);
          PortfolioPosition position;
          for (Iterator iterator = items.iterator(); iterator.hasNext();)
          {
            (position = (PortfolioPosition) iterator.next()).setDividendPerShare(val);
          }
	}

  @Override
  public float getCostBasis()
  {
        // Cached sum, so a change made to an item stays invisible here until recalcTotals runs.
        return (float)costBasisSum;
  }
  
  @Override
  protected float getPurchaseBasis()
  {
        return (float)purchaseBasisSum;
  }

	// reinvested distributions are not part of the cost basis for the total return
	@Override
	public float getCostBasisForTotalReturn()
	{
		double ret = 0;
		PortfolioPosition position;

		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			// Example: items with bases 1000 and 200 plus a reinvest item of 50 give 1200.
			if (((position = (PortfolioPosition) iterator.next()).getPositionType() == TransactionType.DIVIDEND_REINVEST) ||
					(position.getPositionType() == TransactionType.CAPGAIN_REINVEST))
				continue;

			ret += position.getCostBasis();
		}
		return (float)ret;
	}

	@Override
	protected float getDivCapgainDistributionsForTotalReturn()
	{
		// Reinvested distributions are left out here; items of reinvest type still add their
		// current value through getTotalValue.
		return getCashDivCapgainDistributionsTotal();
	}

	protected void setItemGroup(PortfolioPosition posItem, PositionGroup subModel)
	{
		// Sets or clears the item's back-pointer to its group.
		posItem.setParentMultiItemModel(subModel);
	}

	public void addItem(PortfolioPosition posItem)
	{
		items.add(posItem);
		// Sorting before recalcTotals keeps the oldest item first for the date, comment and quote
		// lookups.
		sortItems();
		setItemGroup(posItem, this);
		recalcTotals();
	}

	public void removeItem(PortfolioPosition posItem)
	{
		items.remove(posItem);
		sortItems();
		setItemGroup(posItem, null);
		recalcTotals();
	}

	/**
	 * Recomputes the sums over the items, the weighted buy price and the total shares.
	 */
	public void recalcTotals()
	{
		double valueBuy = 0;
		PortfolioPosition position;
		double totalNewShares = 0;

		costBasisSum = purchaseBasisSum = 0;

		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			position = (PortfolioPosition) iterator.next();
                        // Example: 10 shares at 20 and 30 at 40 give 200 + 1200 = 1400 over 40
                        // shares, a weighted buy price of 35.
                        valueBuy += position.getBuyPrice() * position.getSharesDisplayable();
                        totalNewShares += position.getShares();
			costBasisSum+=position.getCostBasis();
			purchaseBasisSum+=position.getPurchaseBasis();
			
		}

		setBuyPrice((float) (valueBuy / totalNewShares));

		setShares((float)totalNewShares);
	}

	public List<PortfolioPosition> getSubItems()
	{
		// Returns the live list, so adding or removing through it skips sorting, back-pointers and
		// totals.
		return items;
	}

	public int getSubItemsSize()
	{
		return items.size();
	}

	public final void sortItems()
	{
		// Collections.sort is stable, so items with equal dates keep their insertion order.
		Collections.sort(items, new DateAddedComparator());
	}

	@Override
	public final void applySplit(float paramFloat)
	{
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			((PortfolioPosition) iterator.next()).applySplit(paramFloat);
		}
		// Items are split one by one; recalcTotals then rebuilds the group's price and shares from
		// them.
		recalcTotals();
	}

	@Override
	public float getValueChangeYTD()
	{
		double sum = 0;
		PortfolioPosition position;

		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			// Each item applies its own start-of-year logic, choosing between change since
			// purchase and change since 1 January.
			sum+=(position = (PortfolioPosition) iterator.next()).getValueChangeYTD();
		}
		return (float)sum;
	}

	@Override
	public float getTotalValue()
	{
		PortfolioPosition position;
		float sum = 0.0F;

                for (Iterator iterator = getSubItems().iterator(); iterator.hasNext();)
                {
                    // Summed over items, so the group's own last trade is not used here.
                    sum+=(position = (PortfolioPosition) iterator.next()).getTotalValue();
                }
		return sum;
	}

	@Override
	public void setAlertRaised(boolean paramBoolean1)
	{
		super.setAlertRaised(paramBoolean1);
		PortfolioPosition position;
		for (Iterator iterator = items.iterator(); iterator.hasNext();)
		{
			(position = (PortfolioPosition) iterator.next()).setAlertRaised(paramBoolean1);
		}
	}

	// days held by the newest item, followed by those of the oldest one
	public String getDaysHeldString()
	{
		// Needs at least one item, since get on an empty list throws IndexOutOfBoundsException;
		// output looks like 12 (400).
		return String.valueOf(((PortfolioPosition) items.get(items.size() - 1)).getDaysHeld()) +
				" (" + String.valueOf(((PortfolioPosition) items.get(0)).getDaysHeld()) +
				")";
	}

	@Override
	public double getCAGR()
	{
		// Returns a fixed constant whatever the items, instead of the per-position formula.
		return 1.401298464324817e-045;
	}

	@Override
	public double getTWRR()
	{
		// Returns 0 for any group instead of delegating to getCAGR as a single position does.
		return 0;
	}

}
