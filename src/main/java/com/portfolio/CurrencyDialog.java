/*
 * Modal picker that lists the base currency names in a single-selection list, preselects the
 * currency passed in and exposes the result through getCurrency. CurrencyListListener writes the
 * currency field on each selection, and on a double-click or Enter it closes the dialog with OK.
 */
package com.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public final class CurrencyDialog extends Dialog {
    /**
     * Package-private so CurrencyListListener can replace it and read currencyList. It holds the
     * latest selection, not only one confirmed with OK.
     */
    Currency currency;
    List currencyList;

    public CurrencyDialog(Shell shell, Currency currency) {
        super(shell);
        // Adds resizing to the default style bits instead of replacing them.
        setShellStyle(getShellStyle() | SWT.RESIZE);
        this.currency = currency;
    }

    public final Currency getCurrency() {
        return currency;
    }

    @Override
    protected final void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Select Currency");
        shell.setImages(AppImages.getLogoImages());
        shell.setSize(300, 400);
    }

    @Override
    protected final void initializeBounds() {
        // Centres after the superclass has set the shell's bounds, so the final size is the one
        // that gets centred.
        super.initializeBounds();
        AppUtil.centerOnParent(getShell());
    }

    @Override
    protected final Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        Composite textArea = new Composite(composite, SWT.NONE);
        textArea.setLayout(SwtLayouts.noMarginLayout());
        textArea.setLayoutData(SwtLayouts.fillHorizontalData());

        Label lbl = new Label(textArea, SWT.NONE);
        lbl.setText("Select a currency from the list below.");

        currencyList = new List(composite, SWT.V_SCROLL | SWT.SINGLE
                | SWT.BORDER);
        currencyList.setToolTipText("Select the currency of this Portfolio.");
        currencyList.setItems(Currency.getBaseNames());

        // Runs after setItems, because indexOf searches the items just loaded. If the current
        // label is not among the base names, indexOf gives -1 and no item ends up selected.
        int index = currencyList.indexOf(currency.getLabel());
        currencyList.setSelection(index);
        currencyList.setTopIndex(index);

        currencyList.addSelectionListener(new CurrencyListListener(this));
        GridData listData = SwtLayouts.fillBothData();
        // heightHint sets a preferred list height, while the fill data still lets the list grow
        // with the resizable shell.
        listData.heightHint = 100;
        currencyList.setLayoutData(listData);

        return composite;
    }

    // lets the list listener reset the inherited return code
    void clearReturnCode() {
        setReturnCode(OK);
    }
}
