/*
 * Holds the top-level list of portfolio rows for the totals table, seeded with a spacer row and a
 * summary row at the two largest positions. New rows go in above the spacer and register this
 * model for refresh callbacks. update and sortItems ask the controller to recompute totals and
 * redraw, so controller must be set first; the controller's constructor does so. The filter
 * accepts every element, and settings go through to AppUtil.
 */
package com.portfolio;

import org.eclipse.jface.viewers.Viewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PortfolioTopLevelModel implements Updatable, SettingsStore, ContentProvider, Filter {
    PortfolioController3 controller;
    public List items = new ArrayList();
    public ObservableModel observableItems;
    public SumTotalItem summaryItem;
    private EmptyPortfolioRow emptyItem;

    public PortfolioTopLevelModel(DbSchemaMigrator persistenceService) {
        emptyItem = new EmptyPortfolioRow(persistenceService);
        // One below Integer.MAX_VALUE, so a position sort puts the spacer just above the summary
        // row.
        emptyItem.setPosition(2147483646);
        items.add(emptyItem);
        summaryItem = new SumTotalItem(persistenceService);
        summaryItem.setCurrency((String) AppUtil.getSetting(PrefKey.APP_CURRENCY).value);
        summaryItem.setPosition(Integer.MAX_VALUE);
        items.add(summaryItem);
    }

    public final Object[] getElements(Object input) {
        return items.toArray();
    }

    public final void dispose() {
    }

    public final void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    /**
     * Created on first request from the current items; addItem then adds later rows to both lists.
     */
    public final ObservableModel getObservableItems() {
        if (observableItems == null) {
            observableItems = new ObservableModel(items, PortfolioModel.class);
        }
        return observableItems;
    }

    // New rows go just above the empty spacer row.
    public final void addItem(PortfolioModel aDescriptor) {
        PortfolioModel item = aDescriptor;
        int index = items.indexOf(emptyItem);
        // If the spacer is missing (-1) or first (0), the row goes to the front instead.
        if (index <= 0) {
            items.add(0, item);
        } else {
            items.add(index, item);
        }
        item.addRefreshCallback(this);
        if (observableItems != null) {
            observableItems.add(item);
        }
    }

    public final void update() {
        controller.recalculateAndRefresh();
    }

    public final void sortItems() {
        // Re-sorting by position moves the spacer and summary rows back to the end before totals
        // are recomputed.
        Collections.sort(items, new PositionComparator());
        controller.recalculateAndRefresh();
    }

    public final boolean test(Object element) {
        return true;
    }

    public final CodedException getProperty(Enum key) {
        NamedValue setting = AppUtil.getSetting(key);
        return new CodedException(setting);
    }

    public final void setProperty(Enum key, Object value) {
        AppUtil.setSetting(key, value);
    }

    @Override
    public final CodedException getSetting(Enum key) {
        return getProperty(key);
    }

    @Override
    public final void setSetting(Enum key, Object value) {
        setProperty(key, value);
    }
}
