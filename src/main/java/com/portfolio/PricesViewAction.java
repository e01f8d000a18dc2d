package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class PricesViewAction extends TargetedAction {
    public PricesViewAction(ImportTarget target) {
        setText("Prices"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("pricesIconTB"))); //$NON-NLS-1$
        setToolTipText("Switch to the Prices View"); //$NON-NLS-1$
        setTarget(target);
        // Starts checked, unlike FundamentalsViewAction, which starts unchecked.
        setChecked(true);
    }

    @Override
    public final void perform() {
        // Nothing changes when no target is bound.
        if (hasTarget()) {
            ImportTarget view = (ImportTarget) target;
            view.setViewMode(view.getPricesMode());
        }
    }
}
