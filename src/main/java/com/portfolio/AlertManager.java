package com.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides guided wrappers that simplify interaction with the stored alert definitions.
 * <p>
 * The manager can also maintain the current list of tickers that are in a particular state of
 * alerts where those alerts continue to trigger beyond the triggering point.
 * <p>
 * Additionally, the manager shows notifications for newly triggered alerts.
 */
public class AlertManager {

	private static final Logger LOG = LoggerFactory.getLogger(AlertManager.class);

	private DbSchemaMigrator dataSource;
	/**
	 * Maps a symbol to its list of RaisedAlertRow. A key is removed once its list is empty, so a
	 * present key means at least one alert.
	 */
	private HashMap alertsBySymbol;
	/**
	 * Maps a symbol to its AlertScope. It is written only when the symbol's first alert is indexed
	 * and may hold null.
	 */
	private HashMap sourceBySymbol;
	/**
	 * Maps a symbol to the alerts that matched on the previous check, so only newly matched alerts
	 * notify.
	 */
	private HashMap triggeredBySymbol;


	//---------------------------[ Public Methods ]-----------------------------

	/** Needs to be created with a data source that allows the manager to read/ write
	 * to the persistent storage
	 */
	public AlertManager(DbSchemaMigrator dataSource) {
		super();

		this.dataSource = dataSource;
		// This creates all three maps, so it must run before any other method is called.
		loadAlerts();		// Load the alerts from the data source
	}

	/**
	 * Displays a simple dialog listing any alerts set for the specific symbol.
	 */
	public final void showConfigDialog(Security ticker) {
		Shell       shell   = (Shell) Settings.getValue(PreferenceIds.UI_SHELL);

		// Market indices only get the default columns, others get all columns.
		QuoteColumn[] columns = ticker instanceof WatchlistItem ? 
			QuoteColumn.DEFAULT_COLUMNS : QuoteColumn.ALL_COLUMNS;

			AlertConfigDialog configDialog = 
				new AlertConfigDialog(shell, this, ticker, columns);
			configDialog.open();
	}

	/**
	 * Query if alerts exist for a particular symbol.
	 */
	public final boolean hasAlerts(String symbol) {

		// This is true only while the symbol has at least one alert, because removeAlert drops
		// emptied lists.
		if(alertsBySymbol.get(symbol) != null) {
			return true;
		}

		return false;
	}

	/**
	 * Checks whether the data in the security has triggered an alert.
	 */
	public final void checkAlerts(Security ticker) {

		List alerts = null;

		// Look for some alerts.
		alerts = findTriggeredAlerts(ticker);

		// If NULL we have no more triggered alerts for the security for which the 
		// notification can run again.
		if (alerts == null) {
			// Clearing the entry lets the same alerts notify again the next time they match.
			ticker.setAlertRaised(false);
			triggeredBySymbol.remove(ticker.getSymbol());
			return;
		}

		// set the ticker with the alert
		ticker.setAlertRaised(true);

		// If the same alert was triggered again, you don't want to trigger it again.
		List newAlerts = null; 

		// If we didn't already have this alert triggered, just add it and if necessary
		// create a new list for this ticker.
		List oldAlerts = (List) triggeredBySymbol.get(ticker.getSymbol());
		if (oldAlerts == null) {
			newAlerts = alerts;
			triggeredBySymbol.put(ticker.getSymbol(), alerts);
		} 

		// If there were already old alerts, we only want to send notifications
		// for the newly triggered alerts. Keep the list of those in newAlerts.
		else {
			Iterator iter = alerts.iterator();

			while (iter.hasNext()) {
				RaisedAlertRow row = (RaisedAlertRow) iter.next();

				// RaisedAlertRow equality decides which alerts count as already notified.
				if (!oldAlerts.contains(row)) {
					newAlerts = addToList(newAlerts, row);
				}
			}

			// Update the stored triggered alerts.
			triggeredBySymbol.put(ticker.getSymbol(), alerts);
		}

		// If notifications are enabled, run notifications for the newly triggered alerts.
		if (newAlerts != null &&
				(Boolean) AppUtil.getSetting(PrefKey.UI_ENABLE_NOTIFICATIONS).value) {

			// If the point is reached where a platform manager is accessible
			// display any notifications necessary.
			Platform manager = (Platform) Settings.getValue(PreferenceIds.APP_PLATFORM_MGR);
			// Without a platform manager nothing is shown, but the triggered set is already
			// updated, so these alerts will not notify later.
			if (manager != null) {
				Iterator iter = newAlerts.iterator();
				while (iter.hasNext()) {
					RaisedAlertRow row = (RaisedAlertRow) iter.next();

					manager.showNotification("QuoteScope Alert!", row.describe());
				}
			}
		}
	}

	/**
	 * Run through the alerts, pulling out and returning any matching alerts.
	 */
	private List findTriggeredAlerts(Security ticker) {
		// This returns null, never an empty list, when the symbol is null, has no alerts, or
		// nothing matches.
		List alertList = null;

		if (ticker.getSymbol() == null) {
			return null;
		}

		// Get the alerts list
		alertList = getAlertsForSymbol(ticker.getSymbol());

		// If the alertlist is null, or theres no alerts associated with the symbol, 
		// there's nothing to do.
		if (alertList == null) {
			return null;
		} 

		// The returned list
		List returnList = null;

		// We have loads of alerts. Lets see if any match the threshold.
		Iterator iter = alertList.iterator();
		while (iter.hasNext()) {
			RaisedAlertRow alert = (RaisedAlertRow) iter.next();
			Object value = null;

			try {

				// read the alert column's property from the security
				value = ReflectionUtil.getProperty(ticker, alert.getColumnEnum().getDescriptor().getField());
			
			} catch (ReflectionException ex) {
				LOG.warn("Alerts can't get the value of alert column, {} on a {} with symbol, {}",
						new Object[] { 
								alert.getColumnEnum().getDescriptor().getLabel(), 
								ticker.getClass().getSimpleName(), 
								alert.getSymbol() });
				
				// Skip this alert and go on with the remaining alerts.
				continue;
			}

			// Handle the comparison based on the column type.
			boolean match = false;

			switch (alert.getColumnEnum().getDescriptor().getDataType()) {

			case CURRENCY:
			case PERCENT:
			case DECIMAL:
				// The value must be a Float here. Both sides are scaled by 10000 and truncated, so
				// only four decimals count: 2.50009 and 2.5 both give 25000.
				match = compare(alert.getComparatorEnum(), 
						(long) (((Float) value).floatValue() * 10000), 
						(long) (alert.getValue().doubleValue() * 10000));
			break;
			case INTEGER:
				// Any whole number type. It gets the same scale so the threshold keeps its
				// fraction: 5 against 4.5 compares 50000 with 45000.
				match = compare(alert.getComparatorEnum(), 
						((Number) value).longValue() * 10000, 
						(long) (alert.getValue().doubleValue() * 10000));
			break;
			
			// Unsupported types are only logged; match stays false and the loop goes on.
			default:
				LOG.warn("Alerts can't compare column type, {} for column, {}, and symbol, {}.",
						new Object[] { 
								alert.getColumnEnum().getDescriptor().getDataType(), 
								alert.getColumnEnum().getDescriptor().getLabel(), 
								alert.getSymbol() });
			}

			// If we've got a match add the alert to the returned alerts.
			if (match) {
				returnList = addToList(returnList, alert);
			}
		}

		// All done.
		return returnList;
	}

	//---------------------------[ Private Methods ]-----------------------------

	/**
	 * Runs the business logic for comparing the appropriate threshold of the column value.
	 */
	private static boolean compare(ComparatorType type, long columnValue, long threshold) {
		// Both arguments use the same 10000 scale, and any comparison that does not hold returns
		// false.
		switch (type) {
		case LESS_THAN:
			if (columnValue < threshold) {
				return true;
			}
		break;
		case LESS_THAN_OR_EQUAL:
			if (columnValue <= threshold) {
				return true;
			}
		break;
		case GREATER_THAN:
			if (columnValue > threshold) {
				return true;
			}
		break;
		case GREATER_THAN_OR_EQUAL:
			if (columnValue >= threshold) {
				return true;
			}
		break;
		}

		return false;
	}

	/**
	 * Unpack nullable lists and add rows.
	 */
	private static List addToList(List list, RaisedAlertRow row) {
		// The list is created on first use, so callers can keep null to mean no entries.
		if (list == null) {
			list = new ArrayList();
		}

		list.add(row);

		return list;
	}

	final List getAlertsForSymbol(String symbol) {
		return (List) alertsBySymbol.get(symbol);
	}

	/**
	 * The alert is saved before it is indexed, and the symbol's scope is computed only if this is
	 * its first alert.
	 */
	final void addAlert(RaisedAlertRow alert) {
		alert.save();
		indexAlert(alert);
	}

	final void removeAlert(RaisedAlertRow alert) {
		// An emptied symbol loses its alertsBySymbol key, but its sourceBySymbol entry is kept.
		alert.unregister();

		List alertList = (List) alertsBySymbol.get(alert.getSymbol());
		if (alertList != null) {
			alertList.remove(alert);
			if (alertList.isEmpty()) {
				alertsBySymbol.remove(alert.getSymbol());
			}
		}
	}

	/**
	 * This only saves the alert; the index is left as it is.
	 */
	static void initAlert(RaisedAlertRow alert) {
		alert.save();
	}

	/**
	 * The returned alert is neither saved nor indexed; addAlert does both.
	 */
	final RaisedAlertRow createAlert(String symbol, double value) {
		Alert raw = new Alert();
		RaisedAlertRow alert = new RaisedAlertRow(dataSource, raw);
		
		alert.setSymbol(symbol);
		alert.setColumn(QuoteColumn.LAST_PRICE);
		alert.setComparator(ComparatorType.GREATER_THAN);
		alert.setValue(value);

		return alert;
	}

	/**
	 * Load all the alerts.
	 */
	private void loadAlerts() {
		this.alertsBySymbol    = new HashMap();
		this.sourceBySymbol    = new HashMap();
		this.triggeredBySymbol = new HashMap();

		// Every stored alert is indexed at startup, and an empty result leaves all maps empty.
		List<Alert> records = (List<Alert>) dataSource.getAlertDao().findAll();
		for(Alert record : records) {
			indexAlert(new RaisedAlertRow(dataSource, record));
		}
	}
	
	
	/**
	 * Add the new alert to the internal lookup structures and log which table
	 * this alert originated from.
	 */
	private void indexAlert(RaisedAlertRow alert) {
		// The scope is computed only for a symbol's first alert; later alerts reuse it.
		List alertList = (List) alertsBySymbol.get(alert.getSymbol());
		if (alertList == null) {
			alertList = new ArrayList();
			alertsBySymbol.put(alert.getSymbol(), alertList);

			// store the table(s) this alert's symbol came from.
			String symbol = alert.getSymbol();
			AlertScope source = null;
			boolean inWatchlist = false, inPortfolio = false;

			inWatchlist = dataSource.getWatchlistItemDao().countBySymbol(symbol) > 0;
			if (inWatchlist) {
				source = AlertScope.WATCHLIST;
			}

			// This check runs second, so PORTFOLIO overrides WATCHLIST, both counts give BOTH, and
			// neither leaves source null.
			inPortfolio = dataSource.getPortfolioItemDao().countBySymbol(symbol) > 0;
			if (inPortfolio) {
				source = AlertScope.PORTFOLIO;
			}

			if (inWatchlist && inPortfolio) {
				source = AlertScope.BOTH;
			}

			// Add entry to allow alerts to be raised against the table.
			sourceBySymbol.put(alert.getSymbol(), source);
		}

		alertList.add(alert);
	}	
}
