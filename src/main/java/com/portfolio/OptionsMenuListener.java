/*
 * Shows the chart options popup just below its tool item. It takes the item's bottom-left corner,
 * (x, y + height) in toolbar coordinates, converts it to display coordinates with toDisplay, and
 * places the menu there; an item at x=200, y=0, height=24 anchors at toolbar point (200, 24).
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
 * Shows the options menu when the options button is selected.
 */
final class OptionsMenuListener implements Listener {

  private ToolItem item;
  private ToolBar bar;
  private Menu menu;

  OptionsMenuListener(ToolItem item, ToolBar bar, Menu menu) {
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
