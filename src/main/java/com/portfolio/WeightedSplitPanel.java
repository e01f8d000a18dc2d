package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

/**
 * A left and a right pane side by side in a sash form, inside a root composite.
 */
public class WeightedSplitPanel {
	public final Composite root;
	public final SashForm sash;
	public final Composite left;
	public final Composite right;

	public WeightedSplitPanel(Composite parent) {
		root = new Composite(parent, SWT.NONE);
		root.setLayout(SwtLayouts.noMarginLayout());
		sash = new SashForm(root, SWT.HORIZONTAL);
		sash.setLayoutData(SwtLayouts.fillBothData());
		left = new Composite(sash, SWT.NONE);
		right = new Composite(sash, SWT.NONE);
	}

	public final void setWeights(int[] weights) {
		sash.setWeights(weights);
	}

	/**
	 * False shows only the left pane; true shows both panes (SearchPanel: the search results on
	 * the right are shown).
	 */
	public final void setLeftMaximized(boolean showBoth) {
		sash.setMaximizedControl(showBoth ? null : left);
	}
}
