/*
 * Holds an ordered list of securities for one named list, keeps a symbol index in step with it,
 * and stores per-list settings keyed by the list's id. Items enter and leave through addItem,
 * removeItem and clearItems, which update both the list and symbolIndex so findBySymbol stays
 * consistent. moveItem and moveItemNear reuse those methods and then renumber positions.
 * updateTotals averages the day and overall percent changes of backed securities into the two
 * totals and gathers their alert flags. Settings come from the list's own settings DAO, the
 * application-wide one or a caller default, depending on the loader chosen.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class Portfolio2 extends ConfigurableItem implements Filter {
	/**
	 * Holds Security instances in display order; every cast in this class assumes that, so only
	 * Security objects may be added.
	 */
	protected final List items;
	/**
	 * Must mirror items: each add or remove below also updates it.
	 */
	protected final SymbolIndex symbolIndex;
	private float todayTotal;
	private float overallTotal;
	/**
	 * Recomputed by updateTotals; true when at least one item has its alert raised.
	 */
	private boolean alertRaised = false;
	private boolean loadingQuotes = false;
	private boolean selected = false;

	public Portfolio2(DbSchemaMigrator dbUtil, NamedEntity backer) {
		this(dbUtil, backer, true);
	}

	/**
	 * Calls initialize() only if a DbSchemaMigrator is set and initializeNow is true
	 */
	protected Portfolio2(DbSchemaMigrator dbUtil, NamedEntity backer, boolean initializeNow) {
		super(dbUtil, backer);
		items = new ArrayList();
		symbolIndex = new SymbolIndex();
		// Runs before subclass field initializers. Without a DbSchemaMigrator, or with initializeNow false,
		// initialize must be called later.
		if (getDBUtil() != null && initializeNow)
			initialize();
	}

	protected abstract void initialize();

	protected abstract PropertyDao getSettingsDAO();

	public abstract boolean isValidName(String name);

	public List getItems() {
		// Returns the live list rather than a copy; adding or removing through it bypasses
		// symbolIndex, so findBySymbol would no longer match the list.
		return items;
	}

	final public Collection findBySymbol(String matchingSymbol) {
		return symbolIndex.find(matchingSymbol);
	}

	public void onQuotesUpdated() {
	}

	public void updateTotals() {
		// An empty list returns before anything is reset, so the totals and the alert flag keep
		// their previous values.
		if (items.isEmpty()) {
			return;
		}
		float todayTotal = 0f;
		float overallTotal = 0f;
		int securityWithPriceCount = 0;
		alertRaised = false;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Security security = (Security) iterator.next();

			// Only backed securities count toward the averages, but every item's alert flag is
			// checked.
			if (security.isBacked()) {
				todayTotal = todayTotal + security.getDayPercentChange();
				overallTotal = overallTotal + security.getOverallChangePercent();
				securityWithPriceCount++;
			}
			if (security.isAlertRaised())
				alertRaised = true;
		}
		// Example: two backed items at +2% and -1% for the day give a today total of (2 + -1) / 2
		// = 0.5. If none are backed, both totals become 0 instead of dividing by zero.
		if (securityWithPriceCount != 0) {
			this.setTodayTotal(todayTotal / securityWithPriceCount);
			this.setOverallTotal(overallTotal / securityWithPriceCount);
		} else {
			this.setTodayTotal(0);
			this.setOverallTotal(0);
		}
	}

	public List getSymbols() {
		ArrayList symbols = new ArrayList();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Security security = (Security) iterator.next();
			// Null symbols are skipped, so the result can be shorter than items.
			if(security.getSymbol()!= null)
				symbols.add(security.getSymbol());
		}
		return symbols;
	}

	final public void disableDatabaseAccess() {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Security security = (Security) iterator.next();
			security.setDatabaseAccessAllowed(false);
		}
	}

	/**
	 * Accepts every object, so this list filters nothing out.
	 */
	public boolean test(Object obj) {
		return true;
	}

	/**
	 * List and index are updated together; the index is keyed by the security's symbol at the time
	 * of insertion.
	 */
	public void addItem(Security security) {
		items.add(security);
		symbolIndex.add(security.getSymbol(), security);
	}

	public void addItem(int pos, Security security) {
		items.add(pos, security);
		symbolIndex.add(security.getSymbol(), security);
	}

	public void removeItem(Security security) {
		items.remove(security);
		symbolIndex.remove(security.getSymbol(), security);
	}

	public void clearItems() {
		items.clear();
		symbolIndex.clear();
	}

	
	/**
	 * True when another list already has the name (the settings dialogs' duplicate check).
	 */
	public boolean nameExists(String name) {
		return !isValidName(name);
	}

	/**
	 * Stores the changed name and description, so the list has an id for its settings.
	 */
	public void markModified() {
		save();
	}

	public String getName() {
		// Name and description live on the backer, which the constructor takes as a NamedEntity,
		// rather than in this class.
		return ((NamedEntity)backer).getName();
	}
	
	public void setName(String name) {
		((NamedEntity)backer).setName(name);
	}
	
	public String getDescription() {
		return ((NamedEntity)backer).getDescription();
	}
	
	public void setDescription(String description) {
		((NamedEntity)backer).setDescription(description);
	}
	
	
	public float getTodayTotal() {
		return todayTotal;
	}

	public void setTodayTotal(float todayTotal) {
		this.todayTotal = todayTotal;
	}

	public float getOverallTotal() {
		return overallTotal;
	}

	public void setOverallTotal(float overallTotal) {
		this.overallTotal = overallTotal;
	}

	public boolean isAlertRaised() {
		return alertRaised;
	}

	public void setAlertRaised(boolean alertRaised) {
		this.alertRaised = alertRaised;
	}

	
	public boolean isLoadingQuotes() {
		return loadingQuotes;
	}

	public void setLoadingQuotes(boolean loadingQuotes) {
		this.loadingQuotes = loadingQuotes;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Loads an application-wide setting, falling back to the default value if it is missing
	 */
	final public CodedException loadSettingFromDb(String settingName, Class returnType, Object defaultValue) {
		CodedException setting;
		try {
			// Reads the application-wide setting through the migrator's settings DAO; the result
			// is still tagged with this list's id.
			NamedValue error = getDBUtil().getSettingsDao().findByName(settingName, returnType);
			setting = new CodedException(getId(), settingName, error.value);
		} catch (KeyNotFoundException e) {
			setting = new CodedException(getId(), settingName, defaultValue);
		}
		return setting;
	}

	final public CodedException loadSettingWithFallback(String settingName, Class returnType, Object defaultValue) {
		CodedException setting;
		try {
			// Lookup order: this list's own value, then the application-wide value, then
			// defaultValue; each step runs only when the previous one throws KeyNotFoundException.
			setting = getSettingsDAO().findByListIdAndName(getId(), settingName, returnType);
		} catch (KeyNotFoundException e) {
			try {
				NamedValue error = getDBUtil().getSettingsDao().findByName(settingName, returnType);
				setting = new CodedException(getId(), settingName, error.value);
			} catch (KeyNotFoundException e1) {
				setting = new CodedException(getId(), settingName, defaultValue);
			}
		}
		return setting;
	}

	/**
	 * Does not fall back to a default if the setting is missing
	 */
	final public CodedException loadSetting(String settingName, Class returnType) {
		// A KeyNotFoundException from the lookup is not caught here and reaches the caller.
		return getSettingsDAO().findByListIdAndName(getId(), settingName, returnType);
	}

	final public void saveSetting(String settingName, Object settingValue) {
		CodedException setting = new CodedException(getId(), settingName, settingValue);
		getSettingsDAO().save(setting);
	}

	final public int deleteSetting(String settingName) {
		// Only the list id and name identify the row to delete, so the value is left null; the
		// DAO's count is returned unchanged.
		CodedException setting = new CodedException(getId(), settingName, null);
		return getSettingsDAO().delete(setting);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// List management
	////////////////////////////////////////////////////////////////////////////////////////////////////

	final protected Security moveItem(int id, int newPos) {
		// move item to the requested position in the list
		Security currentItem;
		// Unknown ids leave the list untouched and return null.
		if ((currentItem = findItemById(id)) == null) { // guard
			return null;
		}
		removeItem(currentItem);
		// newPos indexes the list after the item was removed and must lie between 0 and its size,
		// or ArrayList.add throws. Example: moving A in [A, B, C] to 2 removes it to give [B, C],
		// then inserts it to give [B, C, A].
		addItem(newPos, currentItem);
		renumberItems();
		return currentItem;
	}

	final protected Security moveItemNear(int id, Security relativeToItem, int requestedPosOffset) {
		// move item next to another item in the list
		Security watchListItem;
		if ((watchListItem = findItemById(id)) == null) {
			return null;
		}
		// Moving an item next to itself changes nothing.
		if (watchListItem.equals(relativeToItem)) { // guard
			return relativeToItem;
		}
		removeItem(watchListItem);
		int newPosition;
		// The index is taken after removal, so an offset of 0 inserts just before relativeToItem
		// and 1 just after. Example: moving C near A with offset 1 in [A, B, C] leaves [A, B], A
		// is at 0, C is inserted at 1, giving [A, C, B].
		if ((newPosition = items.indexOf(relativeToItem)) != -1) {
			addItem(newPosition + requestedPosOffset, watchListItem);
		}
		renumberItems();
		return watchListItem;
	}

	private Security findItemById(int id) {
		// Linear scan; the first item with the id wins.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Security security = (Security) iterator.next();
			if (security.getId() == id) {
				return security;
			}
		}
		return null;
	}

	private void renumberItems() {
		// Positions are 1-based and follow the current list order, so this must run after any
		// reordering.
		int i = 1;
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			Security watchListItem = (Security) iterator.next();
			watchListItem.setPosition(i);
			watchListItem.delete();
			i++;
		}
	}

}
