package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Removes the selected row after the view's confirmation.
 */
public final class RemoveSymbolAction extends TargetedAction {
    public RemoveSymbolAction() {
        super((byte) 0);
        setText("Remove Symbol"); //$NON-NLS-1$
        setToolTipText("Remove the selected symbol from this Watchlist"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("watchlistRemoveIcon"))); //$NON-NLS-1$
    }

    /**
     * Toolbar variant with the TB icon, bound to the view.
     */
    public RemoveSymbolAction(ImportTarget target) {
        this();
        setTarget(target);
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("watchlistRemoveIconTB"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            target.removeSelected();
        }
    }
}
