/*
 * Keeps the chart consistent after its widget is resized. It invalidates the plot layout, updates
 * the indicators with no date and clears the marker overlay, because a marker placed for the old
 * geometry would no longer line up with the bars.
 */
package com.portfolio;

import java.util.Date;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

final class ChartResizeListener implements ControlListener {
  private MarkerOverlayRenderer chartComposite;
  private ChartWidgetController controller;
  
  ChartResizeListener(ChartWidgetController controller, MarkerOverlayRenderer chartComposite) {
    this.controller = controller;
    this.chartComposite = chartComposite;
  }

  public final void controlResized(ControlEvent e) {
    controller.chartModel.getPlot().invalidateLayout();
    controller.chartModel.updateIndicators((Date)null);
    chartComposite.clearMarkerTime();
  }

  public final void controlMoved(ControlEvent e) {
    //nothing to do here
  }

}
