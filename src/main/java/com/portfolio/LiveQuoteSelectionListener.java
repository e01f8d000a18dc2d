/*
 * Switches the settings dialog to the quote resource the user picks: the combo text is looked up
 * by implementation name in the application's live quote factory, and the dialog rebuilds its
 * configuration panel for the result.
 */
package com.portfolio;

import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;

final class LiveQuoteSelectionListener
    implements SelectionListener
{
    private AbstractSettingsDialog dialog;
    private Combo combo;

    LiveQuoteSelectionListener(AbstractSettingsDialog par, Combo cmb) {
        this.dialog = par;
        this.combo = cmb;
    }

    @Override
    public final void widgetDefaultSelected(SelectionEvent ev) { }

    @Override
    public final void widgetSelected(SelectionEvent ev) {
        String value = this.combo.getText();
        StreamingLiveQuoteResource factory = (StreamingLiveQuoteResource)Settings.getValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY);
        // The combo holds implementation names, filled by loadConfigs, so its text is a key of
        // this map.
        StreamingLiveQuoteResourceInfo quoteResourceInfo = (StreamingLiveQuoteResourceInfo)factory
                                                        .getImplementationMap()
                                                        .get(value);
        this.dialog.switchConfigTo(quoteResourceInfo);
    }
}
