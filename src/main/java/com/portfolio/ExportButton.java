/*
 * The portfolio menu's export entry, with the same icon as the list export and portfolio wording;
 * perform hands off to the target's exportToFile, skipping it while target is null.
 */
package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: exports the portfolio.
 */
public final class ExportButton extends TargetedAction {
    public ExportButton() {
        super((byte) 0);
        setText("Export..."); //$NON-NLS-1$
        setToolTipText("Export this Portfolio to a CSV file"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("exportIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            target.exportToFile();
        }
    }
}
