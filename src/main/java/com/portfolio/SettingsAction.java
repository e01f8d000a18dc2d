package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Opens the settings of the bound target's watchlist.
 */
public final class SettingsAction extends TargetedAction {
    public SettingsAction() {
        super((byte) 0);
        setText("Settings..."); //$NON-NLS-1$
        setToolTipText("Settings for this Watchlist"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("settingsIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // Does nothing until a target has been set.
        if (target != null) {
            ((ImportTarget) target).showSettings();
        }
    }
}
