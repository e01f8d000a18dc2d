package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: details of the selected position (not one inside a group).
 */
public final class TotalsPanel extends TargetedAction {
    public TotalsPanel() {
        super((byte) 0);
        setText("Position Details..."); //$NON-NLS-1$
        setToolTipText("Show the details of the selected position"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("detailsIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            target.showDetailDialog();
        }
    }
}
