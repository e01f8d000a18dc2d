package com.portfolio;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

/**
 * A JFace tool bar manager for a flat tool bar: items are added first, then create builds the
 * tool bar in its parent.
 */
public class ToolBarBuilder extends ToolBarManager {

	public ToolBarBuilder() {
		super(SWT.FLAT | SWT.RIGHT);
	}

	public ToolBar create(Composite parent) {
		return createControl(parent);
	}

	/**
	 * The action goes on as a ToggleTextAction, whose text style the caller may set afterwards.
	 */
	public void addItem(IAction action) {
		add(new ToggleTextAction(action));
	}

	public void addItem(IContributionItem item) {
		add(item);
	}
}
