package com.portfolio;

import com.norlanix.ui.CocoaUIEnhancer;

/**
 * Frees the macOS menu hook when the display is disposed.
 */
final class CocoaDisposeTask implements Runnable
{
    private final CocoaUIEnhancer enhancer;

    CocoaDisposeTask(CocoaUIEnhancer enhancer)
    {
        this.enhancer = enhancer;
    }

    public void run()
    {
        enhancer.dispose();
    }
}
