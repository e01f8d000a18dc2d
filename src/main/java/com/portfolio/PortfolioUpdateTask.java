package com.portfolio;

import java.util.List;

/**
 * Runnable to update the ui: adds the item and, for groups, its
 * sub-items to the prices tree.
 */
final class PortfolioUpdateTask implements Runnable {
    private Object item;
    private PortfolioController controller;

    PortfolioUpdateTask(PortfolioController controller, Object stock) {
        this.controller = controller;
        this.item = stock;
    }

    public final void run() {
        // A group is added first, then each of its sub-items. The unchecked cast requires
        // getSubItems to hold only PortfolioPosition objects.
        controller.pricesTree.refreshItem(item);
        if(item instanceof PositionGroup) {
            for(PortfolioPosition pos : (List<PortfolioPosition>) ((PositionGroup) item).getSubItems()) {
                controller.pricesTree.refreshItem(pos);
            }
        }
    }
}
