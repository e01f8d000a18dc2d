/*
 * Holds metadata entries in key order and serializes them into one byte array. serialize walks the
 * Integer keys in ascending order and skips entries of type 51 or 49. For every other entry it
 * writes a copy of the entry's data with a marker value of 1 set at markerOffset, followed by the
 * entry's trailer.
 */
package com.portfolio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class MetadataBlock {
    SortedMap entries;
    public int minIndex;
    public int maxIndex;
    
    public final byte[] serialize() throws IOException
    {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (final Integer key : (Set<Integer>) this.entries.keySet()) {
            final MetadataEntry entry = (MetadataEntry)this.entries.get(key);
            // entries of type 51 and 49 are not written
            if (entry.type == 51) {}
            else if (entry.type == 49) {}
            else {
                // The marker is written into a copy, so entry.data itself is left unchanged.
                byte[] bytes = new byte[entry.data.length];
                System.arraycopy(entry.data, 0, bytes, 0, entry.data.length);
                if (entry.isLong) {
                    // A long marker is the big-endian 4-byte value 1; markerOffset + 3 must lie
                    // inside data.
                    bytes[entry.markerOffset] = 0;
                    bytes[entry.markerOffset + 1] = 0;
                    bytes[entry.markerOffset + 2] = 0;
                    bytes[entry.markerOffset + 3] = 1;
                }
                else {
                    bytes[entry.markerOffset] = 1;
                }
                out.write(bytes);
                out.write(entry.trailer);
            }
        }
        out.close();
        return out.toByteArray();
    }
    
    /**
     * Starts with an empty sorted map and both index bounds set to -1.
     */
    public MetadataBlock(final byte b) {
        this.entries = new TreeMap();
        this.minIndex = -1;
        this.maxIndex = -1;
    }
    
    /**
     * Leaves entries null and both bounds at 0.
     */
    public MetadataBlock() {}
    
    /**
     * Equality where two nulls are equal and one null never matches a non-null value.
     */
    public static boolean equalsNullable(final Object a, final Object b) {
        if (a == null) {
            return b == null;
        }
        return b != null && a.equals(b);
    }
    
}
