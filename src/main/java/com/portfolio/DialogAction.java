package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The widgets a PortfolioItemDialog built for its action, by preference id.
 */
public class DialogAction extends WidgetRegistry {
	public final ItemAction action;

	public DialogAction(ItemAction action) {
		this.action = action;
	}

	/**
	 * A header section with a text field, showing the sample value until the dialog sets one.
	 */
	public static Text createLabeledText(Composite parent, String header, String tooltip, float sample) {
		Composite group = SwtLayouts.createHeaderSection(parent, header);
		group.setLayoutData(SwtLayouts.bottomAlignedData());
		Text text = new Text(group, SWT.BORDER);
		text.setLayoutData(SwtLayouts.fillHorizontalData());
		text.setText(Fmt.formatter.format(sample));
		if (tooltip != null) {
			text.setToolTipText(tooltip);
		}
		return text;
	}

	/** The widget of the key (the name the details dialog uses). */
	public Object getControl(Enum key) {
		return getWidget(key);
	}

}
