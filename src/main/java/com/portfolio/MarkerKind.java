/*
 * Enumerates chart marker kinds, each tying a display label to a preference key and a menu widget
 * key; toString gives the label and fromChartMarker maps a preference key back to its kind.
 */
package com.portfolio;

public enum MarkerKind
{
    // Watch and portfolio markers
    WL_START_PF_BUY("Buy Price / Watch Start", 
            PrefKey.CHART_MARKER_WLPF, WidgetKey.CHART_MARKER_WLPF_MENU);
    
    /**
     * Watch and portfolio markers
     */
    MarkerKind(String label, PrefKey chartMarker, WidgetKey menu)
    {
        this.label = label;
        this.chartMarker = chartMarker;
        this.menu = menu;
    }
    
    
    /* Local variables */
    private String label;
    private PrefKey chartMarker;
    private WidgetKey menu;
    
    
    @Override
    public final String toString()
    {
        return label;
    }
    
    
    public final WidgetKey getMenu()
    {
        return menu;
    }
    
    
    /**
     * Scans every kind and returns null when no kind has the given key.
     */
    public static MarkerKind fromChartMarker(PrefKey key)
    {
        for (MarkerKind m : values()) {
            if (m.chartMarker == key) {
                return m;
            }
        }
        return null;
    }
}
