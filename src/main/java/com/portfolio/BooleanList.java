/*
 * Narrows ObjectList to Boolean values and makes equality hold only between BooleanLists.
 */
package com.portfolio;

public final class BooleanList extends ObjectList {
    public BooleanList() {
        super((byte) 0);
    }

    public final Boolean getBoolean(int index) {
        // Out-of-range indexes give null; a stored non-Boolean throws ClassCastException.
        return (Boolean) get(index);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof BooleanList) {
            return super.equals(obj);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
