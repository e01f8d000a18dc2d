/*
 * Shows one radio button for each index of the matching DELIMITERS and DELIMITER_NAMES arrays,
 * plus an optional check box for formatted values. okPressed copies the choices back into the
 * CsvOptionsBase passed in, so the caller sees them through that same object. Only okPressed
 * writes to the options.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * The advanced CSV options: the delimiter and, for view exports, whether values are written
 * formatted. The options are changed when the dialog is closed with OK.
 */
public final class CsvAdvancedDialog extends BaseDialog {
    /**
     * Indexes line up with DELIMITER_NAMES and delimiterButtons, so a new delimiter needs a name
     * at the same index.
     */
    private static final char[] DELIMITERS = {',', ';', '\t'};
    private static final String[] DELIMITER_NAMES = {"Comma (,)", "Semicolon (;)", "Tab"};

    private CsvOptionsBase options;
    private boolean showFormatOption;
    private Button[] delimiterButtons = new Button[DELIMITERS.length];
    private Button formatButton;

    /**
     * @param showFormatOption
     *            true to offer the choice of formatted values
     */
    public CsvAdvancedDialog(Shell parentShell, CsvOptionsBase options, boolean showFormatOption) {
        super(parentShell, -1, "Configure the advanced CSV output options below.");
        this.options = options;
        this.showFormatOption = showFormatOption;
    }

    @Override
    public String getTitle() {
        return "CSV Export - Advanced Options";
    }

    @Override
    protected void addContent(Composite parent) {
        Label spacer = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        spacer.setLayoutData(SwtLayouts.fillHorizontalData());

        Composite delimiters = SwtLayouts.createHeaderSection(parent, "Delimiter between values");
        for (int i = 0; i < DELIMITERS.length; i++) {
            delimiterButtons[i] = new Button(delimiters, SWT.RADIO);
            delimiterButtons[i].setText(DELIMITER_NAMES[i]);
            // If the current delimiter is none of the three, no radio button starts selected.
            delimiterButtons[i].setSelection(options.delimiter == DELIMITERS[i]);
        }

        if (showFormatOption) {
            formatButton = new Button(parent, SWT.CHECK);
            formatButton.setText("Write values formatted as displayed");
            formatButton.setSelection(options.formatted);
        }
    }

    @Override
    protected void okPressed() {
        // With no radio button selected, the delimiter keeps its old value.
        for (int i = 0; i < DELIMITERS.length; i++) {
            if (delimiterButtons[i].getSelection()) {
                options.delimiter = DELIMITERS[i];
            }
        }
        // formatButton stays null when the option was not offered, so the formatted flag is left
        // unchanged.
        if (formatButton != null) {
            options.formatted = formatButton.getSelection();
        }
        // The widgets are read before control passes to the base okPressed.
        super.okPressed();
    }
}
