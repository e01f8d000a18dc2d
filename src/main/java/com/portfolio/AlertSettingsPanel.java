/*
 * Builds the alert editor: a margined panel holding one "Alert Settings" group whose four-column
 * grid shows symbol, column, comparison and value. Each column is a tight composite with a caption
 * above its widget. Every widget is registered under a PreferenceIds key, and AlertConfigDialog2
 * finds them there to populate, validate and save. create stores the outer panel as the control
 * that getControl returns.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class AlertSettingsPanel
    extends ControlPanel
{
    /**
     * Columns offered in the column combo; they come from the dialog's caller.
     */
    private QuoteColumn[] columns;

    public AlertSettingsPanel(QuoteColumn[] columnSet) {
        this.columns = columnSet;
    }

    @Override
    public final void create(Composite parent)
    {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(SwtLayouts.wideMarginLayout());
        panel.setLayoutData(SwtLayouts.fillBothData());
        // Set before the children are built so getControl returns this outer panel.
        this.control = panel;

        // alert box
        {
            Group alertGroup = new Group(panel, SWT.NONE);
            alertGroup.setLayout(SwtLayouts.wideMarginLayout());
            alertGroup.setLayoutData(SwtLayouts.fillHorizontalData());
            alertGroup.setText("Alert Settings");
            {
                Composite alertGroupComp = new Composite(alertGroup, SWT.NONE);
                // Four columns, one per field, so the symbol, column, comparison and value sit
                // side by side.
                GridLayout layout = SwtLayouts.columnsLayout(4);
                // 20 pixels between the field columns.
                layout.horizontalSpacing = 20;
                alertGroupComp.setLayout(layout);
                alertGroupComp.setLayoutData(SwtLayouts.fillHorizontalData());

                    // symbol
                    Composite columnlet1 = new Composite(alertGroupComp, SWT.NONE);
                    columnlet1.setLayout(SwtLayouts.tightLayout());
                    columnlet1.setLayoutData(SwtLayouts.fillBothData());
                    {
                        Label labelLabel = new Label(columnlet1, SWT.NONE);
                        labelLabel.setText("Symbol");
                        labelLabel.setLayoutData(SwtLayouts.bottomData());
                        // The caption is registered even though the dialog never reads it back.
                        this.putWidget(PreferenceIds.DLG_ALERTCONFIG_SYMBOL_STATIC, labelLabel);

                        Label label = new Label(columnlet1, SWT.NONE);
                        label.setFont(AppImages.getDefaultFont());
                        // Left empty here; AlertConfigDialog2.populate fills in the alert's
                        // symbol.
                        label.setText("");
                        GridData valueLabelData = SwtLayouts.centerBothData();
                        // Centred vertically like the combos, but left-aligned so a short symbol
                        // starts under its caption.
                        valueLabelData.horizontalAlignment = SWT.BEGINNING;
                        label.setLayoutData(valueLabelData);
                        this.putWidget(PreferenceIds.DLG_ALERTCONFIG_SYMBOL_LBL, label);
                    }

                    // column
                    Composite columnlet3 = new Composite(alertGroupComp, SWT.NONE);
                    columnlet3.setLayout(SwtLayouts.tightLayout());
                    columnlet3.setLayoutData(SwtLayouts.fillBothData());
                    {
                        Label label = new Label(columnlet3, SWT.NONE);
                        label.setText("Column");
                        label.setLayoutData(SwtLayouts.bottomData());
                        this.putWidget(PreferenceIds.DLG_ALERTCONFIG_COL_LBL, label);

                        // LAST_PRICE is passed as the default, with the choices limited to the
                        // given column set; populate then selects the alert's own column.
                        EnumCombo colCombo = new EnumCombo(columnlet3,
                                                           QuoteColumn.LAST_PRICE,
                                                           columns );
                        colCombo.setLayoutData(SwtLayouts.centerBothData());
                        this.putWidget(PreferenceIds.DLG_ALERTCONFIG_COL_COMBO, colCombo);
                    }

                    // comparison
                    Composite columnlet5 = new Composite(alertGroupComp, SWT.NONE);
                    columnlet5.setLayout(SwtLayouts.tightLayout());
                    columnlet5.setLayoutData(SwtLayouts.fillBothData());
                    {
                        Label label = new Label(columnlet5, SWT.NONE);
                        label.setText("Comparison");
                        label.setLayoutData(SwtLayouts.bottomData());
                        this.putWidget(PreferenceIds.DLG_ALERTCONFIG_COMP_LBL, label);

                        // GREATER_THAN is passed as the default; populate then selects the alert's
                        // own comparator.
                        EnumCombo compareCombo = new EnumCombo(columnlet5, ComparatorType.GREATER_THAN);
                        compareCombo.setLayoutData(SwtLayouts.centerBothData());
                        this.putWidget(PreferenceIds.DLG_ALERTCONFIG_COMP_COMBO, compareCombo);
                    }

                    // value
                    Composite columnlet7 = new Composite(alertGroupComp, SWT.NONE);
                    columnlet7.setLayout(SwtLayouts.tightLayout());
                    columnlet7.setLayoutData(SwtLayouts.fillBothData());
                    {
                        Label valLabel = new Label(columnlet7, SWT.NONE);
                        valLabel.setText("Value");
                        valLabel.setLayoutData(SwtLayouts.bottomData());
                        this.putWidget(PreferenceIds.DLG_ALERTCONFIG_VAL_LBL, valLabel);

                        Text valTxt = new Text(columnlet7, SWT.BORDER);
                        GridData valDat = SwtLayouts.centerBothData();
                        // At least 100 pixels wide so the value field stays usable when it is
                        // empty.
                        valDat.minimumWidth = 100;
                        valTxt.setLayoutData(valDat);
                        this.putWidget(PreferenceIds.DLG_ALERTCONFIG_VAL_TXT, valTxt);
                    }
            }
        }
    }
}
