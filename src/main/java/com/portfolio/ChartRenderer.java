package com.portfolio;

import org.jfree.chart.block.Arrangement;
import org.jfree.chart.block.Block;
import org.jfree.chart.block.BlockContainer;

/**
 * The blocks of a legend (icons, texts, other legends) laid out by an arrangement.
 */
public class ChartRenderer extends BlockContainer {

    public ChartRenderer(Arrangement arrangement) {
        super(arrangement);
    }

    /** Same as {@link #add(Block)}. */
    public final void addSeries(Block block) {
        add(block);
    }
}
