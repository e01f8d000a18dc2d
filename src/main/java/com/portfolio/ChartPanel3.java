/*
 * Builds an SWT chart panel and keeps it in step with a ChartWidgetController: create() stacks a
 * header (range toolbar plus dropdown menus), a dark quote bar of date, OHLC and volume fields,
 * and a MarkerOverlayRenderer that draws the chart. Every widget needed later is stored with
 * putWidget under a WidgetKey, and showQuote and the select methods fetch them again with
 * getWidget, so those methods only work after create has run. setModel must be called before
 * create, because create reads the tracer type from the model. setDetached must also come first,
 * because buildHeader reads the flag only once. Menu and toolbar items hold their enum value in
 * setData, and the listener classes built here call back through the panel's package-visible model
 * field.
 */
package com.portfolio;

import java.text.DecimalFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * The user interface for charts.
 */

public final class ChartPanel3 extends WidgetRegistry implements View {

  /**
   * Three-digit minimum with thousands grouping: 1234567 formats as "1,234,567", but 42 becomes
   * "042" and 0 becomes "000".
   */
  public static final DecimalFormat volumeFormat = new DecimalFormat("#,000");
  /**
   * Up to four fraction digits, trailing zeros dropped, no forced integer digit: 12.5 gives
   * "12.5", 10.0 gives "10", 0.5 gives ".5".
   */
  private static final DecimalFormat priceFormat = new DecimalFormat("#.####");

  // components
  ChartWidgetController model;
  /**
   * Root composite, null until create runs; getControl hands it to the caller.
   */
  private Composite panel;
  /**
   * Read only by buildHeader during create, so changing it afterwards does not alter the toolbar
   * already built.
   */
  private boolean detached = false;

  /**
   * Constructs and arranges all of the UI components for a new panel.
   * @param parent parent composite
   */
  public final void create(Composite parent) {
    // The panel's grid stacks its children in creation order: header, the separator canvas that
    // buildHeader adds, the quote bar, and then the chart, which is the only row filling both
    // ways.
    panel = new Composite(parent, SWT.NONE);
    panel.setLayout(SwtLayouts.tightLayout());
    GridData panelData = SwtLayouts.fillBothData();
    panel.setLayoutData(panelData);

    // Must run before the quote bar is created so the header sits at the top; the returned
    // composite is not needed here.
    buildHeader(panel);
    // create the quote display
    Composite quoteBar = new Composite(panel, SWT.NONE);
    // INHERIT_DEFAULT lets the symbol label and field composites show the dark background instead
    // of their own.
    quoteBar.setBackgroundMode(SWT.INHERIT_DEFAULT);
    quoteBar.setBackground(AppImages.getColor("mac-dark-background"));
    // Two columns: the symbol label on the left takes the spare width, and the tracer composite
    // sits at the right end.
    GridLayout cursorLayout = SwtLayouts.tightLayoutColumns(2);
    cursorLayout.marginTop = 3;
    quoteBar.setLayout(cursorLayout);
    GridData cursorData = SwtLayouts.fillHorizontalData();
    quoteBar.setLayoutData(cursorData);

    Label symbolLabel = new Label(quoteBar, SWT.NONE);
    // Starts empty; the symbol text is filled in later through the CHART_SYMBOL_NAME_LBL key.
    symbolLabel.setText("");
    symbolLabel.setFont(AppImages.getDefaultFont());
    GridData symData = SwtLayouts.fillHorizontalData();
    symData.horizontalIndent = 3;
    symbolLabel.setLayoutData(symData);
    putWidget(WidgetKey.CHART_SYMBOL_NAME_LBL, symbolLabel);

    Composite tracerComp = new Composite(quoteBar, SWT.NONE);
    // Six columns match the six createQuoteField calls below, so date, O, H, L, C and Vol sit on
    // one row.
    GridLayout quoteLayout = SwtLayouts.columnsLayout(6);
    quoteLayout.marginHeight = 0;
    quoteLayout.marginTop = 2;
    quoteLayout.horizontalSpacing = 7;
    tracerComp.setLayout(quoteLayout);
    GridData tracerData = SwtLayouts.endAlignedData();
    // Not grabbing space keeps the fields at their natural width against the right edge while the
    // symbol label absorbs the rest.
    tracerData.grabExcessHorizontalSpace = false;
    tracerComp.setLayoutData(tracerData);
    putWidget(WidgetKey.CHART_TRACER_COMP, tracerComp);

    // The date field has no label, so createQuoteField right-aligns it; it is given 130 px against
    // 55 for prices and 90 for volume, and only the close field is emphasized.
    createQuoteField(tracerComp, null, WidgetKey.CHART_DATE_TXT, false, 130);
    createQuoteField(tracerComp, "O:", WidgetKey.CHART_OPEN_TXT, false, 55);
    createQuoteField(tracerComp, "H:", WidgetKey.CHART_HIGH_TXT, false, 55);
    createQuoteField(tracerComp, "L:", WidgetKey.CHART_LOW_TXT, false, 55);
    createQuoteField(tracerComp, "C:", WidgetKey.CHART_PRICE_TXT, true, 55);
    createQuoteField(tracerComp, "Vol:", WidgetKey.CHART_VOLUME_TXT, false, 90);

    // create the chart composite
    MarkerOverlayRenderer chartComposite = new MarkerOverlayRenderer(panel);
    chartComposite.setLayoutData(SwtLayouts.fillBothData());
    chartComposite.setBackground(AppImages.getColor("mac-dark-background"));
    // The controller must already be set, because the next line calls model.getTracerType(), which
    // throws NullPointerException when setModel was never called.
    chartComposite.setModel(model);
    chartComposite.setMarkerStyle(model.getTracerType());
    chartComposite.createContents();
    chartComposite.addListeners();
    putWidget(WidgetKey.CHART_COMPOSITE, chartComposite);
  }

  /**
   * Associates a controller with this view.
   * @param model described by this view.
   */
  public final void setModel(ChartWidgetController model) {
    // Must be called before create, which reads the tracer type from this controller.
    this.model = model;
  }

  /**
   * Retrieves the single visible control drawn by this view.
   * @return root widget
   */
  public final Control getControl() {
    // Returns null when create has not been called yet.
    return panel;
  }

  /**
   * When called, indicates that this chart has been detached.
   */
  public final void setDetached() {
    // One-way flag with no reset; it only takes effect when set before create.
    detached = true;
  }

  /**
   * @return true if this chart is in a separate window.
   */
  public final boolean isDetached() {
    return detached;
  }

  /**
   * Updates the tracer to display the current quote values.
   * @param date date of observation
   * @param o price opened
   * @param h price high
   * @param l price low
   * @param c price close
   * @param v share volume
   */
  public final void showQuote(Date date, Float o,
                              Float h, Float l, Float c, Long v) {
    // update the date display
    Text dateText = (Text) getWidget(WidgetKey.CHART_DATE_TXT);
    // A null date blanks the field. For DAY_1 and DAY_5 ranges the date is followed by the
    // history's tooltip format of the same instant; every other range shows the date alone.
    if (date != null) {
      if (model.getRange() == TimePeriod.DAY_1 ||
          model.getRange() == TimePeriod.DAY_5) {
        dateText.setText(Fmt.formatter.formatDate(date) + " " +
                         model.getChartModel().getHistory().getTooltipFormat().format(date));
      }
      else {
        dateText.setText(Fmt.formatter.formatDate(date));
      }
    }
    else {
      dateText.setText("");
    }
    // update the price display
    setPriceText(WidgetKey.CHART_OPEN_TXT, o);
    // Each call formats with priceFormat, and a null price shows "--" instead of a number.
    setPriceText(WidgetKey.CHART_HIGH_TXT, h);
    setPriceText(WidgetKey.CHART_LOW_TXT, l);
    setPriceText(WidgetKey.CHART_PRICE_TXT, c);
    // update the volume display
    Text volText = (Text) getWidget(WidgetKey.CHART_VOLUME_TXT);
    // Null volume shows the same "--" placeholder the price fields use.
    if (v != null) {
      volText.setText(volumeFormat.format(v));
    }
    else {
      volText.setText("--");
    }
  }

  /**
   * Assumes that the control with the specified key is a Text control and
   * sets the price in the standard format.
   * @param key identifies a text control
   * @param price numeric value formatted on control
   */
  private void setPriceText(WidgetKey key, Float price) {
    // Throws ClassCastException when the key maps to a widget other than Text.
    Text priceText = (Text) getWidget(key);
    if (price != null) {
      priceText.setText(priceFormat.format(price));
    }
    else {
      priceText.setText("--");
    }
  }

  final void selectRange(TimePeriod range) {
    // Looks up the range toolbar registered by buildHeader, so it works only after create.
    ToolBar bar = (ToolBar) getWidget(WidgetKey.CHART_RANGE_TOOLBAR);
    // Every item is set explicitly, so the matching range ends up selected and all other items
    // cleared; when no item matches, all are cleared.
    for (ToolItem t : bar.getItems()) {
      if ((TimePeriod) t.getData() == range) {
        t.setSelection(true);
      }
      else {
        t.setSelection(false);
      }
    }
  }

  final void selectChartType(ChartType type) {
    // Stops at the first item whose data matches and leaves the other items as they are; when
    // nothing matches, the menu is not changed.
    Menu menu = (Menu) getWidget(WidgetKey.CHART_TYPES_MENU);
    for (MenuItem item : menu.getItems()) {
      if ((ChartType) item.getData() == type) {
        item.setSelection(true);
        return;
      }
    }
  }

  final void selectCursorStyle(TracerType type) {
    // Same lookup as selectChartType, but over the cursor submenu stored under CHART_CURSOR_MENU.
    Menu menu = (Menu) getWidget(WidgetKey.CHART_CURSOR_MENU);
    for (MenuItem item : menu.getItems()) {
      if ((TracerType) item.getData() == type) {
        item.setSelection(true);
        return;
      }
    }
  }

  /**
   * Builds a menu that is displayed on the settings button in the chart toolbar.
   * @param parentShell used for popupper dialogs.
   * @return dropdown menu
   */
  private Menu buildSettingsMenu(Shell parentShell) {
    // Builds a popup on the shell for the options tool item; it registers the style, cursor,
    // marker and advanced submenus under their keys, and the select methods depend on that.
    Menu dropDown = new Menu(parentShell, SWT.POP_UP);
    // comparator menu item
    MenuItem comparatorItem = new MenuItem(dropDown, SWT.PUSH);
    comparatorItem.setText("Compare to...");
    comparatorItem.addSelectionListener(
        new ComparatorSelectionListener(this, parentShell));
    // separator
    new MenuItem(dropDown, SWT.SEPARATOR);
    // chart type menu item
    MenuItem typeItem = new MenuItem(dropDown, SWT.CASCADE);
    typeItem.setText("Chart Style");
    // Built from the parent menu, while the submenus below are built from their cascade items;
    // both SWT constructors give a drop-down menu that setMenu then attaches.
    Menu typeMenu = new Menu(dropDown);
    putWidget(WidgetKey.CHART_TYPES_MENU, typeMenu);
    // create a menu item for each type of view style
    for (ChartType type : ChartType.values()) {
      MenuItem handItem = new MenuItem(typeMenu, SWT.RADIO);
      handItem.setText(type.toString());
      handItem.setData(type);
      handItem.addSelectionListener(
          new ChartTypeSelectionListener(this, type));
    }
    typeItem.setMenu(typeMenu);
    // cursor submenu item
    MenuItem cursorItem = new MenuItem(dropDown, SWT.CASCADE);
    cursorItem.setText("Chart Cursor");
    Menu cursorMenu = new Menu(cursorItem);
    putWidget(WidgetKey.CHART_CURSOR_MENU, cursorMenu);
    // create a menu item for each type of tracer
    for (TracerType type : TracerType.values()) {
      MenuItem cursorStyleItem = new MenuItem(cursorMenu, SWT.RADIO);
      cursorStyleItem.setText(type.toString());
      cursorStyleItem.setData(type);
      cursorStyleItem.addSelectionListener(
          new CursorSelectionListener(this, type));
    }
    cursorItem.setMenu(cursorMenu);

    // create a submenu for selecting chart markers
    MenuItem markerItem = new MenuItem(dropDown, SWT.CASCADE);
    markerItem.setText("Chart Markers");
    Menu markerMenu = new Menu(markerItem);
    putWidget(WidgetKey.CHART_MARKER_MENU, markerMenu);
    // Check items let several marker kinds be on at once. Each item is also registered under the
    // key its kind supplies, so it can be looked up individually.
    for (MarkerKind kind : MarkerKind.values()) {
      MenuItem markerKindItem = new MenuItem(markerMenu, SWT.CHECK);
      markerKindItem.setText(kind.toString());
      markerKindItem.setData(kind);
      markerKindItem.addSelectionListener(new MarkerSelectionListener(this, kind));
      putWidget(kind.getMenu(), markerKindItem);
    }
    markerItem.setMenu(markerMenu);
    // separator
    new MenuItem(dropDown, SWT.SEPARATOR);

    // advanced submenu
    MenuItem advItem = new MenuItem(dropDown, SWT.CASCADE);
    advItem.setText("Advanced");
    Menu advMenu = new Menu(advItem);
    putWidget(WidgetKey.CHART_ADVANCED_MENU, advMenu);
    // The only entry in the advanced submenu; its listener asks the controller to reload.
    MenuItem rebuildItem = new MenuItem(advMenu, SWT.PUSH);
    rebuildItem.setText("Reload Chart Data");
    rebuildItem.addSelectionListener(
        new ReloadSelectionListener(this));
    advItem.setMenu(advMenu);

    return dropDown;
  }

  /**
   * Creates the chart header with the range toolbar, the indicator and
   * options menus and the export buttons.
   * @param parent composite to add the header to
   * @return the widget that was created.
   */
  private Composite buildHeader(Composite parent) {
    // The gradient runs from the header-top color to the header-bottom color, and INHERIT_DEFAULT
    // on the next line lets the toolbars show it through.
    Composite header = new Composite(parent, SWT.NONE);
    SwtLayouts.applyGradientBackground(header,
                                       AppImages.getColor("mac-header-top"),
                                       AppImages.getColor("mac-header-bottom"));
    header.setBackgroundMode(SWT.INHERIT_DEFAULT);
    // Two columns: the range box on the left and the options toolbar, end-aligned, on the right.
    header.setLayout(SwtLayouts.tightLayoutColumns(2));
    header.setLayoutData(SwtLayouts.fillHorizontalData());
    // Added to parent, not to header, so the separator becomes its own full-width row under the
    // header.
    SeparatorCanvas sep = new SeparatorCanvas(parent, SWT.NONE);
    sep.setForeground(AppImages.getColor("mac-light-sep"));
    sep.setLayoutData(SwtLayouts.fillHorizontalData());

    Composite rangeBox = new Composite(header, SWT.NONE);
    rangeBox.setLayout(SwtLayouts.noMarginLayout());

    // create the range toolbar
    ToolBar rangeBar = new ToolBar(rangeBox, SWT.FLAT);
    putWidget(WidgetKey.CHART_RANGE_TOOLBAR, rangeBar);
    // One radio tool item per TimePeriod: the short toString label, the display name as tooltip,
    // and the period as data for selectRange.
    for (TimePeriod range : TimePeriod.values()) {
      ToolItem rangeItem = new ToolItem(rangeBar, SWT.RADIO);
      rangeItem.setText(range.toString());
      rangeItem.setToolTipText(range.getDisplayName());
      rangeItem.setData(range);
      rangeItem.addSelectionListener(new RangeSelectionListener(this, range));
    }
    // Sizes the toolbar to fit the items just added.
    rangeBar.pack();

    // create the main options bar
    ToolBar mainBar = new ToolBar(header, SWT.FLAT | SWT.RIGHT);
    mainBar.setLayoutData(SwtLayouts.endAlignedData());

    // BEGIN create the indicator selection menu
    Menu iMenu = new Menu(parent.getShell(), SWT.POP_UP);

    MenuItem smaItem = new MenuItem(iMenu, SWT.CASCADE);
    smaItem.setText("Simple Moving Average (SMA)");
    Menu smaMenu = new Menu(iMenu);

    MenuItem sma10Item = new MenuItem(smaMenu, SWT.PUSH);
    // Preset entries build an indicator only to read its description and key; the listener
    // receives just the key.
    SmaIndicator sma10 = new SmaIndicator(10);
    sma10Item.setText(sma10.getDescription());
    sma10Item.addSelectionListener(
        new ItemSelectionListener(this, sma10.getKey()));

    MenuItem sma50Item = new MenuItem(smaMenu, SWT.PUSH);
    SmaIndicator sma50 = new SmaIndicator(50);
    sma50Item.setText(sma50.getDescription());
    sma50Item.addSelectionListener(
        new ItemSelectionListener(this, sma50.getKey()));

    MenuItem sma200Item = new MenuItem(smaMenu, SWT.PUSH);
    SmaIndicator sma200 = new SmaIndicator(200);
    sma200Item.setText(sma200.getDescription());
    sma200Item.addSelectionListener(
        new ItemSelectionListener(this, sma200.getKey()));

    MenuItem sCustom = new MenuItem(smaMenu, SWT.PUSH);
    sCustom.setText("Custom Period...");
    sCustom.addSelectionListener(new CustomSmaListener(this, parent.getShell()));
    smaItem.setMenu(smaMenu);

    MenuItem emaItem = new MenuItem(iMenu, SWT.CASCADE);
    emaItem.setText("Exponential Moving Average (EMA)");
    Menu emaMenu = new Menu(iMenu);

    MenuItem ema10Item = new MenuItem(emaMenu, SWT.PUSH);
    EmaIndicator ema10 = new EmaIndicator(10);
    ema10Item.setText(ema10.getDescription());
    ema10Item.addSelectionListener(
        new ItemSelectionListener(this, ema10.getKey()));

    MenuItem ema50Item = new MenuItem(emaMenu, SWT.PUSH);
    EmaIndicator ema50 = new EmaIndicator(50);
    ema50Item.setText(ema50.getDescription());
    ema50Item.addSelectionListener(
        new ItemSelectionListener(this, ema50.getKey()));

    MenuItem ema200Item = new MenuItem(emaMenu, SWT.PUSH);
    EmaIndicator ema200 = new EmaIndicator(200);
    ema200Item.setText(ema200.getDescription());
    ema200Item.addSelectionListener(
        new ItemSelectionListener(this, ema200.getKey()));

    MenuItem eCustom = new MenuItem(emaMenu, SWT.PUSH);
    eCustom.setText("Custom Period...");
    eCustom.addSelectionListener(new CustomEmaListener(this, parent.getShell()));
    emaItem.setMenu(emaMenu);

    MenuItem bbItem = new MenuItem(iMenu, SWT.CASCADE);
    bbItem.setText("Bollinger Bands (BBands)");
    Menu bbMenu = new Menu(iMenu);

    MenuItem bb20Item = new MenuItem(bbMenu, SWT.PUSH);
    // The preset uses 20 periods and a deviation of 2.0; the custom entry asks for both through a
    // dialog.
    BollingerBandsIndicator bb20 = new BollingerBandsIndicator(20, 2.0);
    bb20Item.setText(bb20.getDescription());
    bb20Item.addSelectionListener(
        new ItemSelectionListener(this, bb20.getKey()));

    MenuItem bbCustom = new MenuItem(bbMenu, SWT.PUSH);
    bbCustom.setText("Custom Periods...");
    bbCustom.addSelectionListener(new CustomBollingerListener(this,
                                                              parent.getShell()));
    bbItem.setMenu(bbMenu);

    MenuItem macdItem = new MenuItem(iMenu, SWT.CASCADE);
    macdItem.setText("Moving Average Convergence Divergence (MACD)");
    Menu macdMenu = new Menu(iMenu);

    MenuItem macdI = new MenuItem(macdMenu, SWT.PUSH);
    // Preset periods are 12, 26 and 9; the custom entry opens a dialog through
    // MacdSelectionListener.
    MacdIndicator macd = new MacdIndicator(12, 26, 9);
    macdI.setText(macd.getDescription());
    macdI.addSelectionListener(new ItemSelectionListener(this, macd.getKey()));

    MenuItem macdCustom = new MenuItem(macdMenu, SWT.PUSH);
    macdCustom.setText("Custom Periods...");
    macdCustom.addSelectionListener(new MacdSelectionListener(this,
        parent.getShell()));
    macdItem.setMenu(macdMenu);

    MenuItem rsiItem = new MenuItem(iMenu, SWT.CASCADE);
    rsiItem.setText("Relative Strength Index (RSI)");
    Menu rsiMenu = new Menu(iMenu);

    MenuItem rsi14 = new MenuItem(rsiMenu, SWT.PUSH);
    RsiIndicator rsi = new RsiIndicator(14);
    rsi14.setText(rsi.getDescription());
    rsi14.addSelectionListener(new ItemSelectionListener(this, rsi.getKey()));

    MenuItem rsiCustom = new MenuItem(rsiMenu, SWT.PUSH);
    rsiCustom.setText("Custom Period...");
    rsiCustom.addSelectionListener(new RsiSelectionListener(this,
                                                            parent.getShell()));
    rsiItem.setMenu(rsiMenu);

    MenuItem slowStochItem = new MenuItem(iMenu, SWT.CASCADE);
    slowStochItem.setText("Slow Stochastic %K %D");
    Menu slowStochMenu = new Menu(iMenu);

    MenuItem ssDefault = new MenuItem(slowStochMenu, SWT.PUSH);
    SlowStochasticIndicator slowStoch = new SlowStochasticIndicator(14, 3);
    ssDefault.setText(slowStoch.getDescription());
    ssDefault.addSelectionListener(new ItemSelectionListener(this,
        slowStoch.getKey()));

    MenuItem ssCustom = new MenuItem(slowStochMenu, SWT.PUSH);
    ssCustom.setText("Custom Periods...");
    ssCustom.addSelectionListener(new SlowStochasticSelectionListener(this,
        parent.getShell()));
    slowStochItem.setMenu(slowStochMenu);

    MenuItem fastStochItem = new MenuItem(iMenu, SWT.CASCADE);
    fastStochItem.setText("Fast Stochastic %K %D");
    Menu fastStochMenu = new Menu(iMenu);

    MenuItem fsDefault = new MenuItem(fastStochMenu, SWT.PUSH);
    // The variable is typed SlowStochasticIndicator, so FastStochasticIndicator must be a subtype
    // of it.
    SlowStochasticIndicator fastStoch = new FastStochasticIndicator(14, 3);
    fsDefault.setText(fastStoch.getDescription());
    fsDefault.addSelectionListener(new ItemSelectionListener(this,
        fastStoch.getKey()));

    MenuItem fsCustom = new MenuItem(fastStochMenu, SWT.PUSH);
    fsCustom.setText("Custom Periods...");
    fsCustom.addSelectionListener(new FastStochasticSelectionListener(this,
        parent.getShell()));
    fastStochItem.setMenu(fastStochMenu);

    MenuItem volumeItem = new MenuItem(iMenu, SWT.CASCADE);
    volumeItem.setText("Volume");
    Menu volumeMenu = new Menu(iMenu);

    // The volume submenu has two preset entries and, unlike the others, no custom dialog.
    MenuItem volumeTotal = new MenuItem(volumeMenu, SWT.PUSH);
    VolumeIndicator2 totalVolume = new VolumeIndicator2();
    volumeTotal.setText(totalVolume.getDescription());
    volumeTotal.addSelectionListener(new ItemSelectionListener(this,
        totalVolume.getKey()));

    MenuItem volStandard = new MenuItem(volumeMenu, SWT.PUSH);
    VolumeIndicator standardVolume = new VolumeIndicator();
    volStandard.setText(standardVolume.getDescription());
    volStandard.addSelectionListener(new ItemSelectionListener(this,
        standardVolume.getKey()));
    volumeItem.setMenu(volumeMenu);

    // END create the indicator selection menu

    Menu selectionMenu = iMenu;
    // A DROP_DOWN tool item sends SWT.Selection for both the button and its arrow, and the
    // listener does not check which, so either part opens the menu.
    ToolItem mainIndicatorItem = new ToolItem(mainBar, SWT.DROP_DOWN);
    mainIndicatorItem.setText("Technical Indicators");
    mainIndicatorItem.setImage(AppImages.getImage("chartIndicatorsIcon"));
    mainIndicatorItem.addListener(SWT.Selection,
        new IndicatorMenuListener(mainIndicatorItem, mainBar,
                                  selectionMenu));

    // BEGIN create the chart options submenu
    Menu settingsMenu = buildSettingsMenu(parent.getShell());
    // buildSettingsMenu also registers the submenus that selectChartType and selectCursorStyle
    // look up.
    ToolItem mainOptionsItem = new ToolItem(mainBar, SWT.DROP_DOWN);
    mainOptionsItem.setText("Chart Options");
    mainOptionsItem.setImage(AppImages.getImage("chartOptionsIcon"));
    mainOptionsItem.setToolTipText("Change the chart's display options.");
    mainOptionsItem.addListener(SWT.Selection,
        new OptionsMenuListener(mainOptionsItem, mainBar,
                                settingsMenu));

    // add a separator on the toolbar
    // creates some space between the menu items and the following options
    ToolItem sepItem = new ToolItem(mainBar, SWT.SEPARATOR);
    // A 10 px separator item hosts a vertical SeparatorCanvas as its control to leave a gap before
    // the export buttons.
    SeparatorCanvas sepControl = new SeparatorCanvas(mainBar, SWT.SHADOW_NONE |
        SWT.VERTICAL);
    sepControl.setForeground(AppImages.getColor("mac-dark-sep"));
    sepItem.setWidth(10);
    sepItem.setControl(sepControl);

    ToolItem exportDataItem = new  ToolItem(mainBar, SWT.PUSH);
    exportDataItem.setImage(AppImages.getImage("exportIcon"));
    exportDataItem.setToolTipText("Export the current chart to CSV.");
    // No listener is added to the export buttons here; they are only reachable through their keys.
    putWidget(WidgetKey.CHART_EXPORT_CSV_BTN, exportDataItem);

    ToolItem exportChartItem = new ToolItem(mainBar, SWT.PUSH);
    exportChartItem.setImage(AppImages.getImage("exportChartIcon"));
    exportChartItem.setToolTipText("Save the current chart as an image.");
    putWidget(WidgetKey.CHART_EXPORT_CHART_BTN, exportChartItem);
    // don't display the "new window" button if this is already a window
    if (!detached) {
      // On a detached panel the new-window and hide buttons, with their keys, are never
      // registered.
      ToolItem openItem = new ToolItem(mainBar, SWT.PUSH);
      openItem.setImage(AppImages.getImage("newWindowIcon"));
      openItem.setToolTipText("Open this chart in a separate window.");
      putWidget(WidgetKey.CHART_NEW_WINDOW_BTN, openItem);
      // separator
      ToolItem hideSep  = new ToolItem(mainBar, SWT.SEPARATOR);
      SeparatorCanvas hideSepControl = new SeparatorCanvas(mainBar,
          SWT.SHADOW_NONE | SWT.VERTICAL);
      hideSepControl.setForeground(AppImages.getColor("mac-dark-sep"));
      hideSep.setWidth(10);
      hideSep.setControl(hideSepControl);
      // hide chart
      ToolItem hideChartItem = new ToolItem(mainBar, SWT.PUSH);
      hideChartItem.setImage(AppImages.getImage("hideChartIcon"));
      hideChartItem.setToolTipText("Hide the chart.");
      putWidget(WidgetKey.CHART_HIDE_CHART_BTN, hideChartItem);
    }
    // create ignores this return value.
    return header;
  }

  /**
   * Builds a series of quote input components.
   * @param parent parent composite
   * @param labelText text to appear on leading label, or null to exclude label
   * @param key WidgetKey used with putWidget(), getWidget()
   * @param emphasized true if the quote value should be emphasized
   * @param minWidth minimum field width
   */
  private void createQuoteField(Composite parent, String labelText,
                                WidgetKey key, boolean emphasized, int minWidth) {
    // Each field gets its own two-column composite, so a labelled field is label and value side by
    // side, while an unlabelled one leaves the value alone in the first column.
    Composite fieldComp = new Composite(parent, SWT.NONE);
    // make a two-column layout for the quote display field
    GridLayout fieldLayout = SwtLayouts.tightLayoutColumns(2);
    // Zero spacing puts a label such as "O:" right against its value.
    fieldLayout.horizontalSpacing = 0;
    fieldComp.setLayout(fieldLayout);
    // create a label (optional)
    if (labelText != null) {
      Label qLabel = new Label(fieldComp, SWT.NONE);
      qLabel.setText(labelText);
      qLabel.setLayoutData(new GridData());
    }
    Text qText;
    if (labelText == null) {
      // Only unlabelled fields, here the date, are right-aligned.
      qText = new Text(fieldComp, SWT.RIGHT);
    }
    else {
      qText = new Text(fieldComp, SWT.NONE);
    }
    GridData qData = new GridData();
    // minWidth sets the smallest width the grid will shrink the value to, and
    // grabExcessHorizontalSpace lets it widen inside its own composite.
    qData.minimumWidth = minWidth;
    qData.grabExcessHorizontalSpace = true;
    qText.setLayoutData(qData);
    qText.setText("");
    if (emphasized) {
      // Emphasis means the default font and blue text; the caller sets it only for the close
      // price.
      qText.setFont(AppImages.getDefaultFont());
      qText.setForeground(AppImages.getColor("blue"));
    }
    putWidget(key, qText);
    // Copies the parent's current background onto the text.
    qText.setBackground(parent.getBackground());
  }
}
