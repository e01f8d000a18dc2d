package com.portfolio;

import org.eclipse.core.runtime.Status;

/**
 * A LZW decoder.
 * 
 */
public final class LzwDecoder {

  /**
   * The table holds up to 4096 entries, the 12-bit code maximum. Codes 256 (CLEAR) and 257 (EOI)
   * have no entry.
   */
  private byte[][] codeTable;
  private byte[] input;
  private byte[] output;
  private int nextCode;
  private int codeBits;
  private int inputPos;
  private int outputPos;
  private int width;
  private int predictor;
  private int samplesPerPixel;
  private int bitBuffer;
  private int bitCount;
  private int[] maskTable;

  /**
   * Creates a new LZW decoder instance.
   * @param width The width of the image.
   */
  public LzwDecoder(int width, int predictor, int samplesPerPixel) {
    this.input = null;
    this.codeBits = 9; // start with 9 bit codes
    this.bitBuffer = 0;
    this.bitCount = 0;
    // These are masks for 9- to 12-bit codes, indexed by codeBits - 9.
    this.maskTable = new int[] { 511, 1023, 2047, 4095 };
    this.width = width;
    this.predictor = predictor;
    this.samplesPerPixel = samplesPerPixel;
  }

  /**
   * Decompresses a LZW-compressed buffer of data and returns it.
   * @param input The array of bytes to be decompressed.
   * @param output The array of bytes to be used as output for the decoded LZW data.
   * @param numRows The number of rows the predictor is applied to.
   * @return The decoded data.
   */
  public final byte[] decode(byte[] input, byte[] output, int numRows) {
    // The input needs at least two bytes, otherwise this check throws
    // ArrayIndexOutOfBoundsException.
    if ((input[0] == 0) && (input[1] == 1)) {
      throw new UnsupportedOperationException("TIFF 5.0-style LZW codes are not supported.");
    }

    this.initTable();

    this.input = input;
    this.output = output;
    this.inputPos = 0;
    this.outputPos = 0;
    this.bitBuffer = 0;
    this.bitCount = 0;

    // "current word" of decompressed data
    int previousCode = 0;
    // Decoding stops at EOI, when the output buffer is full, or when the input runs out, since
    // readCode returns 257 at the end.
    int imageCode = 0;
    byte[] sequence;

    // loop through the input until we hit the EOI code (257)
    while (((imageCode = this.readCode()) != 257) && (this.outputPos < output.length)) {
      // deal with CLEAR codes (256)
      if (imageCode == 256) {
        this.initTable(); // reset the table

        // The first code after CLEAR is written as-is and adds no table entry.
        imageCode = this.readCode();
        if (imageCode == 257) {
          break; // get out of jail--we've hit the EOI code
        }
        if (this.codeTable[imageCode] == null) {
          break; // code is not defined in a freshly reset table
        }

        this.writeOutput(this.codeTable[imageCode]);
        previousCode = imageCode;
      } else {
        if (imageCode < this.nextCode) { // deal with code in table--it's already here
          sequence = this.codeTable[imageCode]; // get the sequence
          this.writeOutput(sequence);
          // The new entry is the previous sequence plus the first byte of the current one.
          byte[] sequenceToWrite = this.concatByteArrays(this.codeTable[previousCode], sequence[0]);

          // add last word + current word's 1st char
          if (this.nextCode < this.codeTable.length) {
            this.codeTable[this.nextCode++] = sequenceToWrite;
          }
          // The width grows one code before the table fills. Reaching entry 511 switches to 10
          // bits, 1023 to 11 bits, and 2047 to 12 bits.
          if (this.nextCode == 511) {
            this.codeBits = 10;
          } else if (this.nextCode == 1023) {
            this.codeBits = 11;
          } else if (this.nextCode == 2047) {
            this.codeBits = 12; // bump the # of bits
          }

          previousCode = imageCode;
        } else { // deal with code that is not in table yet
          // Only a code equal to nextCode may be absent from the table. Any larger code ends
          // decoding.
          if (imageCode > this.nextCode) {
            break; // code is beyond the next table entry
          }
          // get last sequence and add the last 1st char byte
          sequence = this.codeTable[previousCode]; // start with last sequence
          // For a code not yet in the table, the output is the previous sequence plus its own
          // first byte.
          byte[] sequenceToWrite = this.concatByteArrays(sequence, sequence[0]);

          // write to the output
          this.writeOutput(sequenceToWrite);
          if (this.nextCode < this.codeTable.length) {
            this.codeTable[this.nextCode++] = sequenceToWrite; // and add the new table entry
          }
          if (this.nextCode == 511) {
            this.codeBits = 10;
          } else if (this.nextCode == 1023) {
            this.codeBits = 11;
          } else if (this.nextCode == 2047) {
            this.codeBits = 12; // bump the # of bits
          }

          previousCode = imageCode;
        }
      }
    }

    // Run the predictor routine if predictor == 2
    int pixels;
    // Predictor 2 undoes horizontal differencing: each sample adds the same channel of the
    // previous pixel, and byte addition wraps modulo 256.
    if (this.predictor == 2) {
      for (int row = 0; row < numRows; row++) {
        // Each row starts at its second pixel. With 3 samples and width 4, row 1 covers indices 15
        // to 23.
        pixels = this.samplesPerPixel * ((row * ((int) this.width)) + 1);
        for (int s = this.samplesPerPixel; s < (this.width * this.samplesPerPixel); s++) {
          output[pixels] += output[pixels - this.samplesPerPixel];
          pixels++;
        }
      }
    }
    return output;
  }

  /**
   * Initializes the code table with values {0..255} and clears all other elements in the table.
   */
  private void initTable() {
    // A fresh table is allocated, so the entries of the previous block are dropped.
    this.codeTable = new byte[4096][];
    for (int i = 0; i < 256; i++) {
      this.codeTable[i] = new byte[1]; // value = bytes, and value size = 1
      this.codeTable[i][0] = (byte) i; // fill in value
    }

    this.nextCode = 258; // start creating codes at 258
    this.codeBits = 9; // start with 9 bit codes
  }

  /**
   * Adds a byte[] to the output buffer.
   * @param data The bytes to be added to the output buffer.
   */
  private void writeOutput(byte[] data) {
    // Writes are truncated to the space left in the output, so excess data is dropped silently.
    int free = this.output.length - this.outputPos;
    if (data.length < free) {
      free = data.length;
    }

    System.arraycopy(data, 0, this.output, this.outputPos, free);
    this.outputPos += free;
  }

  /**
   * Appends a single byte to an array of bytes, returning the concatenated byte array.
   * @param bytes The array of bytes to append a byte to.
   * @param b The byte to append to the byte array.
   * @return The appended byte array.
   */
  private byte[] concatByteArrays(byte[] bytes, byte b) {
    byte[] result = new byte[bytes.length + 1];
    System.arraycopy(bytes, 0, result, 0, bytes.length);
    result[bytes.length] = b;
    return result;
  }

  /**
   * Reads a LZW_code from the input[] bytes starting at inputPos.
   * @return A valid LZW_code from the input[] bytes starting at inputPos.
   */
  private int readCode() {
    try {
      // Read bytes into the bit_buffer until there's enough to fill a code
      this.bitBuffer = this.bitBuffer << 8 | ((int) this.input[this.inputPos++] & 0xff);
      this.bitCount += 8;
      if (this.bitCount < this.codeBits) { // if not enough bits, then read 1 more byte
        this.bitBuffer = this.bitBuffer << 8 | ((int) this.input[this.inputPos++] & 0xff);
        this.bitCount += 8;
      }

      // Read in the high "codeBits" of the bit buffer and mask off the low bits
      int outCode = (this.bitBuffer >> (this.bitCount - this.codeBits)) & this.maskTable[this.codeBits - 9];
      this.bitCount -= this.codeBits; // throw away the bits read

      return outCode;
    } catch (ArrayIndexOutOfBoundsException e) {
      // Running past the end of the input is treated as EOI.
      return 257;
    }
  }

  LzwDecoder() {
  }

  /**
   * Logs a warning status when the inner observable's realm differs from the detail realm.
   */
  public static void checkRealms(BindingRealm detailRealm, BindingRealm innerRealm) {
    // Does nothing when the realms are equal according to ObjectUtil.safeEquals.
    if (!ObjectUtil.safeEquals(detailRealm, innerRealm)) {
      // The throwable records the caller's stack for the log entry; it is never thrown.
      Throwable stack = new Throwable();
      stack.fillInStackTrace();
      String message = new StringBuffer("Inner observable realm (").append(innerRealm).append(") not equal to detail realm (")
          .append(detailRealm).append(")").toString();
      LogProvider.getLog();
      // Severity 2 is the warning level of the Eclipse Status.
      StatusLogger.log(new Status(2, "org.eclipse.core.databinding", message, stack));
    }
  }
}
