package com.portfolio;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Edit dialog with a title area: the subclass builds its panel, fills it from the edited object,
 * checks the input when OK is pressed and then saves it. A check that fails shows its message and
 * keeps the dialog open.
 */
public abstract class AlertDialogBase extends TitleAreaDialog {

	public AlertDialogBase(Shell parentShell) {
		super(parentShell);
		setBlockOnOpen(isBlocking());
	}

	public abstract String getTitle();

	protected abstract Control createPanel(Composite parent);

	protected abstract void populate();

	protected abstract void validate() throws UserMessageException;

	protected abstract void saveValues();

	protected abstract boolean isBlocking();

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(getTitle());
		newShell.setImages(AppImages.getLogoImages());
	}

	@Override
	public Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		setTitle(getTitle());
		setTitleImage(AppImages.getImage("alertConfigDialogIcon")); //$NON-NLS-1$
		setMessage("Choose the column, the comparison and the value that raise the alert.", IMessageProvider.NONE); //$NON-NLS-1$
		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Control panel = createPanel(area);
		populate();
		return panel;
	}

	@Override
	protected void okPressed() {
		try {
			validate();
		} catch (UserMessageException ex) {
			new BaseDialog(getShell(), SWT.ICON_ERROR, ex.getMessages()).open();
			return;
		}
		saveValues();
		super.okPressed();
	}
}
