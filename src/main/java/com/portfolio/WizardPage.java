/*
 * Base class for the sync wizard pages. createControl builds a margined root with 15-pixel
 * vertical spacing, lets the subclass fill it through buildContent, then registers it as the page
 * control.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public abstract class WizardPage extends ResourceEntry {

	public WizardPage(String key, SyncContext context) {
		super(key, context);
		
	}
	
	protected abstract void buildContent(Composite parent) ;
	
	public final SyncContext getContext() {
		// The constructor passes the SyncContext up as the model, so this cast holds for every
		// page.
		return (SyncContext) super.getModel();
	}

	@Override
	public final void createControl(Composite parent) {

		Composite pageRoot = new Composite(parent, SWT.NONE);
		GridLayout gl = SwtLayouts.marginedLayout();
		gl.verticalSpacing = 15;
		pageRoot.setLayout(gl);
		pageRoot.setLayoutData(SwtLayouts.fillHorizontalData());
		
		buildContent(pageRoot);
		
		setControl(pageRoot);
	}

}
