/*
 * Asks for the current password before protection is removed, using StandardButtonsDialog's
 * icon-and-messages layout plus a single masked text field. PasswordTextListener copies the
 * field's trimmed text into password on each edit, and getPassword returns it.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class PasswordDisableDialog extends StandardButtonsDialog {

    /**
     * Shared by all instances; the markup and line break are passed unchanged to
     * StandardButtonsDialog.
     */
    private static final List MESSAGES = new ArrayList();

    static {
        MESSAGES.add("<big>Disable Password Protection</big>");
        MESSAGES.add("To confirm that you want to remove password protection,\nplease enter your current StockMarketEye password.");
    }

    /**
     * Stays null until the field is first modified, so getPassword returns null if nothing was
     * typed.
     */
    String password;

    public PasswordDisableDialog(Shell shell) {
        super(shell, AppImages.getImage("dbPasswordDisableIcon48"), MESSAGES);
    }

    @Override
    protected final void addContent(Composite composite) {
        Text txtPassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
        txtPassword.setLayoutData(SwtLayouts.fillHorizontalData());
        txtPassword.addModifyListener(new PasswordTextListener(this, txtPassword));
    }

    public final String getPassword() {
        return password;
    }
}
