package com.portfolio;

import java.io.Serializable;

/**
 * Holds a tag, a type code and an untyped value array. Each getter casts to the array type it
 * expects and throws ClassCastException on a mismatch.
 */
public final class TiffField implements Serializable, Comparable {
  private int tag;
  private int type;
  private Object value;

  TiffField() {
  }

  public TiffField(int tagNumber, int fieldType, Object values) {
    this.tag = tagNumber;
    this.type = fieldType;
    this.value = values;
  }

  /**
   * Gets the type of the field.
   * 
   * @return The type of the field.
   */
  public final int getType() {
    return this.type;
  }

  /**
   * Gets the field data as an array of bytes.
   * 
   * @return The field data as an array of bytes.
   */
  public final byte[] getBytes() {
    return (byte[]) this.value;
  }

  /**
   * Gets the field data as an array of chars.
   * 
   * @return The field data as an array of chars.
   */
  public final char[] getChars() {
    return (char[]) this.value;
  }
  
  public final long[] getLongs() {
    return (long[]) this.value;
  }


  /**
   * Gets the first value of a SHORT field, or first low byte of a BYTE field as an integer.
   * 
   * @return The first value as an integer.
   */
  public final int getIntValue() {
    // Type 4 is not accepted here but is accepted by getLongValue. An empty value array throws
    // ArrayIndexOutOfBoundsException.
    switch (this.type) {
      case 1: // byte
      case 7: // undefined
        // Masking reads the byte as unsigned: byte -1 gives 255, while type 6 below keeps it as
        // -1.
        return (int) (((byte[]) this.value)[0] & 0xff);
      case 3: // unsigned
        return (int) (((char[]) this.value)[0] & 0xffff);
      case 6: // signed byte
        return (int) ((byte[]) this.value)[0];
      case 8: // short
        return (int) ((short[]) this.value)[0];
      case 9: // int
        return (int) ((int[]) this.value)[0];
      default:
        throw new ClassCastException();
    }
  }
  
  /**
   * Gets the first value of a SHORT, INT, LONG, field, or first low byte of a BYTE field as a long.
   * 
   * @return The first value as an long.
   */
  public final long getLongValue() {
    switch (this.type) {
      case 1: // byte
      case 7: // undefined
        return (long) (((byte[]) this.value)[0] & 0xff);
      case 3: // unsigned
        return (long) (((char[]) this.value)[0] & 0xffff);
      case 4: // long
        return (long) ((long[]) this.value)[0];
      case 6: // signed byte
        return (long) ((byte[]) this.value)[0];
      case 8: // short
        return (long) ((short[]) this.value)[0];
      case 9: // int
        return (long) ((int[]) this.value)[0];
      default:
        throw new ClassCastException();
    }
  }

  /**
   * Gets a LONG field as an array of longs.
   * 
   * @return A LONG field as an array of longs.
   */
  public final long[] getLongArray() {
    // Any type other than 4 expects a long[][] value and returns its first row.
    if (this.type == 4) { // long
      return (long[]) this.value;
    }
    return ((long[][]) this.value)[0];
  }

  /**
   * Fields are ordered by tag alone, so two fields with the same tag compare as 0 whatever their
   * type or value. A null argument throws IllegalArgumentException.
   */
  public final int compareTo(Object obj) {
    if (obj == null) {
      throw new IllegalArgumentException();
    }
    int targetTag = ((TiffField) obj).tag;
    if (this.tag < targetTag) {
      return -1;
    } else if (this.tag > targetTag) {
      return 1;
    } else {
      return 0;
    }
  }
}
