/*
 * Menu action that deletes the selected position by handing the request to its current target.
 */
package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: deletes the selected position.
 */
public final class PositionsPanel extends TargetedAction {
    public PositionsPanel() {
        super((byte) 0);
        setText("Delete Position..."); //$NON-NLS-1$
        setToolTipText("Delete the selected position"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("deleteIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // With no target set, choosing the item does nothing.
        if (target != null) {
            target.removeSelected();
        }
    }
}
