/*
 * Builds a dialog with an editable combo of index symbols and keeps the public symbol field as its
 * result, which callers read after OK. The field's default matches the combo's initial selection.
 * A modify listener then keeps the field in step with whatever the user picks or types, trimmed
 * and upper-cased.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

public final class ComparatorSettings extends IndicatorSettings {
    /**
     * Matches the entry that buildPanel selects at index 2. This matters because that initial
     * select happens before the listener is attached, so confirming without edits still yields
     * this value.
     */
    public String symbol = "^GSPC";

    public ComparatorSettings(final Shell parent) {
        super(parent);
    }

    public final String getTitle() {
        return "Add Comparison Symbol";
    }

    protected final Control buildPanel(final Composite parent) {
        final Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(SwtLayouts.marginedLayout());
        container.setLayoutData(SwtLayouts.fillBothData());
        final Group settings = new Group(container, SWT.NONE);
        settings.setText("Comparison Symbol");
        settings.setFont(AppImages.getDefaultFont());
        settings.setLayout(SwtLayouts.marginedLayout());
        settings.setLayoutData(SwtLayouts.fillBothData());
        final Combo _COMBOSymbol = new Combo(settings, SWT.BORDER);
        _COMBOSymbol.setLayoutData(SwtLayouts.fillHorizontalData());
        _COMBOSymbol.add("^DJI");
        _COMBOSymbol.add("^IXIC");
        _COMBOSymbol.add("^GSPC");
        _COMBOSymbol.add("^RUT");
        _COMBOSymbol.add("^GSPTSE");
        _COMBOSymbol.add("^FTSE");
        _COMBOSymbol.add("^AORD");
        _COMBOSymbol.add("^GDAXI");
        _COMBOSymbol.add("^FCHI");
        _COMBOSymbol.add("^SSMI");
        _COMBOSymbol.add("^HSI");
        _COMBOSymbol.add("^N225");
        // Index 2 is ^GSPC, the same as the field's default.
        _COMBOSymbol.select(2);
        int txtLen = _COMBOSymbol.getText().length();
        // A selection range whose start and end both equal the text length selects nothing and
        // puts the caret at the end. Typing then appends to the symbol instead of replacing it.
        _COMBOSymbol.setSelection(new Point(txtLen, txtLen));
        // Attached after select(2), so the listener only sees user changes. The field default
        // covers the starting text.
        _COMBOSymbol.addModifyListener(new ComparatorSymbolListener(this, _COMBOSymbol));
        return container;
    }

    protected final void onOpen() {
    }

    protected final void onClose() {
    }

    protected final void onReset() {
    }
}
