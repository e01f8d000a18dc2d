package com.portfolio;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Repaints a composite's gradient background to its new height when it is resized.
 */
final class ColorApplier implements Listener {

	private final Composite composite;
	private final Color startColor;
	private final Color endColor;

	ColorApplier(Composite composite, Color startColor, Color endColor) {
		this.composite = composite;
		this.startColor = startColor;
		this.endColor = endColor;
	}

	public void handleEvent(Event event) {
		// the start colour is at the top, the end colour at the bottom
		AppUtil.setGradientBackground(composite, startColor, endColor);
	}
}
