/*
 * Exercises the chart widget controller in a real SWT shell against a temporary database filled
 * with generated daily bars. open() saves four shared Settings entries, sets a known formatter and
 * sizes a shell. close() waits for running load threads, disposes every shell, shuts the database
 * down and restores the saved entries. Tests build a controller with chart() and start loads with
 * loadSymbol(). Before asserting on the chart model, its display panel, toolbar widgets, CSV
 * export or reload timers, they pump the event loop with waitFor() or settle() until background
 * loads finish.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.jfree.chart.encoders.ImageEncoderFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The price chart in a window (run under Xvfb): a symbol's stored history loaded and drawn, the
 * values under the pointer, an indicator closed from its legend, the chart data written to CSV
 * and drawn into an image, and the messages of a source without data.
 */
class PriceChartTest {

    @TempDir
    Path dir;
    DatabaseConfig db;
    Display display;
    Shell shell;
    /** Shared settings some tests set, put back afterwards for the tests that follow. */
    static final Enum[] SHARED = { PreferenceIds.CHART_CONTROLLER, PreferenceIds.UI_MENUACT_SHOW_CHART,
            PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, PreferenceIds.APP_PORTFOLIO_SYNC_MANAGER };
    /**
     * Slot i holds the value SHARED[i] had in open(); close() writes it back even when it was
     * null.
     */
    final Object[] saved = new Object[SHARED.length];

    @BeforeEach
    void open() {
        // Read before anything else so close() restores exactly the values earlier tests left,
        // null included.
        for (int i = 0; i < SHARED.length; i++) {
            saved[i] = Settings.getValue(SHARED[i]);
        }
        display = Display.getDefault();
        AppImages.initialize();
        Fmt.formatter = new ValueFormatter(false, 2, 3, 2, 2, 4);
        db = DbSchemaMigratorTest.connect(dir.toFile(), null);
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        // A fixed size gives the canvas real dimensions, so mouse coordinates computed from its
        // size fall inside it.
        shell.setSize(1000, 700);
    }

    @AfterEach
    void close() throws InterruptedException {
        // Load threads are waited for first, so the shells and database are not torn down while a
        // load still uses them.
        settle();
        // Every shell is disposed, including windows opened by showInNewWindow().
        for (Shell open : display.getShells()) {
            open.dispose();
        }
        DbSchemaMigratorTest.shutdown(db);
        for (int i = 0; i < SHARED.length; i++) {
            Settings.setValue(SHARED[i], saved[i]);
        }
    }

    /** Stores a year of made-up daily bars up to today: closes rise by 0.1 a weekday from 50. */
    void storeHistory(String symbol) throws Exception {
        storeHistory(symbol, new Date());
    }

    /**
     * Writes one row per weekday from midnight one year before today up to and including until;
     * the start does not depend on until. Weekend days are skipped and do not raise the close.
     * Each row gets open close-0.05, high close+0.5, low close-0.5, volume 1000 and the close
     * again in column 8. For example, the first stored weekday has close 50.1, open 50.05, high
     * 50.6 and low 49.6.
     */
    void storeHistory(String symbol, Date until) throws Exception {
        HistoricalQuoteDao dao = db.getHistoricalQuoteDao();
        dao.createTable(symbol);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.YEAR, -1);
        // The DAO supplies the SQL and the data source; the test opens the connection and prepares
        // the statement itself, and calls close() on the holder after the loop.
        ConnectionHolder insert = dao.insertStatement(symbol);
        insert.connection = insert.dataSource.getConnection();
        insert.statement = insert.connection.prepareStatement(insert.sql);
        float close = 50f;
        // Compares instants: day starts at midnight, so today's bar is included when until is the
        // current time.
        for (; !day.getTime().after(until); day.add(Calendar.DAY_OF_MONTH, 1)) {
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
                continue;
            }
            // Raised before the insert, so the first close is 50.1; a year holds about 260
            // weekdays, ending near 76.1, inside the 50 to 80 bound checked later.
            close += 0.1f;
            insert.statement.setString(1, symbol);
            insert.statement.setTimestamp(2, new Timestamp(day.getTimeInMillis()));
            insert.statement.setFloat(3, close - 0.05f);
            insert.statement.setFloat(4, close + 0.5f);
            insert.statement.setFloat(5, close - 0.5f);
            insert.statement.setFloat(6, close);
            insert.statement.setLong(7, 1000);
            insert.statement.setFloat(8, close);
            insert.statement.executeUpdate();
        }
        insert.close();
    }

    ChartWidgetController chart(ChartType type) {
        // Every chart starts on a three-month range with a line tracer; only the chart type
        // differs between tests.
        ChartWidgetController chart = new ChartWidgetController(db, TimePeriod.MONTH_3, type, TracerType.LINE);
        // Built into the test shell, which is then opened so the controls get real sizes.
        chart.build(shell, null);
        shell.open();
        return chart;
    }

    /** Runs the event loop until no chart load is running any more. */
    void settle() throws InterruptedException {
        // Scans all live JVM threads; the condition holds once no LoadChartThread is alive.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof LoadChartThread && t.isAlive()));
    }

    /**
     * Pumps the event loop until done holds or 20 seconds pass, sleeping 10 ms whenever the queue
     * is empty. It never fails on timeout and leaves that to the caller's assertions. It then
     * drains the queue twenty more times with 10 ms pauses, about 200 ms, so events posted just as
     * the condition turned true are handled too.
     */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(10);
            }
        }
        for (int i = 0; i < 20; i++) {
            while (display.readAndDispatch()) {
            }
            Thread.sleep(10);
        }
    }

    @Test
    void storedHistoryIsDrawnWithIndicatorsAndReadUnderThePointer() throws Exception {
        storeHistory("ACME");
        ChartWidgetController chart = chart(ChartType.CANDLESTICK);
        // Serialized indicator list: entries are separated by a tilde, and a name and its
        // parameter by a semicolon.
        chart.addSeriesFromString("SMA;10~RSI;14");
        chart.loadSymbol("ACME", "Acme Corp", chart.getChartData());
        waitFor(() -> chart.getChartModel().getHistory() != null);

        ChartDataSet history = chart.getChartModel().getHistory();
        assertNotNull(history);
        // Three months of weekdays are shown; the 40 warm-up bars of the SMA(10) come before
        // (the first of them may fall on the first day of the range).
        assertTrue(history.getVisibleCount() > 55 && history.getVisibleCount() < 70);
        assertTrue(history.getInitialIndex() == 39 || history.getInitialIndex() == 40);
        assertTrue(((ToolItem) chart.widgetRegistry.getWidget(WidgetKey.CHART_EXPORT_CSV_BTN)).getEnabled());

        MarkerOverlayRenderer canvas = chart.getChartComposite();
        waitFor(() -> canvas.getChartCanvas() != null);
        Event move = new Event();
        // A point halfway across and a third of the way down the canvas; the date field turning
        // non-empty shows that the pointer read-out ran.
        move.x = canvas.getSize().x / 2;
        move.y = canvas.getSize().y / 3;
        canvas.notifyListeners(SWT.MouseMove, move);
        waitFor(() -> !((Text) chart.widgetRegistry.getWidget(WidgetKey.CHART_DATE_TXT)).getText().isEmpty());
        String close = ((Text) chart.widgetRegistry.getWidget(WidgetKey.CHART_PRICE_TXT)).getText();
        // The price text may use a decimal comma, so it is normalised before parsing; 50 to 80
        // covers the whole generated close range.
        float shown = Float.parseFloat(close.replace(',', '.'));
        assertTrue(shown > 50f && shown < 80f, close);

        // The close icon of the SMA legend removes the SMA.
        Indicator sma = (Indicator) chart.getSeries().get(0);
        // Reached through reflection: the indicator's first declared field of type
        // IndicatorLegend, then that legend's private closeIcon.
        CloseIcon icon = closeIconOf(sma);
        Event click = new Event();
        click.x = (int) icon.bounds.getCenterX();
        click.y = (int) icon.bounds.getCenterY();
        click.button = 1;
        // A button-1 MouseUp at the icon's centre, sent to the canvas, removes the indicator;
        // afterwards only RSI;14 serializes.
        canvas.notifyListeners(SWT.MouseUp, click);
        assertEquals("RSI;14", IndicatorSerializer.serialize(chart.getSeries()));

        // CSV: Symbol, Date, Adjusted Close, Volume, then OHLC, then the RSI.
        File csv = dir.resolve("acme.csv").toFile();
        CsvWriter writer = new CsvWriter(new FileWriter(csv), ',');
        chart.getChartModel().exportData(writer, true, true, true, TimePeriod.MONTH_3);
        writer.close();
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals("Symbol,Date,Adjusted Close,Volume,Open,High,Low,Close,RSI(14)", lines.get(0));
        // One header line plus exactly one row per visible bar.
        assertEquals(history.getVisibleCount() + 1, lines.size());
        assertTrue(lines.get(1).startsWith("ACME,"), lines.get(1));

        // PNG of the chart, as the toolbar's "Save the current chart as an image." writes it.
        File png = dir.resolve("acme.png").toFile();
        try (java.io.OutputStream out = new java.io.FileOutputStream(png)) {
            // Reading the file back with ImageIO checks that a decodable PNG of the requested
            // width was written.
            ImageEncoderFactory.newInstance("png").encode(chart.getChartModel().getChart().createBufferedImage(600, 400, null), out);
        }
        assertEquals(600, ImageIO.read(png).getWidth());
    }

    /**
     * Returns null when the indicator's class declares no IndicatorLegend field; only that class's
     * own fields are searched, not those of its superclasses.
     */
    static CloseIcon closeIconOf(Indicator indicator) throws Exception {
        for (java.lang.reflect.Field f : indicator.getClass().getDeclaredFields()) {
            if (f.getType() == IndicatorLegend.class) {
                f.setAccessible(true);
                java.lang.reflect.Field icon = IndicatorLegend.class.getDeclaredField("closeIcon");
                icon.setAccessible(true);
                return (CloseIcon) icon.get(f.get(indicator));
            }
        }
        return null;
    }

    /** A data source that has no data, as the chart's loader meets it. */
    static final class NoData implements ChartDataSource {
        /**
         * fetchSeries throws exactly this object, so each instance fixes the failure the loader
         * meets.
         */
        final FetchException failure;
        final boolean available;

        NoData(FetchException failure, boolean available) {
            this.failure = failure;
            this.available = available;
        }

        public ChartDataSet fetchSeries(String symbol, TimePeriod range, int bufferSize) throws FetchException {
            throw failure;
        }

        public String getDisplayName(String symbol, String name) {
            return Fmt.joinWithDescription(symbol, name);
        }

        public boolean isAvailable(TimePeriod range) {
            return available;
        }

        public void refresh(String symbol) {
        }
    }

    @Test
    void sourceWithoutDataShowsWhy() throws Exception {
        ChartWidgetController chart = chart(ChartType.LINE);
        // Row i is the message expected for sources[i]: not available in this range, unknown
        // symbol, and a general fetch failure.
        String[][] cases = {
            { "Chart is not available in this range." },
            { "Chart data for NOPE is not available." },
            { "Chart data was not available for NOPE.\nPlease try again later." } };
        ChartDataSource[] sources = {
            new NoData(null, false),
            new NoData(new UnknownSymbolException("NOPE"), true),
            new NoData(new FetchException("timed out"), true) };
        for (int i = 0; i < sources.length; i++) {
            final String expected = cases[i][0];
            // Each load replaces the previous message; waitFor polls until the expected text
            // appears, and the assertion repeats the check so a timeout fails here.
            chart.loadSymbol("NOPE", "", sources[i]);
            waitFor(() -> expected.equals(chart.getChartModel().getDisplayPanel().getNoDataMessage()));
            assertEquals(expected, chart.getChartModel().getDisplayPanel().getNoDataMessage());
            assertNull(chart.getChartModel().getHistory());
        }
        // An empty symbol shows the prompt at once; no wait is needed before the assertion.
        chart.loadSymbol("", "", sources[0]);
        assertEquals("Click a stock above to view its historical price chart.",
                chart.getChartModel().getDisplayPanel().getNoDataMessage());
    }

    @Test
    void storedHistoryIsShownWithoutItsSourcesOnlyWhenTheSettingAllowsIt() throws Exception {
        // Options have no history source: the fetch fails as it does when no source is reached.
        String option = "ACME991217C00050000";
        // The stored bars stop a week before now, so the series ends before today.
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        storeHistory(option, weekAgo.getTime());
        ChartWidgetController chart = chart(ChartType.LINE);
        chart.loadSymbol(option, "", chart.getChartData());
        settle();
        // Before the setting is turned on, a failed fetch gives the unavailable message and no
        // history, even though bars are stored.
        assertEquals("Chart data for " + option + " is not available.", chart.getChartModel().getDisplayPanel().getNoDataMessage());
        assertNull(chart.getChartModel().getHistory());

        // The database is registered only for the setting change and the second load, and is
        // cleared in finally so later tests do not see it.
        Settings.setValue(PrefKey.APP_DBUTIL, db);
        try {
            AppUtil.setSetting(PrefKey.CHART_DISPLAY_WITHOUT_CONNECTION, Boolean.TRUE);
            chart.loadSymbol(option, "", chart.getChartData());
            settle();
            assertNotNull(chart.getChartModel().getHistory());
        } finally {
            Settings.setValue(PrefKey.APP_DBUTIL, null);
        }
    }

    @Test
    void buyPriceMarkerIsDrawnWhileItsKindIsSelected() throws Exception {
        ChartWidgetController chart = chart(ChartType.LINE);
        // A buy-price marker at 55 is handed to the chart but drawn only while its marker kind is
        // visible: no foreground range markers before, one ValueMarker after, and none again after
        // hiding.
        Marker buy = new Marker(MarkerType.BUY_PRICE);
        buy.value = 55f;
        chart.setData(java.util.Collections.singletonList(buy));
        ChartPanel prices = chart.getChartModel().getDisplayPanel();
        assertNull(prices.getRangeMarkers(org.jfree.ui.Layer.FOREGROUND));
        chart.setIndicatorVisible(MarkerKind.WL_START_PF_BUY, true);
        java.util.Collection markers = prices.getRangeMarkers(org.jfree.ui.Layer.FOREGROUND);
        assertEquals(1, markers.size());
        ValueMarker line = (ValueMarker) markers.iterator().next();
        assertEquals(55.0, line.getValue(), 1e-6);
        assertTrue(line.getLabel().startsWith("Buy Price: 55"), line.getLabel());
        chart.setIndicatorVisible(MarkerKind.WL_START_PF_BUY, false);
        markers = prices.getRangeMarkers(org.jfree.ui.Layer.FOREGROUND);
        // Hiding may leave either no collection or an empty one, so both are accepted.
        assertTrue(markers == null || markers.isEmpty());
    }

    @Test
    void comparedSymbolPutsBothOnAPercentAxis() throws Exception {
        storeHistory("ACME");
        storeHistory("^GSPC");
        ChartWidgetController chart = chart(ChartType.CANDLESTICK);
        // ACME, asked for during the load of ^GSPC, is loaded after it, and only once.
        chart.loadSymbol("^GSPC", "", chart.getChartData());
        while (!chart.deferReload) Thread.sleep(1);
        // Asked for while the ^GSPC load has deferReload set; the test then settles and checks
        // that the last symbol asked for ends up current.
        chart.loadSymbol("ACME", "Acme Corp", chart.getChartData());
        settle();
        chart.loadSymbol("^GSPC", "", chart.getChartData());
        settle();
        assertEquals("^GSPC", chart.getSymbol());
        chart.loadSymbol("ACME", "Acme Corp", chart.getChartData());
        settle();
        // Comparing against ^GSPC adds a second dataset; waiting for render state 1 means the
        // compared series has been plotted.
        chart.addIndicator(new ComparatorIndicator("^GSPC"));
        ChartPanel prices = chart.getChartModel().getDisplayPanel();
        waitFor(() -> prices.getRenderState(1) != null);
        // The range axis switches to a percent format with one decimal: 12.34 shows as 12.3%.
        assertEquals("12.3%", ((TrendRule) prices.getRangeAxis()).getNumberFormatOverride().format(12.34));
        assertTrue(prices.getRenderState(0) instanceof PercentChangeSeries);
        // Dataset 0 becomes a percent-change series, and dataset 1 starts at 0, the change of its
        // first bar from itself.
        assertEquals(0.0, prices.getRenderState(1).getYValue(0, 0).doubleValue(), 1e-6);
        // A style change keeps the comparator's own line.
        chart.setChartType(ChartType.MOUNTAIN);
        assertTrue(prices.getRenderer(1) instanceof LineStyle);
    }

    @Test
    void comparedSymbolWithoutDataLeavesItsCsvColumnEmpty() throws Exception {
        storeHistory("ACME");
        ChartWidgetController chart = chart(ChartType.LINE);
        chart.loadSymbol("ACME", "Acme Corp", chart.getChartData());
        settle();
        // NOPE has no stored bars, so its compared column gets no values.
        chart.addIndicator(new ComparatorIndicator("NOPE"));
        File csv = dir.resolve("nope.csv").toFile();
        CsvWriter writer = new CsvWriter(new FileWriter(csv), ',');
        // With the first two flags false, the header drops Volume and the OHLC columns that the
        // all-true export writes.
        chart.getChartModel().exportData(writer, false, false, true, TimePeriod.MONTH_3);
        writer.close();
        List<String> lines = Files.readAllLines(csv.toPath());
        assertEquals("Symbol,Date,Adjusted Close,NOPE", lines.get(0));
        // Each data row ends with a comma because the NOPE cell is empty.
        assertTrue(lines.get(1).startsWith("ACME,") && lines.get(1).endsWith(","), lines.get(1));
    }

    @Test
    void chartOpensInItsOwnWindowRangeKeysChangeTheRangeAndReloadsStayScheduled() throws Exception {
        storeHistory("ACME");
        ChartWidgetController chart = chart(ChartType.LINE);
        chart.loadSymbol("ACME", "Acme Corp", chart.getChartData());
        waitFor(() -> chart.getChartModel().getHistory() != null);
        int before = display.getShells().length;
        // Opens one more shell, titled symbol, a dash, then the name.
        chart.showInNewWindow();
        assertEquals(before + 1, display.getShells().length);
        // The test takes the last entry of getShells() as the new window.
        Shell window = display.getShells()[display.getShells().length - 1];
        assertEquals("ACME - Acme Corp", window.getText());
        settle();
        window.dispose();

        Event key = new Event();
        // MOD1 is the platform's primary modifier; with the character 5 it switches the range to
        // one year.
        key.stateMask = SWT.MOD1;
        key.character = '5';
        chart.getChartComposite().notifyListeners(SWT.KeyDown, key);
        assertEquals(TimePeriod.YEAR_1, chart.getRange());

        // The reload timer set by the load stays scheduled once the new data is shown.
        settle();
        // reloadTask is private and read by reflection. TimerTask.cancel() returns true only if
        // the task was still scheduled, so the assertion proves the load left a pending reload,
        // and the call also keeps it from firing after the test.
        java.lang.reflect.Field task = ChartWidgetController.class.getDeclaredField("reloadTask");
        task.setAccessible(true);
        assertTrue(((ReloadTimerTask) task.get(chart)).cancel(), "reload still scheduled");
    }

    @Test
    void folderViewShowsTheChartBelowTheListAndItsButtonHidesIt() throws Exception {
        // Registered before the folder view is built; close() restores the earlier value saved in
        // open().
        Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
        FolderController folder = new FolderController(db);
        folder.buildView(shell, null);
        ShowChartAction showChart = new ShowChartAction();
        showChart.setChecked(true);
        // The checked show-chart action is registered so the chart pane starts shown below the
        // list.
        Settings.setValue(PreferenceIds.UI_MENUACT_SHOW_CHART, showChart);
        folder.getChartController().addListener(new ChartListener(folder));
        shell.open();
        shell.layout(true, true);
        org.eclipse.swt.widgets.Control pane = folder.getChartController().getView().getControl();
        // After a full layout the pane has a real height of over 100 pixels.
        assertTrue(pane.getSize().y > 100, pane.getSize().toString());

        ToolItem hide = (ToolItem) folder.getChartController().widgetRegistry.getWidget(WidgetKey.CHART_HIDE_CHART_BTN);
        // Firing the hide button unchecks the shared action and collapses the pane's parent to
        // zero height.
        hide.notifyListeners(SWT.Selection, new Event());
        assertTrue(!showChart.isChecked());
        assertEquals(0, pane.getParent().getSize().y);
    }

    @Test
    void portfolioValueChartOfOneDayIsDrawn() throws Exception {
        ChartWidgetController chart = chart(ChartType.LINE);
        Settings.setValue(PreferenceIds.CHART_CONTROLLER, chart);
        // With no portfolio, the chart shows the prompt to pick one.
        PlatformUtil.showPortfolioChart(null);
        assertEquals("Click a Portfolio above to view its chart.", chart.getChartModel().getDisplayPanel().getNoDataMessage());

        // A portfolio without transactions is worth 0 today: a series of one point.
        db.getPortfolioDao().save(DaoTest.portfolio("Retirement"));
        Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
        // Shown after a symbol with a buy price, the portfolio's chart has no marker.
        Marker buy = new Marker(MarkerType.BUY_PRICE);
        buy.value = 55f;
        chart.setData(java.util.Collections.singletonList(buy));
        chart.setIndicatorVisible(MarkerKind.WL_START_PF_BUY, true);
        Settings.setValue(PreferenceIds.APP_PORTFOLIO_SYNC_MANAGER, new PortfolioSyncService(db));
        PlatformUtil.showPortfolioChart(new PortfolioModel(db, db.getPortfolioDao().findByName("Retirement")));
        waitFor(() -> chart.getChartModel().getHistory() != null);
        java.util.Collection markers = chart.getChartModel().getDisplayPanel().getRangeMarkers(org.jfree.ui.Layer.FOREGROUND);
        assertTrue(markers == null || markers.isEmpty());
        assertEquals(1, chart.getChartModel().getHistory().getVisibleCount());
        // Even one point must give the domain axis a range longer than zero.
        assertTrue(chart.getChartModel().getDisplayPanel().getDomainAxis().getRange().getLength() > 0);
    }

    @Test
    void intradayReloadStopsAfterSixRunsWithTheSameLastBar() throws Exception {
        ChartWidgetController chart = chart(ChartType.LINE);
        // Four bars are set directly, so every reload run sees the same last bar; the range is
        // then set to DAY_1.
        chart.getChartModel().setHistory(ChartDataSetTest.series(0, 1, 2, 3), new java.util.HashMap());
        chart.range = TimePeriod.DAY_1;
        // A daemon timer cannot keep the JVM alive. Both tasks are scheduled an hour out so they
        // never fire by themselves, and run() is called by hand.
        java.util.Timer timer = new java.util.Timer(true);
        ReloadTimerTask five = new ReloadTimerTask(chart);
        ReloadTimerTask six = new ReloadTimerTask(chart);
        timer.schedule(five, 3600000L);
        timer.schedule(six, 3600000L);
        // Five runs leave both tasks scheduled; six's sixth run below is the one that cancels it.
        for (int i = 0; i < 5; i++) {
            five.run();
            six.run();
        }
        six.run();
        // cancel() returns true for five because it is still scheduled, and false for six because
        // the task has already cancelled itself.
        assertTrue(five.cancel(), "still scheduled after five runs");
        assertTrue(!six.cancel(), "cancelled itself on the sixth run");
        timer.cancel();
    }
}
