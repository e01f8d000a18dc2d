package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

/**
 * The content pane above a secondary pane (the chart) in a vertical sash form, inside a root
 * composite.
 */
public class SplitPanel {
	public final Composite root;
	public final SashForm sash;
	public final Composite content;
	public final Composite secondary;

	public SplitPanel(Composite parent) {
		root = new Composite(parent, SWT.NONE);
		root.setLayout(SwtLayouts.noMarginLayout());
		sash = new SashForm(root, SWT.VERTICAL);
		sash.setLayoutData(SwtLayouts.fillBothData());
		content = new Composite(sash, SWT.NONE);
		secondary = new Composite(sash, SWT.NONE);
		secondary.setLayout(SwtLayouts.noMarginLayout());
	}
}
