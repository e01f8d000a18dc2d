package com.portfolio;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a horizontal row (line) of items in a grid.
 */
public final class LineBox extends Rect {

    /** The grid model */
    Grid grid;

    /** Size reported by the grid. */
    int lineCount;

    /** Items that are on the first line */
    ArrayList firstLineItems;

    /** Items positioned in this line. */
    ArrayList items;

    /** X positions of the track boundaries in this line. */
    private float[] positions;

    /**
     * Constructs a new line box for the given grid and lays out its items.
     *
     * @param grid the grid containing the line.
     * @param left
     * @param right
     * @param top
     */
    LineBox(Grid grid, float left, float right, float top) {
        // Starts with zero height (bottom equals top); layoutItems() sets the real bottom.
        super(left, top, right, top);
        this.grid = grid;
        grid.begin();
        setGrid(grid);

        lineCount = grid.getSize();

        // compute the positions of all tracks in x
        positions = grid.computeTracks(left, right - left);
        // Left and right snap to the outer track boundaries from computeTracks(), which may differ
        // from the requested edges.
        setLeft(positions[0]);
        setRight(positions[positions.length - 1]);

        // prepare the item list and layout the items in this line.
        firstLineItems = new ArrayList();
        items = new ArrayList();
        layoutItems();
    }

    @Override
    public final int getKind() {
        return 22;
    }

    /**
     * Positions the items in the grid.
     */
    private void layoutItems() {
        int firstIndex;
        if (items.isEmpty()) {
            firstIndex = 0;
        } else {
            // Continues the index after the last stored item; from the constructor the list is
            // empty, so numbering starts at 0.
            firstIndex = ((GridItem) items.get(items.size() - 1)).index + 1;
        }

        // index of the current row
        int line = 0;

        // This is a new pass: reset values
        Grid.resetPass();

        // items placed below the first row
        ArrayList placements = new ArrayList();

        // top position of each row, all starting at the top of this line
        int rowCount = 0;
        for (Iterator r = grid.rowIterator(); r.hasNext(); r.next()) {
            rowCount++;
        }
        float[] sizes = new float[rowCount + 1];
        // Every boundary starts at this line's top. Lower boundaries only ever take smaller
        // values.
        for (int i = 0, end = sizes.length; i < end; i++) {
            sizes[i] = getTop();
        }

        for (Iterator i = grid.rowIterator(); i.hasNext(); ) {
            GridRow row = (GridRow) i.next();
            if (row.isHidden()) {
                // A hidden row adds no extent. The next boundary is lifted to this one, and the
                // guard keeps line + 1 inside the array.
                if (line < sizes.length - 1 && sizes[line + 1] > sizes[line]) {
                    sizes[line + 1] = sizes[line];
                }
                line++;
                continue;
            }

            // layout cells in this row
            boolean hasVerticallyFlexibleCell = false;

            for (int col = 0; col < row.cellCount; col++) {
                GridCell cell = (GridCell) row.getCell(col);
                if (cell == null) {
                    continue;
                }
                float left = positions[col];
                // col + span must stay within positions, or this throws.
                float right = positions[col + cell.getSpan()];
                float top = sizes[line];
                GridItem item = new GridItem(cell, firstIndex + line, left, right, top, Grid.getGap(), Grid.getPadding());

                // First-row items are not placed below another row and do not move any boundary.
                if (line <= 0) {
                    // items of the first row
                    item.first = true;
                    firstLineItems.add(item);

                    Grid.finishFirstItem();
                } else {
                    try {
                        // determine size of the next track below. Update if required
                        if (sizes[line] - item.getExtent() - Grid.getPadding() < sizes[line + item.span]) {
                            sizes[line + item.span] = sizes[line] -item.getExtent() - Grid.getPadding();
                        }
                    } catch(ArrayIndexOutOfBoundsException ex) {
                        if (sizes[line] - item.getExtent() < sizes[sizes.length - 1]) {
                            sizes[sizes.length - 1] = sizes[line] - item.getExtent();
                        }
                    }

                    hasVerticallyFlexibleCell |= cell.isFlexible();
                    placements.add(item);
                }
            }

            // update line
            line++;
        }

        // Update the item positions in 1 pass
        for (int i = 0, end = placements.size(); i < end; i++) {
            GridItem item = (GridItem) placements.get(i);
            try {
                // Equals line + span for this item. Past the end, the item sits on the last
                // boundary.
                int nextLevel = item.index - firstIndex + item.span;
                float start = sizes[nextLevel];

                item.setPosition(start);
            } catch (ArrayIndexOutOfBoundsException ex) {
                item.setPosition(sizes[sizes.length - 1]);
            }
        }

        // add the new items to the overall range of items
        items.addAll(placements);

        // update bottom of line
        setBottom(sizes[sizes.length - 1]);
    }

    final float getSpacing() {
        return Grid.getGap();
    }

}
