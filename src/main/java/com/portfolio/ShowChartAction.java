package com.portfolio;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * View menu toggle that shows or hides the chart pane of the folder view.
 */
public class ShowChartAction extends Action {

	public ShowChartAction() {
		super("Show Chart", IAction.AS_CHECK_BOX);
		setToolTipText("Show or hide the chart.");
	}

	@Override
	public void run() {
		FolderController fc = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
		if (fc != null) {
			fc.setChartVisible(isChecked());
		}
	}
}
