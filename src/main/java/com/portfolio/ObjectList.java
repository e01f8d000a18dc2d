/*
 * Stores objects in a growable array with a size marking the highest written index plus one. set
 * extends the array as needed and updates size; get returns null outside 0..size-1, which equals
 * relies on to compare lists of different lengths. The array is transient and serialized by hand,
 * and clone copies the array so the copies do not share slots.
 */
package com.portfolio;

import org.jfree.util.ObjectUtilities;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.Arrays;

public class ObjectList
        implements Serializable, Cloneable {
    private transient Object[] elements;
    public int size = 0;
    private int growthSize = 8;

    protected ObjectList(byte one) {
        this();
    }

    private ObjectList() {
        this(8, 8);
    }

    private ObjectList(int initialCapacity, int growthSize) {
        // Initial capacity and growth step are both 8 here.
        this.elements = new Object[8];
        this.growthSize = 8;
    }

    protected Object get(int index) {
        Object result = null;

        if ((index >= 0) && (index < this.size)) {
            result = this.elements[index];
        }
        return result;
    }

    protected void set(int index, Object value) {
        if (index < 0) {
            throw new IllegalArgumentException(
                    "Requires index >= 0.");
        }
        if (index >= this.elements.length) {
            // Grows to index plus growthSize: with length 8, set(10, x) allocates 18 slots, copies
            // 8, and size becomes 11.
            Object[] e = new Object[index + this.growthSize];
            System.arraycopy(this.elements, 0, e, 0,
                             this.elements.length);
            this.elements = e;
        }
        this.elements[index] = value;
        // Size only rises, so writing null or a lower index never shrinks it.
        this.size = Math.max(this.size, index + 1);
    }

    public final void clear() {
        // Keeps the array length; only contents and size reset.
        Arrays.fill(this.elements, null);
        this.size = 0;
    }

    public final int size() {
        return this.size;
    }

    protected int indexOf(Object value) {
        for (int i = 0; i < this.size; i++) {
            // Matches by identity, not equals, so an equal but distinct object returns -1.
            if (this.elements[i] == value) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ObjectList)) {
            return false;
        }
        ObjectList that = (ObjectList) obj;
        int size = Math.max(this.size, that.size);
        // Walks the longer size. Indexes past a list's size read as null there.
        for (int i = 0; i < size; i++) {
            if (!ObjectUtilities.equal(get(i), that.get(i))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Skips null slots so lists that differ only by trailing nulls hash alike.
        int result = 0;
        for (int i = 0; i < this.size; i++) {
            Object e = get(i);
            if (e != null) {
                // The index enters the mix so the same values at other positions hash differently.
                result = 37 * result + 31 * i + e.hashCode();
            }
        }
        return result;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The transient array is written after the default fields, and read back in the same
        // order.
        out.writeObject(this.elements);
    }

    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            this.elements = (Object[]) in.readObject();
        } catch (OptionalDataException e) {
            // If no array follows in the stream, an empty one large enough for size elements is
            // used.
            this.elements = new Object[Math.max(this.size, this.growthSize)];
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ObjectList clone = (ObjectList) super.clone();
        if (this.elements != null) {
            // Copies slot references, not the elements themselves.
            clone.elements = new Object[this.elements.length];
            System.arraycopy(this.elements, 0, clone.elements, 0,
                             this.elements.length);
        }

        return clone;
    }
}
