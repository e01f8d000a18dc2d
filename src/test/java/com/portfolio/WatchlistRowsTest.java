/*
 * Drives a watchlist view through its real widgets: rows are added and edited through the symbol
 * dialog, removed after the confirmation box, typed into the empty last row, and reordered or
 * moved away by drag and drop. Each test builds the view inside the display realm after
 * registering the chart controller and menu listeners in Settings. Modal dialogs are answered from
 * display timers that fire while the blocking call runs its event loop. Results are checked both
 * in the table and in a fresh WatchlistModel read from the database.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Rows added through the add dialog and removed after the confirmation, in a view with the chart
 * and menus the main window provides, quotes from the randomized source. Runs under Xvfb.
 */
class WatchlistRowsTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Display display;
	Shell shell;
	/**
	 * Filled from timer callbacks and checked after the blocking call has returned.
	 */
	final List<String> seen = new ArrayList<>();

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		// The platform manager is a proxy whose boolean methods answer false and all other methods
		// null.
		Settings.setValue(PreferenceIds.APP_PLATFORM_MGR, Proxy.newProxyInstance(Platform.class.getClassLoader(),
				new Class[] { Platform.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
		Settings.setValue(PreferenceIds.APP_ALERT_MGR, new AlertManager(db));
		Settings.setValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY, new StreamingLiveQuoteResource());
		Settings.setValue(PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY, new SymbolSearchResource());
		Fmt.formatter = new ValueFormatter(true, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		display = Display.getDefault();
		AppImages.initialize();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
	}

	@AfterEach
	void close() {
		shell.dispose();
		// Cleared because view() puts a chart controller into the shared Settings in each test.
		Settings.setValue(PreferenceIds.CHART_CONTROLLER, null);
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	/** The view of a new list with the randomized source, and what the main window registers. */
	WatchlistView view() {
		// Its own window, left open: chart loads still running when a test ends then find it there.
		Composite chartHost = new Shell(display);
		// The chart's range, type and tracer come from stored settings by enum name; valueOf
		// throws if a stored name matches no constant.
		ChartWidgetController chart = new ChartWidgetController(db, TimePeriod.valueOf((String) AppUtil.getSetting(PrefKey.CHART_RANGE).value),
				ChartType.valueOf((String) AppUtil.getSetting(PrefKey.CHART_TYPE).value),
				TracerType.valueOf((String) AppUtil.getSetting(PrefKey.CHART_TRACER_TYPE).value));
		chart.build(chartHost, new DataBindingContext());
		Settings.setValue(PreferenceIds.CHART_CONTROLLER, chart);
		Settings.setValue(PreferenceIds.UI_MENUACT_WL_LISTENER, new WatchlistPanelFactory(PanelMode.MAIN));
		Settings.setValue(PreferenceIds.UI_MENUACT_PF_LISTENER, new PortfolioController2(PanelMode.MAIN));
		Settings.setValue(PreferenceIds.UI_MENUACT_SHOW_CHART, new ShowChartAction());

		Watchlist record = new Watchlist();
		record.setName("Tech");
		record.setDescription("");
		db.getWatchlistDao().save(record);
		WatchlistModel list = new WatchlistModel(db, record);
		// Set before the view is built so that the list's rows take their quotes from the
		// randomized source.
		list.setSetting(PrefKey.WL_LIVE_QT_INFO, "com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo");
		WatchlistView view = new WatchlistView(list, db);
		view.build(shell, new DataBindingContext());
		shell.setSize(900, 500);
		shell.open();
		// Drains the pending events so that the view's rows are bound before the test uses them.
		while (display.readAndDispatch()) {
		}
		return view;
	}

	@Test
	void addThroughTheDialogThenRemove() {
		// Observables made here, by the view and by the models, need a default realm on the
		// display thread.
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			WatchlistView view = view();
			// Scheduled before showAddDialog because that call returns only once the dialog has
			// closed; the timer fires inside the dialog's event loop.
			display.timerExec(300, () -> {
				Shell dialog = AlertDialogsTest.shell(display, "Watchlist Symbol");
				Button ok = AlertDialogsTest.button(dialog, "OK");
				// No symbol typed yet: the dialog stays open with its message.
				AlertDialogsTest.press(ok);
				seen.add(dialog.isDisposed() ? "closed" : "open");
				Text symbol = (Text) AlertDialogsTest.find(dialog, c -> c instanceof Text && c.isVisible());
				// Typed in lower case; the stored symbol is upper case, as the asserts below show.
				symbol.setText("nvda");
				AlertDialogsTest.press(ok);
			});
			view.showAddDialog();
			// The new row comes first, above the empty row.
			WatchlistItem nvda = (WatchlistItem) view.getPortfolio().getItems().get(0);
			assertEquals(List.of("open"), seen);
			assertEquals("NVDA", nvda.getSymbol());
			assertTrue(nvda.isBacked());
			assertEquals(nvda.getLiveQuote().getLastTrade(), nvda.getWatchStart().floatValue(), "watch start = last trade");
			assertEquals(List.of("NVDA"), new WatchlistModel(db, db.getWatchlistDao().findByName("Tech")).getSymbols());

			// Edit: a double-click opens the same dialog on the row; the symbol is not editable there.
			view.setSelectedItem(nvda);
			display.timerExec(300, () -> {
				Shell dialog = AlertDialogsTest.shell(display, "Watchlist Symbol");
				List<Text> texts = new ArrayList<>();
				// add always returns true, so the predicate never matches and find walks every
				// control, collecting each visible text box in visit order: the watch start first,
				// then the comment.
				AlertDialogsTest.find(dialog, c -> c instanceof Text && c.isVisible() && !texts.add((Text) c));
				texts.get(0).setText("55");
				texts.get(1).setText("earnings");
				AlertDialogsTest.press(AlertDialogsTest.button(dialog, "OK"));
			});
			view.showDetailDialog();
			WatchlistItem stored = (WatchlistItem) new WatchlistModel(db, db.getWatchlistDao().findByName("Tech")).getItems().get(0);
			assertEquals(55f, stored.getWatchStart());
			assertEquals("earnings", stored.getComment());

			display.timerExec(300, () -> {
				for (Shell s : display.getShells()) {
					// The confirmation is found by its title among all open shells and answered
					// Yes.
					if ("Remove Symbol?".equals(s.getText())) {
						AlertDialogsTest.press(AlertDialogsTest.button(s, "Yes"));
					}
				}
			});
			view.removeSelected();
			assertEquals(0, db.getWatchlistItemDao().countBySymbol("NVDA"));
			assertEquals(1, view.getPortfolio().getItems().size(), "only the empty row is left");
		});
	}

	/** Types the symbol into the empty (last) row's editor and presses Return. */
	static void typeInEmptyRow(Table table, String symbol) {
		Event select = new Event();
		// The last row is the empty one, so selecting it opens the editor for a new symbol.
		select.item = table.getItem(table.getItemCount() - 1);
		table.notifyListeners(SWT.Selection, select);
		// The editor the table editor holds is the newest text box of the table (the one focused).
		Text editor = null;
		for (org.eclipse.swt.widgets.Control c : table.getChildren()) {
			// Keeps the last Text child, which is the editor just created.
			editor = c instanceof Text ? (Text) c : editor;
		}
		editor.setText(symbol);
		Event enter = new Event();
		// Return with doit set is what commits the editor's text.
		enter.detail = SWT.TRAVERSE_RETURN;
		enter.doit = true;
		editor.notifyListeners(SWT.Traverse, enter);
		// Lets the added row bind before the next symbol is typed.
		while (table.getDisplay().readAndDispatch()) {
		}
	}

	@Test
	void symbolsTypedInTheEmptyRowAreAddedAboveIt() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			WatchlistView view = view();
			Table prices = (Table) ((WatchlistView2) view.getPanel()).getWidget(PreferenceIds.WL_PRICES_TABLE);
			typeInEmptyRow(prices, " ibm ");
			typeInEmptyRow(prices, "msft");
			// " ibm " was trimmed and uppercased; the empty row adds an empty cell and a final
			// bar.
			assertEquals("IBM|MSFT||", rows(prices));
			assertEquals(List.of("IBM", "MSFT"), new WatchlistModel(db, db.getWatchlistDao().findByName("Tech")).getSymbols());
		});
	}

	/** An SWT drag-and-drop event of the table, as the platform would hand it to the listeners. */
	static <T> T dndEvent(Class<T> type, Table table) throws Exception {
		// DNDEvent is not public in SWT, so its constructor is made accessible; the public event
		// classes are then built from it, as SWT builds them for its listeners.
		Class<?> dnd = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		java.lang.reflect.Constructor<?> make = dnd.getDeclaredConstructor();
		make.setAccessible(true);
		Event event = (Event) make.newInstance();
		event.widget = table;
		return type.getConstructor(dnd).newInstance(event);
	}

	static String rows(Table table) {
		StringBuilder texts = new StringBuilder();
		for (TableItem item : table.getItems()) {
			// Only the first column is read, so the empty row shows as an empty entry followed by
			// its bar.
			texts.append(item.getText(0)).append('|');
		}
		return texts.toString();
	}

	/** Drags the table's row at the index; the drop, if any, runs before the drag ends as a move. */
	static void drag(Table table, int row, Runnable drop) throws Exception {
		// The selected row is what the drag source listener takes as the dragged item.
		table.setSelection(row);
		DragSourceEvent drag = dndEvent(DragSourceEvent.class, table);
		org.eclipse.swt.dnd.DragSourceListener source = ((DragSource) table.getData(DND.DRAG_SOURCE_KEY))
				.getDragListeners()[0];
		source.dragStart(drag);
		drop.run();
		// With DROP_MOVE set and no drop on this table, dragFinished removes the row here, as the
		// second drag below shows; after a drop on this same table the rows keep their new order
		// instead.
		drag.detail = DND.DROP_MOVE;
		source.dragFinished(drag);
	}

	@Test
	void dropReordersRowsAndAMoveToAnotherListDeletesHere() throws Exception {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			WatchlistView view = view();
			Table prices = (Table) ((WatchlistView2) view.getPanel()).getWidget(PreferenceIds.WL_PRICES_TABLE);
			for (String symbol : new String[] { "AAPL", "MSFT", "IBM" }) {
				typeInEmptyRow(prices, symbol);
			}
			assertEquals("AAPL|MSFT|IBM||", rows(prices), "stored order, the empty row last");
			try {
				// IBM dropped on the top third of AAPL's row: before it.
				drag(prices, 2, () -> {
					try {
						TransferItem ibm = new TransferItem();
						// The dragged row is named by its database id.
						ibm.dbId = ((WatchlistItem) prices.getItem(2).getData()).getId();
						DropTargetEvent drop = dndEvent(DropTargetEvent.class, prices);
						// Uses the first type the watchlist transfer supports, so that the drop
						// listener accepts the data.
						drop.currentDataType = WatchlistTransferType.getInstance().getSupportedTypes()[0];
						drop.data = new TransferItem[] { ibm };
						drop.item = prices.getItem(0);
						Rectangle aapl = prices.getItem(0).getBounds();
						// Drop coordinates are in display space; two pixels in and one down lands
						// in the top third of AAPL's row, which places IBM before it.
						Point at = prices.toDisplay(aapl.x + 2, aapl.y + 1);
						drop.x = at.x;
						drop.y = at.y;
						((DropTarget) prices.getData(DND.DROP_TARGET_KEY)).getDropListeners()[0].drop(drop);
					} catch (Exception e) {
						// Runnable cannot throw checked exceptions, so reflection failures are
						// rethrown as test failures.
						throw new AssertionError(e);
					}
				});
				assertEquals("IBM|AAPL|MSFT||", rows(prices));
				assertEquals(List.of("IBM", "AAPL", "MSFT"), new WatchlistModel(db, db.getWatchlistDao().findByName("Tech")).getSymbols());

				// MSFT moved onto another list: dropped elsewhere, it goes from here.
				drag(prices, 2, () -> {
				});
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			assertEquals("IBM|AAPL||", rows(prices));
			// The moved row is deleted from the database as well as from the table.
			assertEquals(0, db.getWatchlistItemDao().countBySymbol("MSFT"));
		});
	}
}
