package com.portfolio;
import org.jfree.data.DomainOrder;
import org.jfree.data.xy.XYDataset;

public final class ConfigKey
{

	public String name;
	public Class type;

	public ConfigKey(String name, Class type)
	{
		this.name = name;
		this.type = type;
	}

	public ConfigKey()
	{
	}

	
    /**
     * Finds the index of the last item of a series that still lies within
     * the x range: at or below xHigh for ascending data, at or above xLow
     * for descending data, inside [xLow, xHigh] for unordered data.
     *
     * @param dataset  the dataset (<code>null</code> not permitted).
     * @param series  the series index.
     * @param xLow  the lower bound value of x.
     * @param xHigh  the upper bound value of x.
     *
     * @throws IllegalArgumentException if <code>dataset</code> is
     *   <code>null</code> or if <code>xLow >= xHigh</code>.
     */
    private static int findIndex(XYDataset dataset,
                                 int series, double xLow, double xHigh) {

    // check arguments...
    if (dataset == null) {
        throw new IllegalArgumentException("Null 'dataset' argument.");
    }
    if (xLow >= xHigh) { // range can't be specified
        throw new IllegalArgumentException("Requires xLow < xHigh.");
    }

    // set defaults
    int low = 0;
    // A series with 0 or 1 items returns index 0 without reading any value.
    int itemCount = dataset.getItemCount(series);
    int high = itemCount - 1;
    
    // check for a 0 or 1 item series...
    if (itemCount <= 1) {
       return 0;
    }
    
    if (dataset.getDomainOrder() == DomainOrder.ASCENDING) {
        // check bounds
        if (dataset.getXValue(series, low) > xHigh) {
            // Ascending data whose first value is already above xHigh also returns 0.
            return low; 
        }
        if (dataset.getXValue(series, high) <= xHigh) {
            return high;
        }
        // binary search for index
        int mid = (low + high) / 2;
        // Loop invariant: value at low <= xHigh < value at high. For values 1,3,5,7,9 and xHigh 6,
        // mid goes 2 (5, low=2), then 3 (7, high=3), and the result is 2.
        while (high - low > 1) {
            if (dataset.getXValue(series, mid) <= xHigh) {
                low = mid;
            }
            else {
            high = mid;
            }
            mid = (low + high) / 2;
        }
        return mid;
    }

    else if (dataset.getDomainOrder() == DomainOrder.DESCENDING) {
        // check bounds
        int mid = (low + high) / 2;
        if (dataset.getXValue(series, low) < xLow) {
            return low; 
        }
        if (dataset.getXValue(series, high) >= xLow) {
            return high;
        }
        // binary search for index with descending series
        while (high - low > 1) {
            if (dataset.getXValue(series, mid) >= xLow) {
                low = mid;
            }
            else {
                high = mid;
            }
            mid = (low + high) / 2;
        }
        return mid;
    }

    else {      // series not ordered
        // find last item within the range
        int i = high;
        double x = dataset.getXValue(series, i);
        // Scans backwards from the end. If nothing lies in range, i reaches -1 and the result is
        // clamped to 0.
        while ((i >= 0) && ((x < xLow) || (x > xHigh))) {
            i--;
            if (i >= 0) {
                x = dataset.getXValue(series, i); 
            }
        }
        return Math.max(i, 0);
    }
    }

    /**
     * Finds the first and last item indices of a series that fall within
     * the x range.
     *
     * @param dataset  the dataset (<code>null</code> not permitted).
     * @param series  the series index.
     * @param xLow  the lower bound value of x.
     * @param xHigh  the upper bound value of x.
     *
     * @return the lower and upper index.
     *
     * @throws IllegalArgumentException if <code>dataset</code> is
     *   <code>null</code> or if <code>xLow >= xHigh</code>.
     */
    public static int[] findRange(XYDataset dataset, int series, 
                                  double xLow, double xHigh) {

    // check arguments...
    if (dataset == null) {
        throw new IllegalArgumentException("Null 'dataset' argument.");
    }
    if (xLow >= xHigh) { // range can't be specified
        throw new IllegalArgumentException("Requires xLow < xHigh.");
    }

    // set defaults
    int itemCount = dataset.getItemCount(series);
    int low = 0;
    int high = itemCount - 1;
    
    // check for a 0 or 1 item series...
    if (itemCount <= 1) {
       low = 0;
    }
    
    // binary search for lower bound of xLow...
    else if (dataset.getDomainOrder() == DomainOrder.ASCENDING) {
        // check bounds
        if (dataset.getXValue(series, low) >= xLow) {
            low = 0;
        }
        else if (dataset.getXValue(series, high) < xLow) {
            low = high;
        }
        else {
            // binary search for index
            int mid = (low + high) / 2;
            // Loop invariant: value at low < xLow <= value at high, and high is the answer. For
            // 1,3,5,7,9 and xLow 2, high narrows 4 to 2 to 1, giving index 1, so findRange returns
            // {1, 2}.
            while (high - low > 1) {
                if (dataset.getXValue(series, mid) >= xLow) {
                    high = mid;
                }                   
                else {
                    low = mid;
                }
                mid = (low + high) / 2;
            }
            low = high;
        }
    }

    else if (dataset.getDomainOrder() == DomainOrder.DESCENDING) {
        // check bounds
        if (dataset.getXValue(series, low) <= xHigh) {
            low = 0;
        }
        else if (dataset.getXValue(series, high) > xHigh) {
            low = high;
        }
        else {
            // binary search for index
            int mid = (low + high) / 2;
            while (high - low > 1) {
            if (dataset.getXValue(series, mid) > xHigh) {
                low = mid;
            }
            else {
                high = mid;
            }                   
            mid = (low + high) / 2;
            }
            low = high;
        }
    }

    else {    // series unordered
        int i = low;
        double x = dataset.getXValue(series, i);
        // If no item lies in range, i reaches itemCount and is clamped to the last index, after
        // which the cap below pulls it down to the upper index.
        while ((i < itemCount) && ((x < xLow) || (x > xHigh))) {
            i++;
            if (i < itemCount) {
                x = dataset.getXValue(series, i); 
            }
        }
        low = Math.min(Math.max(0, i), itemCount - 1);
    }
    
    
    // upper bound index; the lower index never exceeds it
    int indexFromHigh = findIndex(dataset, series, xLow, xHigh);
    
    if (low > indexFromHigh) {
        low = indexFromHigh;
    }
    return new int[] {low, indexFromHigh};
    }

}
