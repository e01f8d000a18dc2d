/*
 * Routes mouse events on the chart into the controller and its chart model. A click with a date
 * first asks the model to remove closed indicators at that point. Only if nothing was removed and
 * the tracer is a click-to-trace style does it look up the bar under the cursor, clear the hover
 * marker and set the model's hover date. Hovering with the LINE or BAR tracer updates the
 * indicators and moves the marker to the bar's time; with any other tracer, hovering clears the
 * marker.
 */
package com.portfolio;

final class ChartMouseListener implements ChartEventListener {
  private MarkerOverlayRenderer chartComposite;
  private ChartWidgetController controller;
  
  ChartMouseListener(ChartWidgetController controller, MarkerOverlayRenderer chartComposite) {
    this.controller = controller;
    this.chartComposite = chartComposite;
  }

  public final void onClick(ChartPoint e) {
    boolean removed = false;
    if (e.getDate() != null) {
      // The model reports whether anything was removed, and a successful removal suppresses click
      // tracing below. Points with no date skip removal entirely.
      removed = controller.chartModel.removeClosedIndicators(chartComposite, e);
    }
    
    // Allow click-to-trace by showing the tracer
    if (!removed && (controller.tracerType == TracerType.CLICK_LINE || controller.tracerType == TracerType.CLICK_BAR)) {
      int x = e.getPoint().getX();
      e.getPoint().getY();
      // findQuoteAt returns null when the bar under x is the same as the last one it reported, so
      // repeated clicks on one bar change nothing.
      HistoricalQuote hq = controller.findQuoteAt(chartComposite, x);
      if (hq != null) {
        chartComposite.clearMarkerTime();
        controller.chartModel.setHoverDate(hq.getDate());
      }
    }
  }

  public final void onHover(ChartPoint e) {
    // Set the tracer views
    if ((controller.tracerType == TracerType.BAR || controller.tracerType == TracerType.LINE)) {
      int x = e.getPoint().getX();
      e.getPoint().getY();
      HistoricalQuote hq = controller.findQuoteAt(chartComposite, x);
      if (hq != null) {
        // Update the tracer lines
        controller.chartModel.updateIndicators(hq.getDate());
        // The marker position is the bar's date in epoch milliseconds.
        chartComposite.setMarkerTime(hq.getDate().getTime());
      }
    } else {
      // This covers NONE and both click styles, so a hover marker never lingers once hover tracing
      // is off.
      chartComposite.clearMarkerTime();
    }
  }

}
