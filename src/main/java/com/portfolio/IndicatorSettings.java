package com.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog that asks for the periods of a technical indicator. A subclass gives the title and the
 * panel; {@link #open()} returns 0 (OK) when the user accepts.
 */
public abstract class IndicatorSettings extends Dialog {

    public IndicatorSettings(Shell parentShell) {
        super(parentShell);
    }

    /** Title of the dialog window. */
    public abstract String getTitle();

    /** Builds the panel of the dialog. */
    protected abstract Control buildPanel(Composite parent);

    /** Called when the dialog opens. */
    protected abstract void onOpen();

    /** Called when the user accepts the dialog. */
    protected abstract void onClose();

    /** Called when the user cancels the dialog. */
    protected abstract void onReset();

    /** Same as {@link #open()}. */
    public final int showDialog() {
        return open();
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(getTitle());
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        buildPanel(area);
        onOpen();
        return area;
    }

    @Override
    protected void okPressed() {
        onClose();
        super.okPressed();
    }

    @Override
    protected void cancelPressed() {
        onReset();
        super.cancelPressed();
    }
}
