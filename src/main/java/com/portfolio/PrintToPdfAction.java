package com.portfolio;

public final class PrintToPdfAction extends TargetedAction {
    public PrintToPdfAction() {
        super((byte) 0);
        setText("Print to PDF..."); //$NON-NLS-1$
        setToolTipText("Print this list to a PDF file."); //$NON-NLS-1$
        setIcon(ImageFactory.toDescriptor(AppImages.getImage("printIcon16"))); //$NON-NLS-1$
    }

    @Override
    public final void perform() {
        // There is no null check here, so a target must be set before this runs.
        target.printToPdf();
    }
}
