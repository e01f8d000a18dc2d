package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Menu action that opens the user's guide; it uses the same help icon as the website action.
 */
public final class UserGuideAction extends TargetedAction {
    public UserGuideAction() {
        super((byte) 0);
        setText("User's Guide..."); //$NON-NLS-1$
        setToolTipText("Read the User's Guide."); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("helpIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // the installation UUID is looked up here; its value is not used
    	Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
        // The guide opens only after the installation UUID lookup above has run.
        PlatformUtil.openUsersGuide();
    }
}
