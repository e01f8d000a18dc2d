package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Chart progress panel
 */
public class ChartPanel2
{
    /* Local Variables */
    private Composite container;
    private StackLayout stack;
    private ToolBar toolBar;
    ChartActions listener;
    
    /* Progress area */
    private Composite progressArea;
    private CLabel loadingLabel;
    private ProgressWidget progressBar;
    
    /* Chart area */
    private Composite chartArea;
    /* Show Chart button area */
    private Composite buttonArea;


    /**
     * Constructor.
     */
    public ChartPanel2(Composite parent)
    {
        // Create container
        container = new Composite(parent, SWT.NONE);
        // Children are forced to inherit the container's background.
        container.setBackgroundMode(SWT.INHERIT_FORCE);
        // Only topControl is visible. The progress, button and chart areas are swapped by the show
        // methods.
        stack = new StackLayout();
        container.setLayout(stack);

        // Setup progress area
        progressArea = new Composite(container, SWT.NONE);
        progressArea.setLayout(SwtLayouts.tightLayout());

        // create chart composite
        Composite chartComposite = new Composite(progressArea, SWT.NONE);
        chartComposite.setLayout(SwtLayouts.tightLayoutColumns(2));
        chartComposite.setLayoutData(SwtLayouts.endAlignedData());

        // create chart title label
        loadingLabel = new CLabel(chartComposite, SWT.NONE);
        loadingLabel.setText("Loading data ...");

        // create the chart progress bar
        GridData gd = SwtLayouts.endAlignedData();
        // The bar is kept 40 pixels wide and centred vertically beside the label.
        gd.widthHint = 40;
        gd.grabExcessVerticalSpace = true;
        gd.verticalAlignment = SWT.CENTER;
        progressBar = new ProgressWidget(chartComposite, SWT.INDETERMINATE);
        progressBar.setLayoutData(gd);

        // Setup button area
        buttonArea = new Composite(container, SWT.NONE);
        buttonArea.setLayout(SwtLayouts.tightLayout());

        // Setup button update
        toolBar = new ToolBar(buttonArea, SWT.FLAT | SWT.RIGHT);
        toolBar.setLayoutData(SwtLayouts.endAlignedData());

        // create the Show Chart button
        ToolItem chartTool = new ToolItem(toolBar, SWT.PUSH);
        chartTool.setText("Show Chart");
        chartTool.setImage(AppImages.getImage("chartOptionsIcon"));
        chartTool.setToolTipText("Show the historical price chart");
        chartTool.addSelectionListener(new ShowChartListener(this));

        // Setup chart area
        chartArea = new Composite(container, SWT.NONE);
        chartArea.setLayout(new GridLayout());
        chartArea.setLayoutData(SwtLayouts.endAlignedData());

        // Initialize the active control
        showButton();
    }



    /**
     * Assigns the listener
     */
    public final void setListener(ChartActions listener)
    {
        this.listener = listener;
    }


    /**
     * Accessor for the underlying
     * control
     */
    public final Composite getControl() {
        return  container;
    }


    /**
     * Display the CHART PROGRESS BAR vertically
     * and horizontally positioned at the center 
     * of its panel
     */
    public final void showLoading(String updateText)
    {
        PanelState panelState = PanelState.PROGRESS_BAR;

        loadingLabel.setText("Loading chart data for: " + updateText);
        // Repacked so the area resizes to the new label text.
        progressArea.pack(true);
        progressBar.setProgress(-1);

        // unhide the progress area and hide others
        stack.topControl = progressArea;

        // re-layout the display panel
        container.layout();
    }


    /**
     * A topControl change shows nothing until container.layout() runs, which each show method
     * calls.
     */
    public final void showChartArea() 
    {
        // The progress bar is stopped before its area is hidden.
        progressBar.stop();

        // unhide the chart area
        stack.topControl = chartArea;

        // re-layout the display panel
        container.layout();
    }


    /**
     * After a load the status line shows again what it showed before: the chart area, or the
     * Show Chart button while the chart is hidden.
     */
    public final void hideLoading()
    {
        if (((Boolean) AppUtil.getSetting(PrefKey.FV_CHART_VISIBLE).value).booleanValue()) {
            showChartArea();
        } else {
            showButton();
        }
    }


    public final void showButton()
    {
        PanelState panelState = PanelState.SHOW_CHART_BTN;

        // unhide the SHOW CHART button portion
        stack.topControl = buttonArea;

        // re-layout the display panel
        container.layout();
    }
}
