package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class AlertsAction extends TargetedAction {
    public AlertsAction() {
        super((byte) 0);
        setText("Alerts Management..."); //$NON-NLS-1$
        setToolTipText("Manage the alerts set on this stock/ticker symbol."); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("alertIcon"))); //$NON-NLS-1$
    }

    /**
     * Toolbar variant. It runs the menu constructor first, then replaces the text and icon with
     * the short label and TB icon, and binds the target.
     */
    public AlertsAction(ImportTarget target) {
        this();
        setText("Alerts"); //$NON-NLS-1$
        setToolTipText("Manage the alerts set on this stock/ticker symbol."); //$NON-NLS-1$
        setTarget(target);
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("alertIconTB"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // Without a target nothing happens.
        if (target != null) {
            ((ImportTarget) target).showAlertManager();
        }
    }
}
