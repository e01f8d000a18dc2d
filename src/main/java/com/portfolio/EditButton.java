/*
 * Portfolio menu action, labelled for selling or covering shares, that opens the target's edit
 * dialog.
 */
package com.portfolio;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Portfolio menu: edits the selected position.
 */
public final class EditButton extends TargetedAction {
    public EditButton() {
        super((byte) 0);
        setText("Sell Position..."); //$NON-NLS-1$
        setToolTipText("Sell or cover shares of the selected position"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("detailsIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // Does nothing until a target is set.
        if (target != null) {
            target.showEditDialog();
        }
    }
}
