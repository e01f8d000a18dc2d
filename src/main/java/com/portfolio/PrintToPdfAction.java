package com.portfolio;
import org.eclipse.jface.resource.ImageDescriptor;

public final class PrintToPdfAction extends TargetedAction {
    public PrintToPdfAction() {
        super((byte) 0);
        setText("Print to PDF..."); //$NON-NLS-1$
        setToolTipText("Print this list to a PDF file."); //$NON-NLS-1$
        setIcon(ImageDescriptor.createFromImage(AppImages.getImage("printIcon16"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // There is no null check here, so a target must be set before this runs.
        target.printToPdf();
    }
}
