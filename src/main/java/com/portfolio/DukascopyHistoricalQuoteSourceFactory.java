package com.portfolio;

import com.norlanix.quotes.historical.resources.DukascopyHistoricalCurrencyQuoteResourceInfo;

import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * A factory for the DukascopyHistoricalQuoteSource.
 */
public final class DukascopyHistoricalQuoteSourceFactory implements BundleFileResourceFactory {

	private DukascopyHistoricalCurrencyQuoteResourceInfo resourceInfo;

	/**
	 * The resource info is only held as a configuration value for new
	 * DukascopyHistoricalQuoteSource objects.
	 */
	public DukascopyHistoricalQuoteSourceFactory(DukascopyHistoricalCurrencyQuoteResourceInfo resourceInfo) {
		// The resource info is only read in createSource, once per new source.
		this.resourceInfo = resourceInfo;
	}

	/**
	 * Creates a new source with the default resource configuration from the
	 * resource info that was passed into this factory.
	 * 
	 * @return a new source
	 */
	public final DukascopyHistoricalQuoteSource createSource() {
		// Each source gets its own HTTP client, because the source constructor creates one.
		DukascopyHistoricalQuoteSource source = new DukascopyHistoricalQuoteSource();
		source.setConfig(resourceInfo.getDefaultResourceConfig());
		return source;
	}	
	
	/**
	 * A factory instance must only be created with the resource info constructor.
	 */
	private DukascopyHistoricalQuoteSourceFactory() {
	}
	
	/**
	 * Convenience method to test if two <code>Paint</code>s are equal.
	 * <code>GradientPaint</code> does not implement equals, so gradients
	 * are compared by their properties.
	 * 
	 * @param paint0
	 * @param paint1
	 * @return <code>true</code> if the two paints look exactly the same
	 */
	public static boolean paintsEqual(Paint paint0, Paint paint1) {
		// Two nulls are equal. A single null is never equal to a non-null paint.
		if (paint0 == null) {
			if (paint1 == null) {
				return true;
			} else {
				return false;
			}
		} else if (paint1 == null) {
			return false;
		}
		
		// GradientPaint is compared by its colors, points and cyclic flag, because its equals is
		// the identity check.
		if (paint0 instanceof GradientPaint
				&& ((paint1 instanceof GradientPaint))) {
			GradientPaint gradientPaint0 = (GradientPaint)paint0;
			GradientPaint gradientPaint1 = (GradientPaint)paint1;
			return gradientPaint0.getColor1().equals(gradientPaint1.getColor1())
					&& gradientPaint0.getColor2().equals(gradientPaint1.getColor2())
					&& gradientPaint0.getPoint1().equals(gradientPaint1.getPoint1())
					&& gradientPaint0.getPoint2().equals(gradientPaint1.getPoint2())
					&& gradientPaint0.isCyclic() == gradientPaint1.isCyclic()
					&& gradientPaint0.getTransparency() == gradientPaint0.getTransparency();
		} 
		
		// Mixed types, such as a gradient paired with a plain color, fall through to equals.
		return paint0.equals(paint1);
	}
}
