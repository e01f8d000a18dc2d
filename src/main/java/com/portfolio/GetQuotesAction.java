package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class GetQuotesAction extends TargetedAction {
    public GetQuotesAction() {
        super((byte) 0);
        setText("Get Quotes"); //$NON-NLS-1$
        setToolTipText("Get the most recent price quotes"); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("refreshIcon"))); //$NON-NLS-1$
    }

    /**
     * Toolbar variant. It repeats the menu text and tooltip, binds the target and swaps in the TB
     * refresh icon.
     */
    public GetQuotesAction(ImportTarget target) {
        this();
        setText("Get Quotes"); //$NON-NLS-1$
        setToolTipText("Get the most recent price quotes"); //$NON-NLS-1$
        setTarget(target);
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("refreshIconTB"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // Without a target this does nothing.
        if (target != null) {
            ((ImportTarget) target).refreshQuotes();
        }
    }
}
