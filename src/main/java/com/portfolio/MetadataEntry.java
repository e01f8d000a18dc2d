/*
 * Describes one metadata record, ordered by its fixed index, carrying the raw data, the trailer
 * bytes and the offset of the one- or four-byte marker that MetadataBlock.serialize writes.
 */
package com.portfolio;

public final class MetadataEntry implements Comparable
{
    public long offset;
    public int position;
    public final int index;
    public byte[] trailer;
    public int count;
    public int[] values;
    public boolean[] flags;
    public byte[] data;
    public boolean isLong;
    public int markerOffset;
    public int type;
    public boolean valid;
    
    /**
     * Orders entries by ascending index; o must be a MetadataEntry.
     */
    public final int compareTo(final Object o) {
        final MetadataEntry metadataEntry = (MetadataEntry)o;
        return this.index - metadataEntry.index;
    }
    
    public MetadataEntry(final int index) {
        // -1 and null mark fields that are still unset.
        this.offset = -1L;
        this.position = -1;
        this.trailer = null;
        this.data = null;
        this.isLong = false;
        this.markerOffset = -1;
        this.type = -1;
        this.index = index;
    }
}
