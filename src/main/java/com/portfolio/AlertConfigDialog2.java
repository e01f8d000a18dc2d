package com.portfolio;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/** The dialog used to configure a RaisedAlertRow. */
public final class AlertConfigDialog2
    extends AlertDialogBase
{
    /**
     * Holds the widgets under PreferenceIds keys; populate, validate and saveValues look them up there.
     */
    private AlertSettingsPanel panel;

    /** Alert being editted. */
    RaisedAlertRow alert;

    /** Instantiate the dialog with the specified row of the table. */
    public AlertConfigDialog2(Shell parentShell, RaisedAlertRow a, QuoteColumn[] columnSet) {
        super(parentShell);
        this.alert = a;
        this.startColumn = a.getColumn();
        this.startComparator = a.getComparator();

        this.panel = new AlertSettingsPanel(columnSet);
    }

    /** Get the title of this dialog. */
    @Override
    public final String getTitle() { return "Configure Alert"; }

    /** Creates the control and it's children. */
    @Override
    protected final Control createPanel(Composite parent)
    {
        panel.create(parent);
        Control configPanel = panel.getControl();

        return configPanel;
    }

    /** Populate the controls' values. */
    @Override
    protected final void populate()
    {
        {
            Label static_symbolTxt = (Label)this.panel.getWidget(PreferenceIds.DLG_ALERTCONFIG_SYMBOL_LBL);
            static_symbolTxt.setText(this.alert.getSymbol());
        }
        {
            EnumCombo colComboBox = (EnumCombo)this.panel.getWidget(PreferenceIds.DLG_ALERTCONFIG_COL_COMBO);
            // The stored column string must match a QuoteColumn constant name, or valueOf throws
            // IllegalArgumentException.
            QuoteColumn currentCol =  QuoteColumn.valueOf(this.alert.getColumn());
            colComboBox.selectEnum(currentCol);
            // Listeners are added after the initial selection is made.
            colComboBox.addSelectionListener(new AlertColumnListener(this, colComboBox));
        }
        {
            EnumCombo cmpComboBox = (EnumCombo)this.panel.getWidget(PreferenceIds.DLG_ALERTCONFIG_COMP_COMBO);
            cmpComboBox.selectEnum(this.alert.getComparatorEnum());
            cmpComboBox.addSelectionListener(new AlertComparatorListener(this, cmpComboBox));
        }
        {
            // A null value leaves the text field empty.
            if(null != this.alert.getValue()) {
                Text valTxt = (Text)this.panel.getWidget(PreferenceIds.DLG_ALERTCONFIG_VAL_TXT);
                Double value = this.alert.getValue();
                String text = Fmt.formatter.format(value);
                valTxt.setText(text);
            }
        }
    }

    /** Validate the alert mutation. */
    @Override
    protected final void validate()
        throws UserMessageException
    {
        Text valTxt = (Text)this.panel.getWidget(PreferenceIds.DLG_ALERTCONFIG_VAL_TXT);
        try {
            String value = valTxt.getText();
            // Only checks that the text parses; the result is discarded and saveValues parses it
            // again as a double.
            NumberParser.parseFloat(value);
        } catch (NumberFormatException forNumber) {
            throw new UserMessageException("'Value' does not contain a valid number.");
        }
    }

    /** Saves any necessary values from the panel. */
    @Override
    protected final void saveValues() {
        Text valTxt = (Text)this.panel.getWidget(PreferenceIds.DLG_ALERTCONFIG_VAL_TXT);
        // Relies on validate having accepted the text first.
        this.alert.setValue( NumberParser.parseDouble(valTxt.getText()));
    }

    /** Column and comparison before editing; the combos change the alert at once. */
    private final String startColumn;
    private final String startComparator;

    /** Cancel or closing the window puts back the column and comparison the combos changed. */
    @Override
    public final boolean close() {
        if (getReturnCode() != OK) {
            this.alert.setColumn(this.startColumn);
            this.alert.setComparator(this.startComparator);
        }
        return super.close();
    }

    /** Indicates whether the dialog should be blocking or not. */
    @Override
    protected final boolean isBlocking() { return true; }
}
