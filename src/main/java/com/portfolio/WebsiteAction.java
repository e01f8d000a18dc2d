package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Menu action that opens the home page; it uses the same help icon as the user's guide action.
 */
public final class WebsiteAction extends TargetedAction {
    public WebsiteAction() {
        super((byte) 0);
        setText("Quoteboard website..."); //$NON-NLS-1$
        setToolTipText("Go to the Quoteboard website."); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("helpIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // the installation UUID is looked up here; its value is not used
    	Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
        // The page opens only after the installation UUID lookup above has run.
        PlatformUtil.openHomePage();
    }
}
