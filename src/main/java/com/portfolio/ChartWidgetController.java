/*
 * Controls a stock chart section: it owns the view registry, the chart model and the data service,
 * wires UI listeners to them, and runs background loads and periodic reloads. init must run once
 * the widgets exist; it binds the chart to the composite, selects the current range, type and
 * tracer, then attaches the resize, mouse, export, window and key listeners. Every load goes
 * through scheduleLoad, which either starts a LoadChartThread or, while deferReload is set, stores
 * the request in the pending fields. A daemon Timer reloads on an interval chosen by the range,
 * and the export buttons are enabled only while the model holds history.
 */
package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;

import org.jfree.chart.encoders.ImageEncoderFactory;
import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import javax.swing.filechooser.FileSystemView;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChartWidgetController extends Section {
  static final Logger LOG = LoggerFactory.getLogger(ChartWidgetController.class);

  /**
   * View holding the widgets, looked up by WidgetKey; it gets a back reference to this controller
   * on construction.
   */
  ChartPanel3 widgetRegistry;
  ChartDataService chartData;
  /**
   * Supplies display names and refreshes; it starts as chartData and is replaced on each load that
   * is not deferred.
   */
  ChartDataSource nameResolver;
  ChartController chartModel;
  List listeners;
  private Timer reloadTimer;
  private ReloadTimerTask reloadTask;
  TimePeriod range;
  ChartType chartType;
  TracerType tracerType;
  String symbol;
  String name;
  /**
   * Last bar reported by findQuoteAt; comparing against it suppresses repeated cursor updates for
   * the same bar.
   */
  HistoricalQuote selectedPoint = null;
  /**
   * While true, scheduleLoad only records the request in the three pending fields, so each later
   * request overwrites the previous one.
   */
  boolean deferReload = false;
  String pendingSymbol = null;
  String pendingName = null;
  ChartDataSource pendingNameResolver = null;

  public ChartWidgetController(DbSchemaMigrator model, TimePeriod range, ChartType chartType, TracerType tracerType) {
    // The public constructor creates a fresh ChartDataService over the model; the package-private
    // one lets showInNewWindow hand a second controller the existing service.
    this(model, range, chartType, tracerType, new ChartDataService(model));
  }

  ChartWidgetController(DbSchemaMigrator model, TimePeriod range, ChartType chartType, TracerType tracerType, ChartDataService dataService) {
    super(model);
    widgetRegistry = new ChartPanel3();
    widgetRegistry.setModel(this);
    this.range = range;
    this.chartType = chartType;
    this.tracerType = tracerType;
    this.chartData = dataService;
    this.nameResolver = chartData;
    // The chart model is built after the type and tracer fields are set, because it receives them.
    this.chartModel = new ChartController(this, this.chartType, this.tracerType);
    this.listeners = new ArrayList();
    // A daemon timer thread does not keep the JVM alive on exit.
    this.reloadTimer = new Timer("SMEChartWidgetController-ChartReloader", true);
    this.reloadTask = null;
  }

  @Override
  public final void init(DataBindingContext viewContext) {
    MarkerOverlayRenderer chartComposite = (MarkerOverlayRenderer) widgetRegistry.getWidget(WidgetKey.CHART_COMPOSITE);
    chartComposite.setChart(chartModel.getChart());
    widgetRegistry.selectRange(range);
    widgetRegistry.selectChartType(chartType);
    widgetRegistry.selectCursorStyle(tracerType);
    // The SWT background color is converted to an AWT Paint, so the plot matches the surrounding
    // composite.
    chartModel.getPalette().setBackgroundPaint((Paint) SwtAwtBridge.toAwtColor(chartComposite.getBackground()));
    chartModel.updateChart();

    // Force the chart to properly update when it is resized
    chartComposite.addResizeListener(new ChartResizeListener(this, chartComposite));

    // Create mouse listener for the chart
    chartComposite.addMouseListener(new ChartMouseListener(this, chartComposite));

    // Add export chart button listener
    ToolItem exportButton = (ToolItem) widgetRegistry.getWidget(WidgetKey.CHART_EXPORT_CHART_BTN);
    exportButton.addSelectionListener(new ExportChartListener(this));

    // Add export CSV button listener
    ToolItem csvButton = (ToolItem) widgetRegistry.getWidget(WidgetKey.CHART_EXPORT_CSV_BTN);
    csvButton.addSelectionListener(new ExportCsvListener(this));

    // The new-window and hide buttons are wired only in the embedded view; a detached section
    // skips them.
    if (!widgetRegistry.isDetached()) {
      // Add new window button listener
      ToolItem newWindowBtn = (ToolItem) widgetRegistry.getWidget(WidgetKey.CHART_NEW_WINDOW_BTN);
      newWindowBtn.addSelectionListener(new NewWindowListener(this));

      // Add hide chart button listener
      ToolItem hideChartBtn = (ToolItem) widgetRegistry.getWidget(WidgetKey.CHART_HIDE_CHART_BTN);
      hideChartBtn.addSelectionListener(new ChartVisibilityAdapter(this));
    }

    // Add key listener
    widgetRegistry.getControl().addKeyListener(new RangeKeyListener(this));
    // Export buttons start disabled until the model has history.
    updateToolbar();
  }

  public final void stopReloading() {
    // Cancels the current reload task; the timer thread itself keeps running, so scheduleReload
    // can be used again later.
    cancelReload();
  }

  public final void addListener(ChartListener listener) {
    listeners.add(listener);
  }

  public final ChartController getChartModel() {
    return chartModel;
  }

  public final MarkerOverlayRenderer getChartComposite() {
    return (MarkerOverlayRenderer) widgetRegistry.getWidget(WidgetKey.CHART_COMPOSITE);
  }

   public final String getSymbol() {
    return this.symbol;
  }

  public final void setSymbol(String ticker) {
    this.symbol = ticker;
  }

  public final ChartDataService getChartData() {
    return this.chartData;
  }

   /**
    * A null, empty or whitespace-only ticker shows the prompt and stops reloads. Otherwise it
    * queues the load, clears the quote readout, refreshes the canvas and restarts the reload timer
    * for the current range.
    */
   public final void loadSymbol(String ticker, String name, ChartDataSource nameResolver) {
    if (ticker != null && !ticker.trim().equals("")) {
      scheduleLoad(ticker, name, nameResolver);
      onCursorChanged(null, null, null, null, null, null);
      refreshChartComposite();
      scheduleReload();
    } else {
      showMessage("Click a stock above to view its historical price chart.");
      cancelReload();
    }
  }

   public final void reload() {
    if (symbol != null) {
      // The name source is refreshed before the fetch, so a reload also picks up a changed display
      // name.
      nameResolver.refresh(symbol);
      fetchSymbol(symbol, name);
    }
  }

   public final void setData(List data) {
    chartModel.setMarkers(data);
  }

   /**
    * A null text leaves the panel text alone, but the label, history, quote readout and toolbar
    * are still cleared. Because updateSymbolLabel sets symbol to null, a later reload does nothing
    * until a new symbol is loaded.
    */
   public final void showMessage(String text) {
    if (text != null) {
      chartModel.displayPanel.show(text);
    }
    updateSymbolLabel(null, null, this.nameResolver);
    chartModel.setHistory((ChartDataSet) null, (Map) null);
    onCursorChanged(null, null, null, null, null, null);
    updateToolbar();
  }

  final void updateSymbolLabel(String ticker, String name, ChartDataSource nameResolver) {
    this.symbol = ticker;
    this.name = name;
    Label lblSymbolName = (Label) widgetRegistry.getWidget(WidgetKey.CHART_SYMBOL_NAME_LBL);
    // The label text uses the symbol field just assigned; ampersands are escaped because an SWT
    // label treats & as a mnemonic marker, and pack(true) resizes the label to the new text.
    lblSymbolName.setText(Fmt.escapeAmpersand(nameResolver.getDisplayName(symbol, name)));
    lblSymbolName.pack(true);
  }

   public final void setChartType(ChartType type) {
    LOG.debug("Setting chart type to {}", type.name());
    this.chartType = type;
    chartModel.setChartType(chartType);
  }

   public final ChartType getChartType() {
    return chartType;
  }

   /**
    * The fetch is a no-op when no symbol is set, because scheduleLoad returns on a null ticker.
    */
   public final void setRange(TimePeriod range) {
    LOG.debug("Setting chart range to {}", range.name());
    TimePeriod oldRange = this.range;
    this.range = range;
    fetchSymbol(symbol, name);
    refreshChartComposite();
    // The reload schedule changes only when DAY_1 or DAY_5 is involved, since those ranges use
    // shorter intervals. For example, moving between two longer ranges keeps the running one-hour
    // schedule.
    if (oldRange == TimePeriod.DAY_1 || oldRange == TimePeriod.DAY_5 || this.range == TimePeriod.DAY_1 || this.range == TimePeriod.DAY_5) {
      scheduleReload();
    }
  }

   public final TimePeriod getRange() {
    return range;
  }

   public final void refreshRange() {
    widgetRegistry.selectRange(range);
  }

   public final void addSeriesFromString(String filterString) {
    // Each indicator goes through addSeries, so every indicator the model accepts triggers its own
    // fetch.
    for (Indicator filter : (List<Indicator>)IndicatorSerializer.deserialize(filterString)) {
      addSeries(filter);
    }
  }

   public final List getSeries() {
    return chartModel.getIndicators();
  }

   public final void addSeries(Indicator filter) {
    // The back reference is set before the model sees the indicator.
    filter.context = this;
    // A refetch happens only when the model reports the indicator as added.
    if (chartModel.addIndicator(filter)) {
      fetchSymbol(symbol, name);
    }
  }

  /**
   * Same as addSeries.
   */
  public final void addIndicator(Indicator filter) {
    addSeries(filter);
  }

  /**
   * Loads the chart of the symbol again (same as fetchSymbol).
   */
  final void loadChart(String ticker, String name) {
    fetchSymbol(ticker, name);
  }

   public final void removeSeries(Indicator filter) {
    boolean refresh = chartModel.removeIndicator(filter);
    // Only a removed COMPARATOR indicator triggers a refetch; other types are just dropped from
    // the model.
    if (refresh && filter.getType() == IndicatorType2.COMPARATOR) {
      fetchSymbol(symbol, name);
    }
  }

   public final void setTracerType(TracerType style) {
    LOG.debug("Setting chart tracer type to {}", style.name());
    this.tracerType = style;
    chartModel.setSelectionMode(tracerType);
    getChartComposite().setMarkerStyle(tracerType);
    // Switching to NONE also blanks the quote readout, since no cursor remains to drive it.
    if (tracerType == TracerType.NONE) {
      onCursorChanged(null, null, null, null, null, null);
    }
  }

   public final TracerType getTracerType() {
    return tracerType;
  }

   /**
    * Keeps the model's marker selection and the menu item's check state in step; the menu widget
    * is found through type.getMenu().
    */
   public final void setIndicatorVisible(MarkerKind type, boolean selected) {
    chartModel.setMarkerSelected(type, selected);
    MenuItem menuItem = (MenuItem) widgetRegistry.getWidget(type.getMenu());
    menuItem.setSelection(selected);
  }

   public final boolean isIndicatorEnabled(MarkerKind type) {
    return chartModel.isMarkerSelected(type);
  }

  final void onCursorChanged(Date date, Float open, Float high, Float low, Float close, Long volume) {
    widgetRegistry.showQuote(date, open, high, low, close, volume);
  }

  private void fetchSymbol(String ticker, String name) {
    scheduleLoad(ticker, name, nameResolver);
  }

  final void scheduleLoad(String ticker, String name, ChartDataSource nameResolver) {
    // Only null is rejected here; blank tickers are filtered by loadSymbol.
    if (ticker == null) return; // There's nothing to load.
    if(deferReload) {
      // A load is already in progress, so defer until it is done.
      pendingSymbol = ticker;
      pendingName = name;
      pendingNameResolver = nameResolver;
    }else {
      symbol = ticker;
      this.name = name;
      this.nameResolver = nameResolver;
      // The load runs on its own thread, so the caller returns before the data arrives.
      LoadChartThread loadSymbol = new LoadChartThread(this, ticker, nameResolver, name);
      loadSymbol.start();
    }
  }

   public final void updateToolbar() {
    // Buttons are enabled exactly when the model holds history.
    boolean enabled = (chartModel.getHistory() != null);
    ToolItem exportCsvItem = (ToolItem) widgetRegistry.getWidget(WidgetKey.CHART_EXPORT_CSV_BTN);
    exportCsvItem.setEnabled(enabled);
    ToolItem exportChartItem = (ToolItem) widgetRegistry.getWidget(WidgetKey.CHART_EXPORT_CHART_BTN);
    exportChartItem.setEnabled(enabled);
    ToolItem newWindowItem = (ToolItem) widgetRegistry.getWidget(WidgetKey.CHART_NEW_WINDOW_BTN);
    // The null check tolerates a registry that has no new-window button.
    if (newWindowItem != null) {
      newWindowItem.setEnabled(enabled);
    }
  }

   /**
    * Opens the export dialog, confirms any overwrite and writes the CSV. If the dialog is
    * cancelled or the overwrite is declined, it returns without writing. Otherwise it writes the
    * selected columns for the current range, closes the writer in finally, and shows either the
    * error details or the completion dialog.
    */
   public final void exportCsv() {
    Account chartComposite = (Account) widgetRegistry.getWidget(WidgetKey.CHART_COMPOSITE);
    HistoricalExportDialog exportDialog = new HistoricalExportDialog(chartComposite.getShell(), symbol, range);
    if (exportDialog.open() != Window.OK) {
      return;
    }

    if (!AppUtil.confirmOverwrite(chartComposite.getShell(), new File(exportDialog.getOutputFile()))) {
      return;
    }

    boolean hasException = false;
    Exception exception = null;
    File file = new File(exportDialog.getOutputFile());

    CsvWriter writer = null;
    try {
      FileWriter fw = new FileWriter(file);
      // The delimiter comes from the options the user chose in the dialog.
      writer = new CsvWriter(fw, ((CsvOptionsBase)exportDialog.getCsvOptions()).delimiter);
      chartModel.exportData(writer, exportDialog.isIncludeOhlc(), exportDialog.isIncludeVolume(), exportDialog.isIncludeIndicators(), range);
    }catch (IOException e) {
      hasException = true;
      exception = e;
      LOG.debug("Exception writing CSV", e);
    }finally {
      if (writer != null) {
        try {
          writer.close();
        }catch (IOException e) {
          LOG.debug("ERROR closing filewriter", e);
        }
      }
    }

    final Account chartComposite2 = (Account) widgetRegistry.getWidget(WidgetKey.CHART_COMPOSITE);
    if (hasException) {
      // The error dialog shows the exception message and its full stack trace.
      String[] messages = {"There was an problem exporting your data.", exception.getMessage()};
      new DetailsDialog(chartComposite2.getShell(), Arrays.asList(messages), Strings.stackTraceToString(exception)).open();
    } else {
      new ExportCompleteDialog(chartComposite2.getShell(), file).open();
    }
  }
  
  private void refreshChartComposite() {
    Account chartCanvas = (Account) widgetRegistry.getWidget(WidgetKey.CHART_COMPOSITE);
    chartCanvas.refreshChart();
  }

  private void scheduleReload() {
    // The old task is cancelled first, so only one reload task is scheduled at a time. A new
    // ReloadTimerTask is created because java.util.Timer refuses to schedule a cancelled task.
    cancelReload();
    reloadTask = new ReloadTimerTask(this);
    // The initial delay equals the period, so the first reload comes one full interval after
    // scheduling; for DAY_5 both are 6*60*1000 = 360000 ms.
    long dateTime = 60 * 60 * 1000; // 1 hour
    long period = dateTime;
    if (range == TimePeriod.DAY_1) {
      dateTime = 3 * 60 * 1000; // 3 minutes
      period = dateTime;
    } else if (range == TimePeriod.DAY_5) {
      dateTime = 6 * 60 * 1000; // 6 minutes
      period = dateTime;
    }
    reloadTimer.schedule(reloadTask, dateTime, period);
  }
  
  private void cancelReload() {
    if (reloadTask != null) {
      reloadTask.cancel();
    }
  }

   @Override
   public final View getView() {
    return widgetRegistry;
  }

  HistoricalQuote findQuoteAt(Account composite, int x) {
    if (composite.getChartCanvas() != null) {
      Rectangle2D r = composite.getChartCanvas().getPlot().getDataArea();
      // The x coordinate becomes a bar index by integer division; for example, x = 95 with a bar
      // width of 10 gives index 9.
      HistoricalQuote hq = chartModel.findBarAt(x / composite.getBarWidth(), r);
      if (hq != null && hq != selectedPoint) {
        selectedPoint = hq;
        // The displayed OHLC values are multiplied by the scale factor, while the volume and the
        // returned quote stay unscaled.
        float factor = MathUtil.scaleFactor(hq);
        onCursorChanged(hq.getDate(), hq.getOpen() * factor, hq.getHigh() * factor, hq.getLow() * factor, hq.getClose() * factor, hq.getVolume());
        return hq;
      }
    }
    return null;
  }

  /**
   * Asks for a file name, defaulting to the symbol and the platform's default directory, and adds
   * ".png" when it is missing. It then sets the chart title and a white background, renders the
   * chart at the canvas size, and clears the title afterwards. The title is also cleared when an
   * IOException occurs.
   */
  void saveChartAsPng() {
    Account chartComposite = (Account) widgetRegistry.getWidget(WidgetKey.CHART_COMPOSITE);

    // Export the chart to a PNG
    try {
      FileDialog exportDialog = new FileDialog(chartComposite.getShell(), SWT.SAVE);
      exportDialog.setText("Save chart as ...");
      FileSystemView fsv = FileSystemView.getFileSystemView();
      exportDialog.setFilterPath(fsv.getDefaultDirectory().getAbsolutePath());
      exportDialog.setFilterExtensions(new String[] {"*.png"});
      exportDialog.setOverwrite(true);
      exportDialog.setFileName(this.symbol);
      String file = exportDialog.open();
      if (file != null) {
        if (!file.endsWith(".png")) {
          file = file + ".png";
        }

        chartModel.setChartTitle(nameResolver.getDisplayName(symbol, name));
        chartModel.updateChart();
        chartModel.getChart().setBackgroundPaint(new Color(0xFF, 0xFF, 0xFF, 0xFF));
        // Blanks the quote readout before the image is rendered.
        onCursorChanged(null, null, null, null, null, null);

        // Create the PNG
        ChartCanvas canvas = chartComposite.getChartCanvas();
        File pngFile = new File(file);
        Chart chart = chartModel.getChart();
        int width = (int) canvas.getBounds().getWidth();
        // The image is 16 pixels taller than the canvas bounds.
        int height = (int) canvas.getBounds().getHeight() + 16;
        if (chart == null) {
          throw new IllegalArgumentException("Null 'chart' argument.");
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(pngFile));
        try {
          if (chart == null) {
            throw new IllegalArgumentException("Null 'chart' argument.");
          }
          BufferedImage image = chart.createBufferedImage(width, height, null);
          ImageEncoderFactory.newInstance("png").encode(image, out);
        } finally {
          out.close();
        }
        chartModel.setChartTitle((String)null);
        chartModel.updateChart();
      }
    } catch (IOException e) {
      LOG.warn("Problem saving PNG file.");
      chartModel.setChartTitle((String)null);
      chartModel.updateChart();
    }
  }

  /**
   * Opens a resizable shell sized to the current control through computeTrim and centred on the
   * parent shell. It creates a second controller that shares chartData and copies the connection
   * settings, then copies marker visibility, markers and indicators before loading the same
   * symbol.
   */
  void showInNewWindow() {
    LOG.debug("Show chart in new window.");
    Account chartComposite = (Account) widgetRegistry.getWidget(WidgetKey.CHART_COMPOSITE);

    Shell windowShell = new Shell(chartComposite.getShell().getDisplay(), SWT.SHELL_TRIM | SWT.RESIZE);
    windowShell.setLayout(SwtLayouts.tightLayout());

    Point size = widgetRegistry.getControl().getSize();
    Rectangle trim = windowShell.computeTrim(0, 0, size.x, size.y);
    windowShell.setBounds(trim);
    windowShell.setLocation(AppUtil.computeCenteredLocation(trim, chartComposite.getShell().getBounds()));
    windowShell.setText(Fmt.escapeAmpersand(nameResolver.getDisplayName(symbol, name)));

    ChartWidgetController section = new ChartWidgetController(model, range, chartType, tracerType, chartData);
    ConnectionSettings cs = chartData.getConnectionSettings();
    section.chartData.setConnectionSettings(cs);
    // The section is marked detached before build, so the detached state is already in place when
    // its widgets are created.
    section.widgetRegistry.setDetached();
    section.build(windowShell, null);

    for (MarkerKind type : (List<MarkerKind>) chartModel.getSelectedMarkers()) {
      section.setIndicatorVisible(type, isIndicatorEnabled(type));
    }
    section.setData(chartModel.getMarkers());
    // The serialize and deserialize round trip gives the new window its own indicator objects,
    // whose context addSeries then points at the new section.
    section.addSeriesFromString(IndicatorSerializer.serialize(chartModel.getIndicators()));

    section.loadSymbol(symbol, name, nameResolver);

    windowShell.open();
  }
}
