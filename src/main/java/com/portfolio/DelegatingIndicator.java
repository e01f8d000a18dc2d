/*
 * Wraps another indicator and forwards every call to it except calculate. That method rescales the
 * delegate's output into percentage change from the source's first adjusted close. Keys, names,
 * chart attachment, events and labels all come from the delegate, so the wrapper behaves like it
 * on the chart and differs only in the numbers plotted. hashCode and equals are forwarded too, so
 * a wrapper hashes like its delegate, and equality is decided by the delegate's equals applied to
 * the other object.
 */
package com.portfolio;

import java.util.Date;
import java.util.List;

public final class DelegatingIndicator extends Indicator {
    private Indicator delegate;

    public DelegatingIndicator(final Indicator delegate) {
        // The indicator type is read from the delegate, so the wrapper reports the same type. A
        // null delegate fails here with a NullPointerException.
        super(delegate.getType());
        this.delegate = delegate;
    }

    public final String getKey() {
        return this.delegate.getKey();
    }

    public final String getDisplayName() {
        return this.delegate.getDisplayName();
    }

    public final int getWarmupPeriod() {
        return this.delegate.getWarmupPeriod();
    }

    public final boolean isOverlay() {
        return this.delegate.isOverlay();
    }

    public final String getColorName() {
        return this.delegate.getColorName();
    }

    public final void setColor(ChartController host, String colorid) {
        this.delegate.setColor(host, colorid);
    }

    public final void attachToChart(ChartController host, int hashId) {
        this.delegate.attachToChart(host, hashId);
    }

    public final void detachFromChart(ChartController host) {
        this.delegate.detachFromChart(host);
    }

    public final void refreshChart(ChartController host, IndicatorOutput series) {
        this.delegate.refreshChart(host, series);
    }

    public final void onStart(TimeRange range) {
        this.delegate.onStart(range);
    }

    public final void onPriceReset(TimeRange range) {
        this.delegate.onPriceReset(range);
    }

    public final void updateForDate(Date x) {
        this.delegate.updateForDate(x);
    }

    public final SignalResult handleEvent(Account account, ChartPoint event) {
        return this.delegate.handleEvent(account, event);
    }

    protected final void addDefaultLabel(List labels, Formatter formatter) {
        this.delegate.addDefaultLabel(labels, formatter);
    }

    protected final void addLabelAt(List labels, int pos, Formatter formatter) {
        this.delegate.addLabelAt(labels, pos, formatter);
    }

    public final int hashCode() {
        return this.delegate.hashCode();
    }

    public final boolean equals(Object obj) {
        return this.delegate.equals(obj);
    }

    /**
     * The delegate computes its raw series from the same source. The result is then wrapped so
     * that every Y value becomes percent change from the source's initial adjusted close; for
     * example, a base of 50 and a value of 55 read as 10. The span passed on is the source's, not
     * the delegate output's.
     */
    public final IndicatorOutput calculate(ChartDataSet source) {
        ChartDataSet src = source;
        final IndicatorOutput output = this.delegate.calculate(src);
        return new PercentChangeDataset(output, src.getInitialPoint().getAdjustedClose(), src.getSpanMillis());
    }
}
