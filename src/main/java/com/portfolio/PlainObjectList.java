/*
 * Exposes ObjectList's protected get, set and indexOf as public methods with unchanged behaviour,
 * for holding arbitrary objects.
 */
package com.portfolio;

public final class PlainObjectList extends ObjectList {
    public PlainObjectList() {
        super((byte) 0);
    }

    @Override
    public final Object get(int index) {
        return super.get(index);
    }

    @Override
    public final void set(int index, Object value) {
        super.set(index, value);
    }

    @Override
    public final int indexOf(Object data) {
        return super.indexOf(data);
    }
}
