package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Edits the selected row in the detail dialog.
 */
public final class EditItemAction extends TargetedAction {
    public EditItemAction() {
        super((byte) 0);
        setText("Edit Symbol..."); //$NON-NLS-1$
        setToolTipText("Edit the selected stock/ticker symbol"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("detailsIcon"))); //$NON-NLS-1$
    }

    /**
     * Toolbar variant with the short label and the TB icon, bound to the view.
     */
    public EditItemAction(ImportTarget target) {
        this();
        setText("Edit"); //$NON-NLS-1$
        setTarget(target);
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("detailsIconTB"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            target.showDetailDialog();
        }
    }
}
