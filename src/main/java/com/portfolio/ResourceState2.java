/*
 * Holds a WidgetRegistry, created fresh for each state object.
 */
package com.portfolio;

public class ResourceState2 {
    public WidgetRegistry state = new WidgetRegistry();
}
