package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.Wizard;

/**
 * A JFace wizard whose settings are fields its subclasses set, and whose pages are added in
 * createPageControls() when the dialog asks for them.
 */
public abstract class WizardBase extends Wizard
{
	protected boolean needsPreviousAndNextButtons;
	protected boolean needsProgressMonitor;
	protected ImageDescriptor defaultPageImage;
	/** The dialog showing this wizard. */
	protected WizardHost host;

	@Override
	public void setContainer(IWizardContainer container)
	{
		super.setContainer(container);
		host = container instanceof WizardHost ? (WizardHost) container : null;
	}

	@Override
	public void addPages()
	{
		if (defaultPageImage != null)
		{
			setDefaultPageImageDescriptor(defaultPageImage);
		}
		createPageControls();
	}

	/** Sets the title of the dialog window. */
	public void setTitle(String title)
	{
		setWindowTitle(title);
	}

	/** Adds the pages. */
	public abstract void createPageControls();

	@Override
	public boolean needsPreviousAndNextButtons()
	{
		return needsPreviousAndNextButtons || super.needsPreviousAndNextButtons();
	}

	@Override
	public boolean needsProgressMonitor()
	{
		return needsProgressMonitor;
	}
}
