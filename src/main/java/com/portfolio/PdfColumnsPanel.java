package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * The control panel for selecting the columns to export in the PDF dialog.
 */
public final class PdfColumnsPanel extends ControlPanel {
    /**
     * The group used for choosing the output file.
     */
    BrowseGroup outputFileChooser;
    /**
     * The currently selected column set.
     */
    ReportColumnSet selectedColumns = ReportColumnSet.VISIBLE;
    /**
     * The standard column set.
     */
    final ReportColumnSet standardColumns;

    /**
     * Create the PDF columns panel with members set.
     * 
     * @param standardColumns
     *            The standard columns.
     */
    public PdfColumnsPanel(ReportColumnSet standardColumns) {
        // Whichever set is passed here backs the second radio button, so one panel class serves
        // every report kind.
        this.standardColumns = standardColumns;
    }

    @Override
    public void create(Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(SwtLayouts.marginedLayout());
        panel.setLayoutData(SwtLayouts.fillBothData());
        super.control = panel;

        // Create the output file chooser section of the dialog
        this.outputFileChooser = new BrowseGroup(panel, "PDF Output File");

        // Create the group containing the columns selection controls
        Group printedColumnsGroup = new Group(panel, SWT.NONE);
        printedColumnsGroup.setLayout(new GridLayout());
        printedColumnsGroup.setLayoutData(SwtLayouts.fillHorizontalData());
        printedColumnsGroup.setText("Printed Columns");
        Button visibleButton = new Button(printedColumnsGroup, SWT.RADIO);
        visibleButton.setText(ReportColumnSet.VISIBLE.getTitle());
        Label visibleLabel = new Label(printedColumnsGroup, SWT.WRAP);
        visibleLabel.setText(ReportColumnSet.VISIBLE.getDescription());
        GridData visibleIndent = SwtLayouts.fillHorizontalData();
        // Indents the description 20 pixels beneath its radio button.
        visibleIndent.horizontalIndent = 20;
        visibleLabel.setLayoutData(visibleIndent);
        // The initial check state comes from selectedColumns, which starts as VISIBLE. The visible
        // button is therefore checked unless the field changed before create ran.
        if (this.selectedColumns == ReportColumnSet.VISIBLE) {
            visibleButton.setSelection(true);
        }
        visibleButton.addSelectionListener(new VisibleColumnsListener(this));
        Button standardButton = new Button(printedColumnsGroup, SWT.RADIO);
        standardButton.setText(this.standardColumns.getTitle());
        Label standardLabel = new Label(printedColumnsGroup, SWT.WRAP);
        standardLabel.setText(this.standardColumns.getDescription());
        GridData standardIndent = SwtLayouts.fillHorizontalData();
        standardIndent.horizontalIndent = 20;
        standardLabel.setLayoutData(standardIndent);
        // Enum constants compare by identity.
        if (this.selectedColumns == this.standardColumns) {
            standardButton.setSelection(true);
        }
        standardButton.addSelectionListener(new StandardColumnsListener(this));

        // Create the filler label for the advanced options button
        Label fillerLabel = new Label(panel, SWT.NONE);
        // The empty label only fills a grid cell ahead of the advanced button.
        fillerLabel.setText("");
        fillerLabel.setLayoutData(SwtLayouts.fillHorizontalData());

        // Create the advanced options button
        Button btnAdvanced = new Button(panel, SWT.PUSH);
        btnAdvanced.setText("Advanced Options...");
        // No listener is attached here. The button is registered under this id so it can be found
        // and handled elsewhere.
        putWidget(PreferenceIds.DLG_EXP_ADVANCED_BTN, btnAdvanced);
    }
}
