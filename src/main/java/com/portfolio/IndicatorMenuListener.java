/*
 * Opens the indicators popup right under its tool item. The item's bounds are relative to the
 * toolbar, so the bottom-left corner (x, y + height) is converted with toDisplay before
 * setLocation; an item at x=120, y=2, height=24 gives toolbar point (120, 26), which is then
 * mapped to screen coordinates.
 */
package com.portfolio;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Shows the indicators menu when an indicator button is selected.
 */
final class IndicatorMenuListener implements Listener {

  private ToolItem item;
  private ToolBar bar;
  private Menu menu;

  IndicatorMenuListener(ToolItem item, ToolBar bar, Menu menu) {
    this.item = item;
    this.bar = bar;
    this.menu = menu;
  }

  public final void handleEvent(Event e) {
    Rectangle bounds = item.getBounds();
    Point location = new Point(bounds.x, bounds.y + bounds.height);
    location = bar.toDisplay(location);
    menu.setLocation(location.x, location.y);
    menu.setVisible(true);
  }

}
