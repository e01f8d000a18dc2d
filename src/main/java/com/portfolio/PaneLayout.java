package com.portfolio;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * Layout of the folder-tree pane: its control (the tree) fills the whole pane.
 */
public class PaneLayout extends Layout {

	@Override
	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		Point size = new Point(0, 0);
		for (Control child : composite.getChildren()) {
			Point childSize = child.computeSize(wHint, hHint, flushCache);
			size.x = Math.max(size.x, childSize.x);
			size.y = Math.max(size.y, childSize.y);
		}
		return size;
	}

	@Override
	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		for (Control child : composite.getChildren()) {
			child.setBounds(area);
		}
	}
}
