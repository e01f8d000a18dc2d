package com.portfolio;

public final class AlertsAction extends TargetedAction {
    public AlertsAction() {
        super((byte) 0);
        setText("Alerts Management..."); //$NON-NLS-1$
        setToolTipText("Manage the alerts set on this stock/ticker symbol."); //$NON-NLS-1$
        setIcon(ImageFactory.toDescriptor(AppImages.getImage("alertIcon"))); //$NON-NLS-1$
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
        setIcon(ImageFactory.toDescriptor(AppImages.getImage("alertIconTB"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // Without a target nothing happens. Alerts are cleared before the folder controller
        // restarts quotes.
        if (target != null) {
            ((ImportTarget) target).clearAlerts();
            FolderController fc = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
            fc.restartQuotes();
        }
    }
}
