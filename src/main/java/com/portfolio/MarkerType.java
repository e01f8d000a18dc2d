package com.portfolio;

/**
 * Both constants share one MarkerKind, so one selection shows or hides both.
 */
public enum MarkerType
{
    // Watch and portfolio markers
    WATCH_START(MarkerKind.WL_START_PF_BUY),
    BUY_PRICE(MarkerKind.WL_START_PF_BUY);
    
    /**
     * Watch and portfolio markers
     */
    MarkerType(MarkerKind markerKind)
    {
        this.markerKind = markerKind;
    }
    
    
    /* Local variables */
    public MarkerKind markerKind;
}
