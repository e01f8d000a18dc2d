/*
 * Runnable that refreshes the single element it was given in the owner's controller's items
 * viewer, passing null instead of a list of property names.
 */
package com.portfolio;

final class DeferredRunner implements Runnable {

    private Object value;
    private ItemRefresher owner;

    DeferredRunner(ItemRefresher owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        this.owner.controller.getItemsViewer().update(this.value, (String[]) null);
    }
}
