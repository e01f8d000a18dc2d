package com.portfolio;

/**
 * A watchlist row: a security backed by a WatchlistItem2 record, which adds the price at which the
 * user started watching. Watch change, watch percent and watch yield are measured from that price.
 */
public class WatchlistItem extends Security {
	/**
	 * The portfolio holding the same symbol, if any.
	 */
	private PortfolioModel portfolio;

	public WatchlistItem(DbSchemaMigrator dbUtil, WatchlistItem2 backer) {
		super(dbUtil, backer);
	}

	private WatchlistItem2 getRecord() {
		return (WatchlistItem2) backer;
	}

	/**
	 * Inserts the record or, once it has an id, updates it.
	 */
	@Override
	public void save() {
		getDBUtil().getWatchlistItemDao().save(getRecord());
		backed = true;
	}

	/**
	 * Writes the position only; Portfolio2.renumberItems calls this after a move.
	 */
	@Override
	public void delete() {
		getDBUtil().getWatchlistItemDao().updatePosition(getRecord());
	}

	/**
	 * Deletes the row from the database, once per save.
	 */
	public void unregister() {
		if (backed) {
			getDBUtil().getWatchlistItemDao().deleteById(getRecord());
			backed = false;
		}
	}

	public Float getWatchStart() {
		return Float.valueOf(getRecord().watchStart);
	}

	public void setWatchStart(Float watchStart) {
		float old = getRecord().watchStart;
		getRecord().watchStart = watchStart.floatValue();
		propertyChangeSupport.firePropertyChange("watchStart", Float.valueOf(old), watchStart); //$NON-NLS-1$
	}

	/**
	 * Points gained since the watch start; 0 while no watch start is set.
	 */
	public float getWatchChange() {
		if (getRecord().watchStart == 0) {
			return 0f;
		}
		return getLastTrade().floatValue() - getRecord().watchStart;
	}

	/**
	 * Percentage gained since the watch start, e.g. start 50 and last 55 give 10.
	 */
	public float getWatchPercent() {
		if (getRecord().watchStart == 0) {
			return 0f;
		}
		return getWatchChange() / getRecord().watchStart * 100f;
	}

	/**
	 * Today's dividend per share as a percentage of the watch start price.
	 */
	public float getWatchYield() {
		if (getRecord().watchStart == 0) {
			return 0f;
		}
		return getDividendPerShare() / getRecord().watchStart * 100f;
	}

	public void setPortfolio(PortfolioModel portfolio) {
		this.portfolio = portfolio;
	}

	/**
	 * Drops the back reference to the portfolio before the row is removed.
	 */
	public void release() {
		portfolio = null;
	}

	/**
	 * Without a quote the watch start stands in for the last trade.
	 */
	@Override
	protected Float getDefaultLastTrade() {
		return getWatchStart();
	}

	@Override
	protected Float getOverallChangePercent() {
		return Float.valueOf(getWatchPercent());
	}
}
