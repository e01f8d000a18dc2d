package com.portfolio;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A wizard dialog with one extra "Help" button on the left of the button bar. Subclasses say what
 * the button does by overriding runAction or onFinish.
 */
public class WizardHost extends WizardDialog
{
	private static final int ACTION_ID = IDialogConstants.CLIENT_ID + 1;

	public WizardHost(Shell parent, IWizard wizard)
	{
		super(parent, wizard);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		createButton(parent, ACTION_ID, IDialogConstants.HELP_LABEL, false);
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected void buttonPressed(int buttonId)
	{
		if (buttonId == ACTION_ID)
		{
			runAction();
			onFinish();
			return;
		}
		super.buttonPressed(buttonId);
	}

	/** The extra button was pressed. */
	protected void runAction()
	{
	}

	/** The extra button was pressed (the hook of the import wizard). */
	protected void onFinish()
	{
	}

	/** Sets the size of the wizard's pages. */
	public void setSize(int width, int height)
	{
		setPageSize(width, height);
	}

	/** Lays the dialog out again for the wizard's pages. */
	public void refreshPages()
	{
		if (getCurrentPage() != null)
		{
			updateSize();
		}
	}

	public void refreshButtons()
	{
		updateButtons();
	}

	/** Runs the task in the dialog's progress part; the user cannot cancel it. */
	public void run(boolean fork, IRunnableWithProgress task) throws InvocationTargetException, InterruptedException
	{
		run(fork, false, task);
	}
}
