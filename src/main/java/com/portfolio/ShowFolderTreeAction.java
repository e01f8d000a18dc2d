package com.portfolio;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * View menu toggle that shows or hides the folder tree of portfolios and watchlists.
 */
public class ShowFolderTreeAction extends Action {

	public ShowFolderTreeAction() {
		super("Show Folders", IAction.AS_CHECK_BOX);
		setToolTipText("Show or hide the folder tree.");
	}

	@Override
	public void run() {
		FolderController fc = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
		if (fc != null) {
			fc.setTreeVisible(isChecked());
		}
	}
}
