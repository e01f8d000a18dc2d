/*
 * An export action for lists: perform asks the inherited target to write itself to a CSV file, and
 * does nothing while no target is set.
 */
package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Exports the list to a CSV file.
 */
public final class ExportAction extends TargetedAction {
    public ExportAction() {
        super((byte) 0);
        setText("Export..."); //$NON-NLS-1$
        setToolTipText("Export this list to a CSV file."); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("exportIcon"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        if (target != null) {
            target.exportToFile();
        }
    }
}
