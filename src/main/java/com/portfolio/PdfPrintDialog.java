/*
 * Print-to-PDF dialog in which the user picks report columns through a PdfColumnsPanel and an
 * output file path. The constructor installs the panel and builds the dialog. initializeFields
 * then wires the path text, browse button and advanced button to three listener classes, which
 * share state with the dialog through the package-private baseName and outputPath fields. Callers
 * read the chosen path with getOutputPath and the column selection with getSettings.
 */
package com.portfolio;

import java.io.File;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class PdfPrintDialog extends BaseDialog2 {

	String baseName;
	String outputPath;
	private WatchlistType reportType;
	
	String errorMessage = null;
	boolean enabled = true;
	
	/**
	 * @return the outputPath
	 */
	public final String getOutputPath() {
		return outputPath;
	}
	
	/**
	 * @return the error message
	 */			
	public final String getErrorMessage() {
		return this.errorMessage;
	}
	
	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * @return the reportColumns
	 */
	public final ReportColumnSet getSettings() {
		// The cast holds because the constructor installs a PdfColumnsPanel as the panel.
		return ((PdfColumnsPanel) this.panel).selectedColumns;
	}

	/**
	 * Constructs a new print dialog.
	 * @param shell
	 * @param baseName
	 * @param settings
	 * @param reportType
	 */
	public PdfPrintDialog(final Shell shell, String baseName, 
			ReportColumnSet settings, WatchlistType reportType) {
		super(shell);
		this.baseName = baseName;
		this.reportType = reportType;
		this.panel = new PdfColumnsPanel(settings);
        buildDialog();
	}

	@Override
	protected final Point getInitialSize() {
		return new Point(425, 420);
	}

    @Override
    public final String getTitle() {
    	return "Print " + this.reportType.toString() + " to a PDF file";
    }
    
    @Override
	public final void initializeFields() {
    	setTitleImage(AppImages.getImage("printIcon64"));
    	setTitle("Print your " + this.reportType.toString() + " to a PDF file");
		setMessage("You can print your " + this.reportType.toString() 
				+ " to a PDF file which can then be sent to a printer or kept for "
				+ "later viewing.", IMessageProvider.NONE);
        
        final PdfPrintDialog cls = this;
        
        // Get the Text
        final Text pathText = ((PdfColumnsPanel) this.panel).outputFileChooser.pathText;
        // The modify listener is attached before the default path is written, so the setText call
        // below already fires it and outputPath starts out with the default path rather than null.
        pathText.addModifyListener(new PdfPathModifyListener(cls, pathText));
        
        // Set the default file name
        final String outputFilePath = AppUtil.getStartDirectory(PreferenceIds.APP_PRINT_FILE_FILTERPATH);
        final File defaultNamePath = new File(outputFilePath);
        // The default path is the remembered print directory joined with baseName plus .pdf after
        // sanitizeFileName, made absolute.
        pathText.setText(new File(defaultNamePath, 
        		AppUtil.sanitizeFileName(baseName + ".pdf")).getAbsolutePath());
        
        // Listen to the browse selection
        ((PdfColumnsPanel) this.panel).outputFileChooser.browseButton.addSelectionListener(
        		new PdfBrowseSelectionListener(cls, pathText));
        
        // Listen to the advanced PDF options
        final Button advancedButton = (Button) this.panel.getWidget(
        		PreferenceIds.DLG_EXP_ADVANCED_BTN);
        advancedButton.addSelectionListener(new PdfAdvancedSelectionListener(cls));
	}

	/**
	 * No input checks and nothing to commit; callers read the results through the getters instead.
	 */
	@Override
	protected final void validateInput() throws UserMessageException {}

    @Override
	protected final void commitChanges() {}
}
