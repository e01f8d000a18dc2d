/*
 * Builds the body of the advanced PDF export dialog and ties its controls to the shared options
 * object. A replace checkbox gates a replacement text field and an icon checkbox, and both start
 * disabled. The listeners write straight into options: the replace listener enables or disables
 * the two controls and sets or clears the text and icon flag, the text listener copies the trimmed
 * text on each edit, and the icon listener copies the icon checkbox state.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The dialog for advanced PDF options.
 */
public final class AdvancedPdfOptionsDialog extends BaseDialog {

    /**
     * Options object passed in by the caller; the listeners change this same instance through the
     * dialog reference rather than a copy.
     */
    PdfPrintDialog options;

    /**
     * Create the dialog.
     * 
     * @param parentShell
     *            The parent shell.
     * @param options
     *            The options to update.
     */
    public AdvancedPdfOptionsDialog(Shell parentShell, PdfPrintDialog options) {
        super(parentShell, -1, "Configure the advanced PDF output options below.");
        this.options = options;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.BaseDialog#getTitle()
     */
    @Override
    public String getTitle() {
        return "PDF Export - Advanced Options";
    }

    @Override
    protected void addContent(Composite parent) {
        // Add a separator
        Label spacer = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
        spacer.setLayoutData(SwtLayouts.fillHorizontalData());

        // Create the replacement text group
        Composite replaceGroup = new Composite(parent, SWT.NONE);
        replaceGroup.setLayout(SwtLayouts.tightLayout());
        replaceGroup.setLayoutData(SwtLayouts.fillHorizontalData());
        // Checkbox to replace the text and icon
        Button chkReplace = new Button(replaceGroup, SWT.CHECK);
        chkReplace.setText("Replace TickerScope text with:");
        GridData chkReplaceData = SwtLayouts.fillHorizontalData();
        chkReplaceData.horizontalSpan = 2;
        chkReplace.setLayoutData(chkReplaceData);
        // Starts unchecked, so the text field and icon checkbox below are created disabled to
        // match; ReplaceCheckListener enables them when this box is ticked.
        chkReplace.setSelection(false);
        // Composite to contain text for the replacement
        Composite compReplaceText = new Composite(replaceGroup, SWT.NONE);
        GridLayout compLayout = SwtLayouts.noMarginLayout();
        // Indents the dependent controls by 20 pixels so they sit under the replace checkbox.
        compLayout.marginLeft = 20;
        compReplaceText.setLayout(compLayout);
        compReplaceText.setLayoutData(SwtLayouts.fillHorizontalData());
        Text txtReplaceText = new Text(compReplaceText, SWT.BORDER | SWT.SINGLE);
        txtReplaceText.setEnabled(false);
        txtReplaceText.setText("TickerScope");
        txtReplaceText.setLayoutData(SwtLayouts.fillHorizontalData());
        // Limits the replacement text to 32 characters.
        txtReplaceText.setTextLimit(32);
        // Added after setText, so the default text fires no modify event into options; each later
        // edit overwrites options.errorMessage with the trimmed text.
        txtReplaceText.addModifyListener(new ReplaceTextListener(this, txtReplaceText));
        // Checkbox for displaying the icon
        Button chkReplaceIcon = new Button(compReplaceText, SWT.CHECK);
        chkReplaceIcon.setText("Display TickerScope icon");
        chkReplaceIcon.setEnabled(false);
        // Defaults to on, matching the enabled value of true that ReplaceCheckListener restores
        // when replacement is turned off.
        chkReplaceIcon.setSelection(true);
        chkReplaceIcon.setLayoutData(SwtLayouts.fillHorizontalData());
        chkReplaceIcon.addSelectionListener(new IconCheckListener(this, chkReplaceIcon));

        // Add listener to replace checkbox
        chkReplace.addSelectionListener(new ReplaceCheckListener(this, chkReplace, txtReplaceText,
                chkReplaceIcon));
    }
}
