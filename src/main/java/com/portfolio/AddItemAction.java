package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Adds a symbol to the list through the add dialog.
 */
public final class AddItemAction extends TargetedAction {
    public AddItemAction() {
        super((byte) 0);
        setText("Add Symbol..."); //$NON-NLS-1$
        setToolTipText("Add a stock/ticker symbol to this Watchlist"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("watchlistAddIcon"))); //$NON-NLS-1$
    }

    /**
     * Toolbar variant with the short label and the TB icon, bound to the view.
     */
    public AddItemAction(ImportTarget target) {
        this();
        setText("Add"); //$NON-NLS-1$
        setTarget(target);
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("watchlistAddIconTB"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            target.showAddDialog();
        }
    }
}
