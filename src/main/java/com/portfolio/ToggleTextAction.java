package com.portfolio;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;

/**
 * A tool bar item of an action whose text can be shown beside its image: the style is
 * SHOW_TEXT_STYLE to show it, 0 for the image alone.
 */
public class ToggleTextAction extends ActionContributionItem {

	public static final int SHOW_TEXT_STYLE = MODE_FORCE_TEXT;

	public ToggleTextAction(IAction action) {
		super(action);
	}

	public void setStyle(int style) {
		setMode(style);
	}
}
