/*
 * Lists the cursor tracer styles: LINE and BAR follow hovering, CLICK_LINE and CLICK_BAR follow
 * clicks, and NONE turns tracing off; toString returns each display label.
 */
package com.portfolio;

/**
 * Enumeration of tracer types
 * 
 */
public enum TracerType {
  NONE("None"),
  LINE("Line"),
  CLICK_LINE("Click-to-Trace Line"),
  BAR("Transparent Bar"),
  CLICK_BAR("Click-to-Trace Transparent Bar");
  
  private String label;
  TracerType(String label) {
    this.label = label;
  }
  
  /**
   * Returns the label.
   */
  @Override
  public final String toString() {
    return label;
  }
}
