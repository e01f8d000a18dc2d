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
     * Starts as the currency passed in and is replaced only when the list listener sees a
     * selection.
     */
    Currency currency;
    List currencyList;

    public CurrencyDialog(Shell shell, Currency currency) {
        super(shell);
        this.d = this.d() | SWT.RESIZE;
        this.currency = currency;
    }

    public final Currency getCurrency() {
        return currency;
    }

    @Override
    protected final void a(Shell shell) {
        super.a(shell);
        shell.setText("Select Currency");
        shell.setImages(AppImages.getLogoImages());
        shell.setSize(300, 400);
    }

    @Override
    protected final void g_() {
        super.g_();
        AppUtil.centerOnParent(this.a_3);
    }

    @Override
    protected final Control a_(Composite parent) {
        Composite composite = (Composite) super.a_(parent);

        Composite textArea = new Composite(composite, SWT.NONE);
        textArea.setLayout(SwtLayouts.noMarginLayout());
        textArea.setLayoutData(SwtLayouts.fillHorizontalData());

        Label lbl = new Label(textArea, SWT.NONE);
        lbl.setText("Select a currency from the list below.");

        currencyList = new List(composite, SWT.V_SCROLL | SWT.SINGLE
                | SWT.BORDER);
        currencyList.setToolTipText("Select the currency of this Portfolio.");
        currencyList.setItems(Currency.getBaseNames());

        // The list holds base names but is searched by label, so the two must be the same strings.
        // An unknown label gives -1, which setSelection ignores, leaving nothing selected.
        int index = currencyList.indexOf(currency.getLabel());
        currencyList.setSelection(index);
        currencyList.setTopIndex(index);

        currencyList.addSelectionListener(new CurrencyListListener(this));
        GridData listData = SwtLayouts.fillBothData();
        listData.heightHint = 100;
        currencyList.setLayoutData(listData);

        return composite;
    }

    // lets the list listener reset the inherited return code
    void clearReturnCode() {
        this.e = 0;
    }
}
