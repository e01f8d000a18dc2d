/*
 * Collects a new password, its confirmation and a hint through PasswordSetupPage, and
 * validateInput checks them before they are accepted. The checks run in order (match, then length,
 * then white space), so only the first rule that fails is reported.
 */
package com.portfolio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public final class PasswordEnableDialog extends BaseDialog2 {
    /**
     * \s covers ASCII white space such as tab and newline, and \p{Z} adds Unicode separators such
     * as the no-break space, so find() rejects any one of them anywhere in the password.
     */
    private static final Pattern WHITESPACE_PATTERN = Pattern.compile("[\\p{Z}\\s]");

    /**
     * These start as empty strings so validateInput can call equals and length before anything has
     * been typed.
     */
    String password = "";
    String confirmation = "";
    /**
     * hint has no initial value, so getHint returns null unless something sets it.
     */
    String hint;

    public PasswordEnableDialog(Shell shell) {
        super(shell);
        this.panel = new PasswordSetupPage(this);
    }

    public final String getPassword() {
        return password;
    }

    public final String getHint() {
        return hint;
    }

    @Override
    protected final Point getInitialSize() {
        return new Point(425, 425);
    }

    @Override
    public final String getTitle() {
        return "Enable Password Protection";
    }

    @Override
    public final void configure() {
        setTitleImage(AppImages.getImage("dbPasswordEnableIcon48"));
        setTitle("Enable Password Protection");
        setMessage("When password protection is enabled, you will be required to enter your password when starting StockMarketEye.", IMessageProvider.NONE);
    }

    @Override
    protected final void validateInput() throws UserMessageException {
        if (!this.password.equals(this.confirmation)) {
            throw new UserMessageException("The StockMarketEye password and confirmation do not match.");
        } else if (password.length() < 6 || password.length() > 48) {
            throw new UserMessageException("The password must be between 6 and 48 characters.");
        }
        Matcher m = WHITESPACE_PATTERN.matcher(password);
        if (m.find()) {
            throw new UserMessageException("The password may not contain spaces or other white space characters.");
        }
    }

    @Override
    protected final void commitChanges() {
    }
}
