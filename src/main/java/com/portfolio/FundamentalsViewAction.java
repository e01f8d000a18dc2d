package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class FundamentalsViewAction extends TargetedAction {
    public FundamentalsViewAction(ImportTarget target) {
        setText("Fundamentals"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("fundamentalsIconTB"))); //$NON-NLS-1$
        setToolTipText("Switch to the Fundamentals View"); //$NON-NLS-1$
        setTarget(target);
        // Starts unchecked, the opposite of PricesViewAction, which starts checked.
        setChecked(false);
    }

    @Override
    public final void perform() {
        // Nothing changes when no target is bound.
        if (hasTarget()) {
            ImportTarget view = (ImportTarget) target;
            view.setViewMode(view.getFundamentalsMode());
        }
    }
}
