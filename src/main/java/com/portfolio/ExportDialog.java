/*
 * Collects the CSV path, view and options of an export. The constructor picks the starting view
 * from the list type and installs an ExportOptionsPage. initializeFields suggests a path and wires
 * the browse, view and advanced buttons to listeners that receive this dialog. validateInput
 * rejects a blank path and commitChanges stores it, so getFilePath is null until commit;
 * showResult reports the outcome afterwards.
 */
package com.portfolio;

import java.io.File;
import java.util.Arrays;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the CSV file, the view to export and the CSV options of an export.
 */
public final class ExportDialog extends BaseDialog2 {

	/**
	 * Suggested file name, the name of the exported list.
	 */
	String fileType;
	String filePath;
	CsvOptionsBase csvOptions = new CsvOptionsBase();
	/**
	 * The view chosen by the radio buttons.
	 */
	public PortfolioViewType viewType;
	/**
	 * The kind of list being exported; it picks the starting view and the page, and names the list
	 * in both titles.
	 */
	private WatchlistType target;

	public ExportDialog(Shell parent, WatchlistType target, String defName) {
		super(parent);
		this.target = target;
		this.fileType = defName;
		// The totals view has one choice; every other list starts on its prices view.
		this.viewType = target == WatchlistType.TOP_LEVEL_PORTFOLIO_TOTALS
				? PortfolioViewType.TOP_LEVEL_PORTFOLIOS : PortfolioViewType.PRICES;
		// initializeFields, validateInput and commitChanges all cast panel to ExportOptionsPage,
		// so it is set here before buildDialog().
		this.panel = new ExportOptionsPage(target);
		buildDialog();
	}

	public final String getFilePath() {
		return filePath;
	}

	public final CsvOptionsBase getCsvOptions() {
		return csvOptions;
	}

	public final PortfolioViewType getViewType() {
		return viewType;
	}

	/**
	 * Whether values are written formatted as shown, chosen in the advanced options.
	 */
	public final boolean isHeaderIncluded() {
		return csvOptions.formatted;
	}

	@Override
	protected final Point getInitialSize() {
		return new Point(425, 420);
	}

	@Override
	public final String getTitle() {
		return "Export " + target.toString() + " to a CSV file";
	}

	@Override
	public final void initializeFields() {
		setTitleImage(AppImages.getImage("exportIconBig"));
		setTitle("Export your " + target.toString() + " to a CSV file");
		setMessage("You can export your " + target.toString()
				+ " to a CSV file for use in Microsoft Excel, OpenOffice or Numbers.", IMessageProvider.NONE);

		ExportOptionsPage page = (ExportOptionsPage) this.panel;
		Text pathText = page.browseGroup.pathText;
		File startDir = new File(AppUtil.getStartDirectory(PreferenceIds.APP_EXPORT_FILE_FILTERPATH));
		// Suggests the remembered export folder plus the list name with .csv, e.g. a list named
		// Stocks gives Stocks.csv there, after sanitizeFileName.
		pathText.setText(new File(startDir, AppUtil.sanitizeFileName(fileType + ".csv")).getAbsolutePath());
		page.browseGroup.browseButton.addSelectionListener(new CsvPathBrowseListener(this, pathText));

		// Each view radio button is wired only if this page has it; listen skips keys for which
		// the page returns no widget.
		listen(PreferenceIds.DLG_EXP_TOTALS_BTN, new TopLevelPortfoliosListener(this));
		listen(PreferenceIds.DLG_EXP_PRICES_BTN, new PricesListener(this));
		listen(PreferenceIds.DLG_EXP_PRICES_FUNDS_BTN, new PricesFundsListener(this));
		listen(PreferenceIds.DLG_EXP_TRANS_BTN, new TransactionsListener(this));
		listen(PreferenceIds.DLG_EXP_TRANS_IMP_BTN, new TransactionsImportsListener(this));
		// Prices is pre-selected when the page offers it, in step with the PRICES view the
		// constructor picks for lists other than the totals one.
		Button prices = (Button) panel.getWidget(PreferenceIds.DLG_EXP_PRICES_BTN);
		if (prices != null) {
			prices.setSelection(true);
		}
		((Button) panel.getWidget(PreferenceIds.DLG_EXP_ADVANCED_BTN)).addSelectionListener(new ExportListener(this));
	}

	private void listen(PreferenceIds key, org.eclipse.swt.events.SelectionListener listener) {
		Button button = (Button) panel.getWidget(key);
		if (button != null) {
			button.addSelectionListener(listener);
		}
	}

	@Override
	protected final void validateInput() throws UserMessageException {
		// A path of only spaces counts as empty and keeps the dialog open with a message.
		String path = ((ExportOptionsPage) this.panel).browseGroup.pathText.getText().trim();
		if (path.length() == 0) {
			throw new UserMessageException("Please choose the CSV file to export to.");
		}
	}

	@Override
	protected final void commitChanges() {
		filePath = ((ExportOptionsPage) this.panel).browseGroup.pathText.getText().trim();
	}

	/**
	 * Tells the user how the export went: the error with its details, or a link to the file.
	 */
	public static void showResult(File file, boolean anyErrors, Exception caught, Shell parent) {
		if (anyErrors) {
			// With no exception the detail line is empty; with an exception whose message is null,
			// String.valueOf gives the text null.
			String[] messages = {"There was a problem exporting your data.", caught == null ? "" : String.valueOf(caught.getMessage())};
			new DetailsDialog(parent, Arrays.asList(messages), caught == null ? "" : Strings.stackTraceToString(caught)).open();
		} else {
			new ExportCompleteDialog(parent, file).open();
		}
	}
}
