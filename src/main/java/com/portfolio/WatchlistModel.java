package com.portfolio;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A watchlist as a folder-tree row and as the row model of its view. The items are the stored
 * symbols in position order followed by one empty item, the row in which a new symbol is typed.
 */
public class WatchlistModel extends Portfolio2 implements SettingsStore, Row, Positioned {
	private static final Logger log = LoggerFactory.getLogger(WatchlistModel.class);

	private WatchlistView controller;
	private WatchlistItem emptyItem;
	ObservableModel observableItems;

	public WatchlistModel(DbSchemaMigrator dbUtil, Watchlist watchlist) {
		super(dbUtil, watchlist);
		emptyItem = createEmptyItem();
		super.addItem(emptyItem);
	}

	/**
	 * Loads the stored items; runs inside the base constructor, before this class's fields are set.
	 */
	@Override
	protected void initialize() {
		List records = getDBUtil().getWatchlistItemDao().findByWatchlistId(getId());
		for (Iterator i = records.iterator(); i.hasNext();) {
			super.addItem(new WatchlistItem(getDBUtil(), (WatchlistItem2) i.next()));
		}
	}

	@Override
	protected PropertyDao getSettingsDAO() {
		return getDBUtil().getWatchlistSettingsDao();
	}

	/**
	 * A name is valid when it is not blank and no other watchlist has it.
	 */
	@Override
	public boolean isValidName(String name) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		try {
			Watchlist other = getDBUtil().getWatchlistDao().findByName(name);
			return other == null || other.getId2() == getId();
		} catch (NoResultException free) {
			return true;
		}
	}

	@Override
	public void save() {
		getDBUtil().getWatchlistDao().save((Watchlist) backer);
		backed = true;
	}

	/**
	 * Writes name, description and position of the list.
	 */
	@Override
	public void delete() {
		getDBUtil().getWatchlistDao().save((Watchlist) backer);
	}

	/**
	 * Deletes the list with its settings and items from the database, once it is out of the
	 * folder tree.
	 */
	public void dispose() {
		if (backed) {
			getDBUtil().getWatchlistDao().delete((Watchlist) backer);
			backed = false;
		}
	}

	/**
	 * The list's own value of the setting, else the application's, else the default.
	 */
	public CodedException getSetting(Enum key) {
		Class type = ((EnumClassProvider) key).getEnumClass();
		return loadSettingWithFallback(key.name(), type, AppDefaults.getSetting(key, type));
	}

	public void setSetting(Enum key, Object value) {
		saveSetting(key.name(), value);
	}

	public String getTypeName() {
		return "WatchlistModelBean";
	}

	public WatchlistView getController() {
		return controller;
	}

	public void setController(WatchlistView controller) {
		this.controller = controller;
	}

	private WatchlistItem createEmptyItem() {
		WatchlistItem2 record = new WatchlistItem2();
		record.setId(-1);
		WatchlistItem item = new WatchlistItem(getDBUtil(), record);
		// Shown blank and left out of the printed rows until a symbol is typed into it.
		item.setDisplayable(false);
		return item;
	}

	/**
	 * The row at the end of the table in which a new symbol is typed; never saved.
	 */
	public WatchlistItem getEmptyItem() {
		return emptyItem;
	}

	/**
	 * The row filter of the table sorters: the empty row fails, so it stays last.
	 */
	@Override
	public boolean test(Object row) {
		return row != emptyItem;
	}

	/**
	 * A new item for the record of an import, not yet in the list.
	 */
	public WatchlistItem createEntry(WatchlistItem2 record) {
		return new WatchlistItem(getDBUtil(), record);
	}

	public ObservableModel getObservableItems() {
		if (observableItems == null) {
			Realm.runWithDefault(DisplayDispatcher.forDisplay(Display.getDefault()), new Runnable() {
				public void run() {
					observableItems = new ObservableModel(items, WatchlistItem.class);
				}
			});
		}
		return observableItems;
	}

	/**
	 * Adds the item above the empty row and saves it. When the empty item itself is added (a
	 * symbol typed in the empty row), a new empty row takes its place.
	 */
	public void addItem(WatchlistItem item) {
		addItem(item, true);
	}

	/**
	 * Adds the item above the empty row; with save false the caller saves it (insertItem).
	 */
	public void addItem(WatchlistItem item, boolean save) {
		if (item == emptyItem) {
			item.setDisplayable(true);
			// The empty row was indexed without a symbol.
			items.remove(emptyItem);
			symbolIndex.remove(null, emptyItem);
			getObservableItems().remove(emptyItem);
			emptyItem = createEmptyItem();
			super.addItem(emptyItem);
			getObservableItems().add(emptyItem);
		}
		super.addItem(items.indexOf(emptyItem), item);
		getObservableItems().add(item);
		item.setParentId(getId());
		item.setPosition(items.indexOf(item) + 1);
		if (save) {
			item.save();
		}
	}

	/**
	 * Saves an item added with addItem(item, false).
	 */
	public void insertItem(WatchlistItem item) {
		item.setParentId(getId());
		item.save();
	}

	/**
	 * Removes the item from the list and deletes it from the database.
	 */
	public void removeItem(WatchlistItem item) {
		super.removeItem(item);
		getObservableItems().remove(item);
		item.unregister();
	}

	/**
	 * Saves items not yet stored, recomputes the totals and has the folder tree redrawn.
	 */
	public void notifyChanged() {
		for (Iterator i = items.iterator(); i.hasNext();) {
			WatchlistItem item = (WatchlistItem) i.next();
			if (item != emptyItem && !item.isBacked()) {
				item.setParentId(getId());
				item.save();
			}
		}
		updateTotals();
		if (controller != null) {
			controller.refreshTable();
		}
		FolderController folder = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
		if (folder != null) {
			folder.refreshItem(this);
		}
		log.debug("Watchlist: {} - changed", getName());
	}

	/**
	 * Moves the item with the given id to the first row.
	 */
	public WatchlistItem getItemFromStart(int id) {
		return (WatchlistItem) moveItem(id, 0);
	}

	/**
	 * Moves the item with the given id to the last row above the empty row.
	 */
	public WatchlistItem getItemFromEnd(int id) {
		return (WatchlistItem) moveItem(id, items.size() - 2);
	}

	/**
	 * Moves the item with the given id just before the other item.
	 */
	public WatchlistItem replaceItem(int id, WatchlistItem before) {
		return (WatchlistItem) moveItemNear(id, before, 0);
	}

	/**
	 * Moves the item with the given id just after the other item.
	 */
	public WatchlistItem addItemAt(int id, WatchlistItem after) {
		return (WatchlistItem) moveItemNear(id, after, 1);
	}
}
