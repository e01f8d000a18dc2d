/*
 * Builds a list of number and string parts, merging consecutive values of the same kind: adjacent
 * numbers are summed and adjacent strings are joined. lastNumber and lastString mark whether the
 * final part can absorb the next append, and each append of one kind clears the other.
 */
package com.portfolio;

import java.util.ArrayList;

public final class ValueBuilder {
    ArrayList parts = new ArrayList();

    private Float lastNumber;

    private String lastString;

    public ValueBuilder(String initial) {
        append(initial);
    }

    public ValueBuilder() {
    }

    /**
     * A zero returns before lastString is cleared, so strings on both sides of a zero still merge.
     */
    public final void append(float value) {
        // filter
        if (value == 0.0f) {
            // ignore 0
            return;
        }

        if (lastNumber != null) {
            // simplify.
            lastNumber = new Float(value + lastNumber.floatValue());

            // remove if 0 (cancel)
            if (lastNumber.floatValue() != 0.0f) {
                replaceLast(lastNumber);
            } else {
                // When a sum reaches zero its part is removed. Example: "a", 2, -2, "b" leaves two
                // separate string parts, because the 2 had already cleared lastString.
                parts.remove(parts.size() - 1);
                lastNumber = null;
            }
        } else {
            // add
            lastNumber = new Float(value);
            parts.add(lastNumber);
        }

        // reset state
        lastString = null;
    }

    public final void append(String value) {
        // filter
        if (value.length() <= 0) {
            // ignore empty
            return;
        }

        if (lastString != null) {
            // simplify.
            lastString = new StringBuffer().append(lastString).append(
                    value).toString();

            replaceLast(lastString);
        } else {
            // add
            lastString = value;
            parts.add(lastString);
        }

        // reset state
        lastNumber = null;
    }

    private void replaceLast(Object value) {
        parts.set(parts.size() - 1, value);
    }
}
