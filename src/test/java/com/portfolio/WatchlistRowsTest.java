package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.layout.FillLayout;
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
	final List<String> seen = new ArrayList<>();

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		Settings.setValue(PreferenceIds.APP_PLATFORM_MGR, Proxy.newProxyInstance(Platform.class.getClassLoader(),
				new Class[] { Platform.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
		Settings.setValue(PreferenceIds.APP_ALERT_MGR, new AlertManager(db));
		Settings.setValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY, new StreamingLiveQuoteResource());
		Fmt.formatter = new ValueFormatter(true, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		display = Display.getDefault();
		AppImages.initialize();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
	}

	@AfterEach
	void close() {
		shell.dispose();
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	/** The view of a new list with the randomized source, and what the main window registers. */
	WatchlistView view() {
		Composite chartHost = new Composite(shell, 0);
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
		db.getQueryBuilder().save(record);
		WatchlistModel list = new WatchlistModel(db, record);
		list.setSetting(PrefKey.WL_LIVE_QT_INFO, "com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo");
		WatchlistView view = new WatchlistView(list, db);
		view.build(shell, new DataBindingContext());
		shell.setSize(900, 500);
		shell.open();
		return view;
	}

	@Test
	void addThroughTheDialogThenRemove() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			WatchlistView view = view();
			display.timerExec(300, () -> {
				Shell dialog = AlertDialogsTest.shell(display, "Watchlist Symbol");
				Button ok = AlertDialogsTest.button(dialog, "OK");
				// No symbol typed yet: the dialog stays open with its message.
				AlertDialogsTest.press(ok);
				seen.add(dialog.isDisposed() ? "closed" : "open");
				Text symbol = (Text) AlertDialogsTest.find(dialog, c -> c instanceof Text && c.isVisible());
				symbol.setText("nvda");
				AlertDialogsTest.press(ok);
			});
			view.showAddDialog();
			WatchlistItem nvda = (WatchlistItem) view.getPortfolio().getItems().get(0);
			assertEquals(List.of("open"), seen);
			assertEquals("NVDA", nvda.getSymbol());
			assertTrue(nvda.isBacked());
			assertEquals(nvda.getLiveQuote().getLastTrade(), nvda.getWatchStart().floatValue(), "watch start = last trade");
			assertEquals(List.of("NVDA"), new WatchlistModel(db, db.getQueryBuilder().findByName("Tech")).getSymbols());

			// Edit: a double-click opens the same dialog on the row; the symbol is not editable there.
			view.setSelectedItem(nvda);
			display.timerExec(300, () -> {
				Shell dialog = AlertDialogsTest.shell(display, "Watchlist Symbol");
				List<Text> texts = new ArrayList<>();
				AlertDialogsTest.find(dialog, c -> c instanceof Text && c.isVisible() && !texts.add((Text) c));
				texts.get(0).setText("55");
				texts.get(1).setText("earnings");
				AlertDialogsTest.press(AlertDialogsTest.button(dialog, "OK"));
			});
			view.showDetailDialog();
			WatchlistItem stored = (WatchlistItem) new WatchlistModel(db, db.getQueryBuilder().findByName("Tech")).getItems().get(0);
			assertEquals(55f, stored.getWatchStart());
			assertEquals("earnings", stored.getComment());

			display.timerExec(300, () -> {
				for (Shell s : display.getShells()) {
					if ("Remove Symbol?".equals(s.getText())) {
						AlertDialogsTest.press(AlertDialogsTest.button(s, "Yes"));
					}
				}
			});
			view.removeSelected();
			assertEquals(0, db.getSchemaCreator().countBySymbol("NVDA"));
			assertEquals(1, view.getPortfolio().getItems().size(), "only the empty row is left");
		});
	}
}
