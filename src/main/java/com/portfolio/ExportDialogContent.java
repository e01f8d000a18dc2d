/*
 * Builds the widgets of the historical export dialog: a header row with symbol and date range, a
 * browse group for the output file, three option checkboxes and an advanced-options button.
 * Widgets the dialog later fills in or attaches listeners to are registered under WidgetKey
 * entries through putWidget. The browse group is exposed as a field instead, because the dialog
 * reaches its path text and browse button directly.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class ExportDialogContent extends ControlPanel {
    /** The browse group. */
    BrowseGroup browseGroup;

    @Override
    public final void create(Composite parent) {
        // main composite
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(SwtLayouts.marginedLayout());
        composite.setLayoutData(SwtLayouts.fillBothData());
        super.control = composite;

        // information panel about quote and date range
        Composite quoteComp = new Composite(composite, SWT.NONE);
        // Four columns put both label/value pairs, symbol and range, side by side on one row.
        quoteComp.setLayout(SwtLayouts.marginedLayoutColumns(4));
        quoteComp.setLayoutData(SwtLayouts.fillHorizontalData());

        // symbol
        Label symbolLabel = new Label(quoteComp, SWT.NONE);
        symbolLabel.setText("Symbol: ");
        symbolLabel.setLayoutData(SwtLayouts.rightAlignedData());

        Label symbolValueLabel = new Label(quoteComp, SWT.NONE);
        // "JNJ" is only initial text; the dialog replaces it with the real symbol when it
        // configures itself.
        symbolValueLabel.setText("JNJ");
        symbolValueLabel.setFont(AppImages.getDefaultFont());
        symbolValueLabel.setLayoutData(SwtLayouts.rightAlignedData());
        putWidget(WidgetKey.DLG_EXP_SYMBOL_LBL, symbolValueLabel);

        // date range
        Label rangeLabel = new Label(quoteComp, SWT.NONE);
        rangeLabel.setText("Date Range: ");
        rangeLabel.setLayoutData(SwtLayouts.endAlignedData());

        Label rangeValueLabel = new Label(quoteComp, SWT.NONE);
        // "6M" is likewise replaced by the period's display name during dialog configuration.
        rangeValueLabel.setText("6M");
        rangeValueLabel.setFont(AppImages.getDefaultFont());
        rangeValueLabel.setLayoutData(SwtLayouts.endAlignedData());
        putWidget(WidgetKey.DLG_EXP_RANGE_LBL, rangeValueLabel);

        // Create the browse group
        browseGroup = new BrowseGroup(composite, "CSV Output File");
        
        // output options
        Composite optionsComp = SwtLayouts.createHeaderSection(composite, "Output Options");
        
        Button volumeButton = new Button(optionsComp, SWT.CHECK);
        volumeButton.setText("Include Volume data");
        // Volume and OHLC start checked and indicators unchecked, matching the dialog's
        // includeVolume, includeOhlc and includeIndicators defaults. Those fields change only when
        // a box is toggled, so the two sets of defaults must agree.
        volumeButton.setSelection(true);
        putWidget(WidgetKey.DLG_EXP_VOLUME_BTN, volumeButton);
        
        Button ohlcButton = new Button(optionsComp, SWT.CHECK);
        ohlcButton.setText("Include Open-High-Low-Close data");
        ohlcButton.setSelection(true);
        putWidget(WidgetKey.DLG_EXP_OHLC_BTN, ohlcButton);
        
        Button taButton = new Button(optionsComp, SWT.CHECK);
        taButton.setText("Include Technical Indicator data");
        putWidget(WidgetKey.DLG_EXP_TI_BTN, taButton);
        
        // spacer above the advanced button
        Label spacerLabel = new Label(composite, SWT.NONE);
        // An empty label that fills the row serves only as vertical space above the advanced
        // button.
        spacerLabel.setText("");
        spacerLabel.setLayoutData(SwtLayouts.fillHorizontalData());
                
		Button advancedButton = new Button(composite, SWT.PUSH);
        advancedButton.setText("Advanced Options...");
        // Registered so the dialog can attach the listener that opens the advanced CSV options.
        putWidget(WidgetKey.DLG_EXP_ADVANCED_BTN, advancedButton);
    }
}
