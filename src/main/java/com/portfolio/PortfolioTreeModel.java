/*
 * Supplies a JFace tree with two fixed root rows, portfolios first and then watchlists, whose
 * children are the loaded PortfolioModel and WatchlistModel lists. loadItems fills those lists
 * from the schema's DAOs. The add, remove and move methods keep the lists, the lazily built
 * ObservableModel and the PortfolioTopLevelModel in step, and every move rewrites and saves the
 * positions. As the PortfolioListener of each portfolio it registers, it mirrors positions into a
 * PortfolioCombinedModel. getObservableModel must run before any add or remove call, and
 * setController must run before itemAdded or itemRemoved.
 */
package com.portfolio;

import org.eclipse.jface.viewers.Viewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tree model holding the watchlists and portfolios.
 */
public class PortfolioTreeModel implements PortfolioListener, TreeContentProvider {
	private static final Logger log = LoggerFactory.getLogger(PortfolioTreeModel.class);

	private DbSchemaMigrator schema;

	/**
	 * Holds the two root rows, in the order getElements returns them.
	 */
	private List allRows;

	/**
	 * Maps a TopLevelType to its row; getParent and the row getters read it.
	 */
	private Map topLevelRows;

	/**
	 * Display order of the watchlists; reposition turns this order into saved 1-based positions.
	 */
	private List<WatchlistModel> watchlists;

	private List<PortfolioModel> portfolios;

	private ObservableModel observableModel;

	private FolderController controller;

	/**
	 * Receives every portfolio that loadItems or addPortfolio adds, and loses it again in
	 * removePortfolio.
	 */
	private PortfolioTopLevelModel portfolioTopLevelModel;
	/**
	 * Built around a new Portfolio object whose currency is the app currency setting; the listener
	 * callbacks add and remove positions in it.
	 */
	private PortfolioCombinedModel portfolioCombinedModel;

	public PortfolioTreeModel(DbSchemaMigrator schema) {
		this.schema = schema;
		watchlists = new ArrayList<WatchlistModel>();
		portfolios = new ArrayList<PortfolioModel>();
		allRows = new ArrayList();
		topLevelRows = new HashMap();

		// Added first, so the portfolios row comes before the watchlists row in getElements.
		PortfoliosTopLevelRow portfoliosTopLevelRow = new PortfoliosTopLevelRow();
		allRows.add(portfoliosTopLevelRow);
		topLevelRows.put(TopLevelType.PORTFOLIOS, portfoliosTopLevelRow);

		WatchlistsTopLevelRow watchlistsTopLevelRow = new WatchlistsTopLevelRow();
		allRows.add(watchlistsTopLevelRow);
		topLevelRows.put(TopLevelType.WATCHLISTS, watchlistsTopLevelRow);

		// Created before any portfolio is loaded, so that loadItems and addPortfolio can add to
		// it.
		portfolioTopLevelModel = new PortfolioTopLevelModel(this.schema);
		Portfolio portfolioCombined = new Portfolio();
		// The currency is read once, at construction, and the setting value is cast to String.
		portfolioCombined.setCurrency((String) AppUtil.getSetting(PrefKey.APP_CURRENCY).value);
		portfolioCombinedModel = new PortfolioCombinedModel(this.schema, portfolioCombined);
	}

	/**
	 * Each item is built inside its own try, so a watchlist or portfolio that fails to load is
	 * logged with its stack trace and skipped while the rest still load. Only portfolios get this
	 * model as their listener and are added to the top-level model.
	 */
	public final void loadItems() {
		Iterator<Watchlist> iterator = schema.getWatchlistDao().findAll().iterator();
		while (iterator.hasNext()) {
			Watchlist item = iterator.next();
			try {
				watchlists.add(new WatchlistModel(schema, item));
			} catch (Throwable e) {
				log.error("Problem loading watchlist: {}", item.getName());
				log.error("Problem is: {}", Strings.stackTraceToString(e));
			}
		}

		Iterator<Portfolio> iterator2 = schema.getPortfolioDao().findAll().iterator();
		while (iterator2.hasNext()) {
			Portfolio item = iterator2.next();
			try {
				PortfolioModel e = new PortfolioModel(schema, item);
				portfolios.add(e);
				portfolioTopLevelModel.addItem(e);
				e.setPortfolioAddRemoveListener(this);
			} catch (Throwable e) {
				log.error("Problem loading portfolio: {}", item.getName());
				log.error("Problem is: {}", Strings.stackTraceToString(e));
			}
		}
	}

	/**
	 * Only the two root rows have children; any other element, including a model, yields null
	 * rather than an empty array.
	 */
	@Override
	public final Object[] getChildren(Object parent) {
		if (parent instanceof WatchlistsTopLevelRow) {
			return watchlists.toArray();
		} else if (parent instanceof PortfoliosTopLevelRow) {
			return portfolios.toArray();
		} else {
			return null;
		}
	}

	@Override
	public final Object getParent(Object element) {
		if (element instanceof WatchlistModel) {
			return topLevelRows.get(TopLevelType.WATCHLISTS);
		} else if (element instanceof PortfolioModel) {
			return topLevelRows.get(TopLevelType.PORTFOLIOS);
		}
		return null;
	}

	/**
	 * Root rows report children even when their list is empty.
	 */
	@Override
	public final boolean hasChildren(Object o) {
		if (o instanceof WatchlistsTopLevelRow) {
			return true;
		} else if (o instanceof PortfoliosTopLevelRow) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final Object[] getElements(Object root) {
		return allRows.toArray();
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final void inputChanged(Viewer treeHost, Object item, Object value) {
	}

	/**
	 * Created on the first call from allRows and the Row class, then given every watchlist and
	 * portfolio loaded so far. Later additions reach it through addWatchlist and addPortfolio.
	 */
	public ObservableModel getObservableModel() {
		if (observableModel == null) {
			observableModel = new ObservableModel(allRows, Row.class);
			observableModel.addAll(watchlists);
			observableModel.addAll(portfolios);
		}
		return observableModel;
	}

	public PortfolioTopLevelModel getPortfolioTopLevelModel() {
		return portfolioTopLevelModel;
	}

	public PortfolioCombinedModel getPortfolioCombinedModel() {
		return portfolioCombinedModel;
	}

	/**
	 * observableModel is used directly here, so getObservableModel must have been called first.
	 */
	public final void addWatchlist(WatchlistModel w) {
		watchlists.add(w);
		observableModel.add(w);
	}

	public final void addPortfolio(PortfolioModel p) {
		portfolios.add(p);
		observableModel.add(p);
		portfolioTopLevelModel.addItem(p);
		p.setPortfolioAddRemoveListener(this);
	}

	public final void removeWatchlist(WatchlistModel w) {
		watchlists.remove(w);
		observableModel.remove(w);

		w.dispose();
	}

	/**
	 * The top-level model's observableItems list is touched only if that model has created it.
	 */
	public final void removePortfolio(PortfolioModel p) {
		portfolios.remove(p);
		observableModel.remove(p);
		portfolioTopLevelModel.items.remove(p);
		if (portfolioTopLevelModel.observableItems != null) {
			portfolioTopLevelModel.observableItems.remove(p);
		}
		// unregister deletes the portfolio with its settings, transactions and positions.
		p.unregister();

		p.setPortfolioAddRemoveListener(null);
	}

	/**
	 * Returns the live list, so changes made by callers also change the tree's children.
	 */
	public List getWatchlists() {
		return watchlists;
	}

	public WatchlistsTopLevelRow getWatchlistTopLevelRow() {
		return (WatchlistsTopLevelRow) topLevelRows.get(TopLevelType.WATCHLISTS);
	}

	public List getPortfolios() {
		return portfolios;
	}

	public PortfoliosTopLevelRow getPortfolioTopLevelRow() {
		return (PortfoliosTopLevelRow) topLevelRows.get(TopLevelType.PORTFOLIOS);
	}

	// Moves

	public FolderController getController() {
		return controller;
	}

	public void setController(FolderController controller) {
		this.controller = controller;
	}

	/**
	 * ListUtil.move reports whether anything moved; positions are rewritten and saved only in that
	 * case.
	 */
	public final void moveWatchlistToEnd(int from) {
		boolean moved = ListUtil.move(from, watchlists.size() - 1, watchlists);
		if (moved) {
			reposition();
		}
	}

	public final void moveWatchlistToStart(int from) {
		boolean moved = ListUtil.move(from, 0, watchlists);
		if (moved) {
			reposition();
		}
	}

	public final void moveWatchlistTo(int from, WatchlistModel to) {
		boolean moved = ListUtil.move(from, to, 0, watchlists);
		if (moved) {
			reposition();
		}
	}

	/**
	 * Differs from moveWatchlistTo only in passing 1 instead of 0 to ListUtil.move.
	 */
	public final void moveWatchlistAfter(int from, WatchlistModel to) {
		boolean moved = ListUtil.move(from, to, 1, watchlists);
		if (moved) {
			reposition();
		}
	}

	/**
	 * The top-level model is re-sorted only after reposition has saved the new positions.
	 */
	public final void movePortfolioToEnd(int from) {
		boolean moved = ListUtil.move(from, portfolios.size() - 1, portfolios);
		if (moved) {
			reposition();
			portfolioTopLevelModel.sortItems();
		}
	}

	public final void movePortfolioToStart(int from) {
		boolean moved = ListUtil.move(from, 0, portfolios);
		if (moved) {
			reposition();
			portfolioTopLevelModel.sortItems();
		}
	}

	public final void movePortfolioTo(int from, PortfolioModel to) {
		boolean moved = ListUtil.move(from, to, 0, portfolios);
		if (moved) {
			reposition();
			portfolioTopLevelModel.sortItems();
		}
	}

	public final void movePortfolioAfter(int from, PortfolioModel to) {
		boolean moved = ListUtil.move(from, to, 1, portfolios);
		if (moved) {
			reposition();
			portfolioTopLevelModel.sortItems();
		}
	}

	/**
	 * Numbers both lists from 1 in their current order and saves every model, whichever list
	 * moved. For example, watchlists A, B, C become C=1, A=2, B=3 after C is moved to the start.
	 */
	private void reposition() {
		int position = 1;
		for (WatchlistModel watchlistModel : watchlists) {
			WatchlistModel w = watchlistModel;
			w.setPosition(position);
			w.save();
			position++;
		}

		position = 1;
		for (PortfolioModel portfolioModel : portfolios) {
			PortfolioModel p = portfolioModel;
			p.setPosition(position);
			p.save();
			position++;
		}
	}

	/**
	 * Counts and adds plain positions that have a symbol. A group adds each of its sub-items
	 * unfiltered, and other extended or symbol-less positions are skipped. For example, [AAA, a
	 * group of BBB and CCC, extended X] adds AAA, BBB and CCC and logs 3.
	 */
	@Override
	public final void addPortfolio(PortfolioModel portfolio, List items) {
		int count = 0;
		for (PortfolioPosition position : (List<PortfolioPosition>) items) {
			if (position.isExtended() || position instanceof PositionGroup || position.getSymbol() == null) {
				if (position instanceof PositionGroup) {
					for (PortfolioPosition sub : (List<PortfolioPosition>) ((PositionGroup) position).getSubItems()) {
						count++;
						portfolioCombinedModel.addItem(sub);
					}
				}
			} else {
				count++;
				portfolioCombinedModel.addItem(position);
			}
		}
		log.debug("PF:{} - addedAll:{}", portfolio.getName(), count);
	}

	@Override
	public final void itemAdded(PortfolioModel portfolio, PortfolioPosition item) {
		// Unlike addPortfolio, a group is skipped whole here, and its sub-items are not added. A
		// controller must be set before this is called.
		if (item.isExtended() || item instanceof PositionGroup || item.getSymbol() == null)
			return;

		log.debug("PF:{} - added:{},{}", new Object[] { portfolio.getName(), item.getSymbol(), item.getShares() });
		portfolioCombinedModel.addItem(item);
		// Requires setController to have been called; the tree is refreshed after each single
		// change.
		getController().refreshTree();
	}

	@Override
	public final void itemRemoved(PortfolioModel portfolio, PortfolioPosition item) {
		// A group is skipped whole, as in itemAdded.
		if (item.isExtended() || item instanceof PositionGroup || item.getSymbol() == null)
			return;

		log.debug("PF:{} - removed:{},{}", new Object[] { portfolio.getName(), item.getSymbol(), item.getShares() });
		portfolioCombinedModel.removeItem(item);
		getController().refreshTree();
	}

	/**
	 * Walks the items like addPortfolio, removing plain positions and group sub-items while
	 * collecting the symbols of plain positions and groups. After that pass, the combined-model
	 * row found for each collected symbol is removed as well.
	 */
	@Override
	public final void onAllItemsRemoved(PortfolioModel portfolio) {
		int count = 0;
		ArrayList<String> symbols = new ArrayList();
		for (PortfolioPosition position : (List<PortfolioPosition>) portfolio.getItems()) {
			if (position.isExtended() || position instanceof PositionGroup || position.getSymbol() == null) {
				if (position instanceof PositionGroup) {
					for (PortfolioPosition sub : (List<PortfolioPosition>) ((PositionGroup) position).getSubItems()) {
						count++;
						portfolioCombinedModel.removeItem(sub);
					}
					symbols.add(position.getSymbol());
				}
			} else {
				count++;
				portfolioCombinedModel.removeItem(position);
				symbols.add(position.getSymbol());
			}
		}
		for (String symbol : symbols) {
			portfolioCombinedModel.removeRow(portfolioCombinedModel.findItem(symbol));
		}
		log.debug("PF:{} - removedAll:{}", portfolio.getName(), count);
	}

	/**
	 * Forwards the cash total and the precision flag unchanged to the combined model.
	 */
	@Override
	public final void cashChanged(float totalValue, boolean allowPrecision) {
		portfolioCombinedModel.applyCash(totalValue, allowPrecision);
	}
}
