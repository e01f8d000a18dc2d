/*
 * Dialog that gathers settings for exporting a symbol's historical prices to CSV. The constructor
 * stores the symbol and period and installs ExportDialogContent and a fresh CsvOptionsBase before
 * buildDialog. configure fills the content's labels, suggests an output path and attaches
 * listeners. Those listeners copy each widget's state into package-visible fields, which callers
 * read back through the getters.
 */
package com.portfolio;

import java.io.File;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class HistoricalExportDialog extends BaseDialog2 {
	private TimePeriod period;

	/**
	 * Package-visible so the listener classes can write them directly. outputFile tracks every
	 * edit of the path text.
	 */
	String symbol;
    String outputFile;

    CsvOptionsBase csvOptions;

    /**
     * These defaults match the checkboxes' initial states and change only through the button
     * listeners.
     */
    boolean includeOhlc = true;
    boolean includeVolume = true;
    boolean includeIndicators = false;


    /**
	 * Constructs a new HistoricalExportDialog.
	 *
	 * @param parent the parent shell.
	 */
	public HistoricalExportDialog(Shell parent, String symbol, TimePeriod period) {
        super(parent);

		this.symbol = symbol;
		this.period = period;

        this.content = new ExportDialogContent();

		// create options
        this.csvOptions = new CsvOptionsBase();

        buildDialog();
	}

    public final String getOutputFile() {
		return outputFile;
	}

    public final CsvOptionsBase getCsvOptions() {
        return csvOptions;
    }

    public final boolean isIncludeOhlc() {
        return includeOhlc;
    }

    public final boolean isIncludeVolume() {
        return includeVolume;
    }

    public final boolean isIncludeIndicators() {
        return includeIndicators;
    }

	@Override
	protected final Point getInitialSize() {
        return new Point(400, 400);
    }

	@Override
	public final String getTitle() {
		return "Historical Data Export";
	}

    @Override
    public final void configure() {
		this.setIcon(AppImages.getImage("exportIconBig"));
		setDescription("Export historical price data to CSV");
        addMessage("You can export the historical price data of the current chart to a CSV file for use in Microsoft Excel, OpenOffice or Numbers.", 0);

		final Text pathText = ((ExportDialogContent)content).browseGroup.pathText;
        // The modify listener is attached before the suggested path is set, so setting it also
        // fills outputFile. If it were attached later, outputFile would stay null until the user
        // edited the path.
        pathText.addModifyListener(new PathTextListener(this, pathText));

		// create preferred file path
        String destDir = AppUtil.getStartDirectory(WidgetKey.CHART_EXPORT_FILE_FILTERPATH);
		File startDir = new File(destDir);
		// For example, the symbol JNJ gives a sanitized JNJ.csv inside the start directory stored
		// for the chart export key.
		File suggestedFile = new File(startDir, AppUtil.sanitizeFileName(this.symbol + ".csv"));

		pathText.setText(suggestedFile.getAbsolutePath());

		((ExportDialogContent)content).browseGroup.browseButton.addSelectionListener(new BrowseListener(this, pathText));

        // info panel
        ((Label)content.getWidget(WidgetKey.DLG_EXP_SYMBOL_LBL)).setText(symbol);
        ((Label)content.getWidget(WidgetKey.DLG_EXP_RANGE_LBL)).setText(period.getDisplayName());
        
        Button ohlcButton = (Button)content.getWidget(WidgetKey.DLG_EXP_OHLC_BTN);
        ohlcButton.setSelection(true);
        ohlcButton.addSelectionListener(new OhlcButtonListener(this, ohlcButton));

        Button volumeButton = (Button)content.getWidget(WidgetKey.DLG_EXP_VOLUME_BTN);
        volumeButton.addSelectionListener(new VolumeButtonListener(this, volumeButton));
		
        Button taButton = (Button)content.getWidget(WidgetKey.DLG_EXP_TI_BTN);
        taButton.addSelectionListener(new IndicatorButtonListener(this, taButton));
        
        // output options
        Button advancedButton = (Button)content.getWidget(WidgetKey.DLG_EXP_ADVANCED_BTN);
        advancedButton.addSelectionListener(new AdvancedButtonListener(this));
	}

    /**
     * Both overrides are empty, so this dialog adds no buttons or footer of its own.
     */
    @Override
    protected final void addButtons() {
    }

    @Override
    protected final void addFooter() {
    }
}
