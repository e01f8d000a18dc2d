package com.portfolio;

/**
 * Holds the controller notified about chart loading.
 */
public final class ChartListener  {
    /**
     * The no-argument constructor leaves this null, so callers must set it before it is read.
     */
    public FolderController controller;

    public ChartListener(FolderController controller) {
        this.controller = controller;
    }

    public ChartListener() {
        super();
    }

}
