/*
 * Decodes the image frames of a GIF read from a URL into indexed raw images, and also holds
 * reflection helpers for reading bean properties. The constructor opens the stream, reads the
 * header and global palette, and then loops over blocks until an unrecognised block type ends the
 * loop. A graphics control extension sets transparency state that carries into the following image
 * descriptors. Each descriptor's LZW data is decompressed into a packed pixel buffer, wrapped with
 * its palette and appended to frames with its offset. The LZW tables are allocated on the first
 * frame and reused for later ones.
 */
package com.portfolio;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Status;

public final class GifDecoder {
    // ==================== UTILITY METHODS ====================

    public static Object readProperty(Object obj, PropertyDescriptor property) {
        // Invokes the property's getter on obj, making it accessible first. An exception thrown
        // inside the getter is rethrown unchecked with its cause. Any other failure, including the
        // missing-getter IllegalArgumentException thrown just below, is logged and yields null.
        try {
            Method getter = property.getReadMethod();
            if (getter == null) {
                throw new IllegalArgumentException(new StringBuffer(String.valueOf(property.getName())).append(" property does not have a read method.").toString());
            }
            // Lets non-public getters be invoked.
            if (!getter.isAccessible()) {
                getter.setAccessible(true);
            }
            return getter.invoke(obj, null);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            LogPolicy.getLog();
            // Severity 2 is the Eclipse warning level; the message names the object and the
            // property, e.g. "Could not read value of X.name".
            StatusLog.log(new Status(2, "org.eclipse.core.databinding", 0,
                    new StringBuffer("Could not read value of ").append(obj).append(".").append(property.getName())
                    .toString(), e));
            return null;
        }
    }

    /**
     * Returns the first descriptor whose name equals propertyName. A class is searched through its
     * BeanInfo; an interface is searched through its own descriptors and those of its
     * super-interfaces. An introspection failure returns null, and a name that is not found throws
     * IllegalArgumentException.
     */
    public static PropertyDescriptor findPropertyDescriptor(Class clazz, String propertyName) {
        PropertyDescriptor[] properties;
        int i;
        if (clazz.isInterface()) {
            try {
                List allProperties = new ArrayList();
                collectPropertyDescriptors(allProperties, clazz);
                if (allProperties.size() > 0) {
                    properties = (PropertyDescriptor[]) allProperties.toArray(new PropertyDescriptor[allProperties.size()]);
                    // The list holds the interface's own descriptors before those of its
                    // super-interfaces, so a name declared at both levels resolves to the closest
                    // declaration.
                    for (i = 0; i < properties.length; i++) {
                        if (properties[i].getName().equals(propertyName)) {
                            return properties[i];
                        }
                    }
                }
            } catch (IntrospectionException e) {
                return null;
            }
        } else {
            BeanInfo beanInfo;
            try {
                beanInfo = Introspector.getBeanInfo(clazz);
            } catch (IntrospectionException e) {
                return null;
            }
            properties = beanInfo.getPropertyDescriptors();
            for (i = 0; i < properties.length; i++) {
                if (properties[i].getName().equals(propertyName)) {
                    return properties[i];
                }
            }
        }
        throw new IllegalArgumentException(new StringBuffer("Could not find property with name ").append(propertyName).append(" in class ").append(clazz).toString());
    }

    /**
     * Depth-first: appends c's descriptors, then recurses into each super-interface in declaration
     * order. An interface reachable by two paths contributes its descriptors twice.
     */
    private static void collectPropertyDescriptors(List propertyDescriptors, Class c) throws IntrospectionException {
        PropertyDescriptor[] properties = Introspector.getBeanInfo(c).getPropertyDescriptors();
        for (int i = 0; i < properties.length; i++) {
            propertyDescriptors.add(properties[i]);
        }
        Class[] interfaces = c.getInterfaces();
        for (int i2 = 0; i2 < interfaces.length; i2++) {
            collectPropertyDescriptors(propertyDescriptors, interfaces[i2]);
        }
    }

    /**
     * Strips the package prefix, e.g. "java.util.List" gives "List", while a nested "a.B$C" keeps
     * "B$C"; null gives "?".
     */
    public static String simpleName(Class c) {
        if (c == null) {
            return "?";
        }
        String name = c.getName();
        int dotIndex = name.lastIndexOf('.');
        if (dotIndex != -1) {
            name = name.substring(dotIndex + 1);
        }
        return name;
    }

    private DataInputStream input;

    private boolean hasGlobalTable;

    private boolean hasLocalTable;

    private boolean interlaced;

    private int frameLeft;

    private int frameTop;

    private int frameWidth;

    private int frameHeight;

    /**
     * Holds the current data sub-block; 256 bytes fit any sub-block, because its length is a
     * single byte.
     */
    private byte[] blockBuffer;

    /**
     * Length of the last sub-block read, or 0 at a block terminator or at end of stream.
     */
    private int blockSize;

    /**
     * Taken from the last graphics control extension; a value of 0 is stored as 1.
     */
    private int disposalMethod;

    /**
     * Carries over from the last graphics control extension to every later frame until another one
     * arrives or the index check turns it off.
     */
    private boolean hasTransparency;

    private int transparentIndex;

    /**
     * LZW dictionary: the prefix code and last byte of each code's string, for up to 4096 codes.
     */
    private short[] prefixTable;

    private byte[] suffixTable;

    /**
     * Holds a decoded string in reverse order; one slot more than the dictionary size.
     */
    private byte[] pixelStack;

    /**
     * Packed rows of palette indices for the current frame, bytesPerRow bytes each.
     */
    private byte[] pixels;

    /**
     * Bits per stored pixel: 1, 2, 4 or 8.
     */
    private int bitsPerPixel;

    /**
     * Global palette depth from the header, 1 to 8 bits.
     */
    private int colorDepth;

    private byte[] globalColorTable;

    private byte[] localColorTable;

    private int bytesPerRow;

    private URL source;

    public ArrayList frames;

    /**
     * Decodes the whole file eagerly. The header must be read before the frames, because frames
     * fall back on the global palette and colour depth. The stream is closed even when decoding
     * fails. An IOException is thrown when no frame was produced.
     */
    public GifDecoder(URL source) throws IOException {
        blockBuffer = new byte[256];
        blockSize = 0;
        disposalMethod = 0;
        hasTransparency = false;
        frames = new ArrayList();
        this.source = source;
        InputStream stream = null;
        try {
            stream = source.openStream();
            // Buffered because decoding reads the stream one byte at a time.
            input = new DataInputStream(new BufferedInputStream(stream));
            readHeader();
            readFrames();
            if (frames.isEmpty()) {
                throw new IOException("The file does not contain any valid image.");
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Leaves the source, frames and all tables unset.
     */
    public GifDecoder() {}

    private void readHeader() throws IOException {
        String signature = "";
        // At end of stream, read returns -1, which casts to a non-ASCII char, so the check below
        // fails.
        for (int i = 0; i < 6; i++) {
            signature = new StringBuffer(String.valueOf(signature)).append((char) input.read()).toString();
        }
        // Only the "GIF8" prefix is checked, so both the 87a and 89a versions are accepted.
        if (!signature.startsWith("GIF8")) {
            throw new IOException("Gif signature nor found.");
        }
        // Logical screen size, background index and aspect ratio are read only to advance the
        // stream.
        int width = readShort();
        int height = readShort();
        int flags = input.read();
        hasGlobalTable = (flags & 128) != 0;
        // The low three bits give depth minus one, e.g. flags 0xF7 means a global table of depth 8
        // with 256 colours.
        colorDepth = (flags & 7) + 1;
        int bgIndex = input.read();
        int aspectRatio = input.read();
        if (hasGlobalTable) {
            globalColorTable = readColorTable(colorDepth);
        }
    }

    private int readShort() throws IOException {
        // Little-endian: bytes 0x2C, 0x01 give 300. If the stream ends, the result is negative.
        return input.read() | (input.read() << 8);
    }

    /**
     * Reads a length byte and then up to that many bytes into blockBuffer. A zero length or end of
     * stream yields 0, and a truncated block shortens blockSize to the bytes actually read.
     */
    private int readBlock() throws IOException {
        blockSize = input.read();
        if (blockSize <= 0) {
            blockSize = 0;
            return 0;
        }
        for (int i = 0; i < blockSize; i++) {
            int value = input.read();
            if (value < 0) {
                blockSize = i;
                return i;
            }
            blockBuffer[i] = (byte) value;
        }
        return blockSize;
    }

    /**
     * Reads 2^depth RGB triples into a table sized for the rounded-up pixel width, so the palette
     * covers every index a packed pixel can hold. For example, depth 3 reads 24 bytes into a
     * 48-byte table, leaving the last eight entries black.
     */
    private byte[] readColorTable(int depth) throws IOException {
        int size = 1 << depth;
        int bytesToRead = size * 3;
        int tableBits = colorTableBits(depth);
        int paddedSize = (1 << tableBits) * 3;
        byte[] table = new byte[paddedSize];
        input.readFully(table, 0, bytesToRead);
        return table;
    }

    /**
     * Rounds a colour depth up to a packed sample size of 1, 2, 4 or 8; depth 3 becomes 4 and
     * depths 5 to 7 become 8.
     */
    private static int colorTableBits(int numBits) {
        switch (numBits) {
            case 1:
            case 2:
            case 4:
                return numBits;
            case 3:
                return 4;
            default:
                return 8;
        }
    }

    /**
     * Loops over top-level blocks. Any byte other than '!' or ',' ends the loop; this includes the
     * GIF trailer 0x3B and -1 at end of stream.
     */
    private void readFrames() throws IOException {
        boolean endLoop = false;
        while (!endLoop) {
            int blockType = input.read();
            switch (blockType) {
                case 33: // '!'
                    switch (input.read()) {
                        case 255: // '\377' - Application Extension
                            // The first sub-block holds the application identifier; skipBlocks
                            // then discards the data sub-blocks.
                            readBlock();
                            skipBlocks();
                            break;
                        case 249: // '\371' - Graphics Control Extension
                            // Skips the block size byte. In flags, bits 2 to 4 are the disposal
                            // method and bit 0 the transparency flag, e.g. 0x09 gives disposal 2
                            // with transparency.
                            input.read();
                            int flags = input.read();
                            disposalMethod = (flags & 0x1c) >> 2;
                            if (disposalMethod == 0) {
                                disposalMethod = 1;
                            }
                            hasTransparency = (flags & 1) != 0;
                            readShort(); // delay
                            transparentIndex = input.read();
                            input.read(); // terminator
                            break;
                        default:
                            // Other extensions, such as comments, are skipped sub-block by
                            // sub-block.
                            skipBlocks();
                            break;
                    }
                    break;
                case 44: // ',' - Image Descriptor
                    frameLeft = readShort();
                    frameTop = readShort();
                    frameWidth = readShort();
                    frameHeight = readShort();
                    // Bit 7 marks a local palette, bit 6 interlacing, and the low three bits the
                    // local depth minus one.
                    int packed = input.read();
                    hasLocalTable = (packed & 128) != 0;
                    interlaced = (packed & 64) != 0;
                    bitsPerPixel = colorTableBits(colorDepth);
                    if (hasLocalTable) {
                        int localDepth = (packed & 7) + 1;
                        localColorTable = readColorTable(localDepth);
                        bitsPerPixel = colorTableBits(localDepth);
                    } else {
                        localColorTable = globalColorTable;
                    }
                    // An index beyond the palette turns transparency off, e.g. index 5 with a
                    // 4-entry (12-byte) table.
                    if (hasTransparency && transparentIndex >= localColorTable.length / 3) {
                        hasTransparency = false;
                    }
                    // A transparent 1-bit frame is widened to 2 bits, with its two colours copied
                    // into a 4-entry table.
                    if (hasTransparency && bitsPerPixel == 1) {
                        byte[] newTable = new byte[12];
                        System.arraycopy(localColorTable, 0, newTable, 0, 6);
                        localColorTable = newTable;
                        bitsPerPixel = 2;
                    }
                    int totalPixels = frameWidth * frameHeight;
                    boolean readPastEnd = false;
                    if (prefixTable == null) {
                        prefixTable = new short[4096];
                    }
                    if (suffixTable == null) {
                        suffixTable = new byte[4096];
                    }
                    if (pixelStack == null) {
                        pixelStack = new byte[4097];
                    }
                    // Dimensions can be negative only when readShort hit end of stream.
                    if (frameWidth < 0 || frameHeight < 0) {
                        throw new IOException("Invalid frame dimensions.");
                    }
                    // Rounds each row up to whole bytes, e.g. width 10 at 4 bits gives (40 + 7) /
                    // 8 = 5 bytes.
                    bytesPerRow = (frameWidth * bitsPerPixel + 7) / 8;
                    // Checked in long arithmetic so that the buffer size cannot overflow int.
                    if ((long) bytesPerRow * frameHeight > Integer.MAX_VALUE) {
                        throw new IOException("Invalid frame dimensions.");
                    }
                    pixels = new byte[bytesPerRow * frameHeight];
                    // interlaced images are written in four passes
                    int pass = 1;
                    // The first interlace pass writes every eighth row, starting at row 0.
                    int rowIncrement = interlaced ? 8 : 1;
                    int currentRow = 0;
                    int currentColumn = 0;
                    int lzwMinCodeSize = input.read();
                    // Capping the minimum at 11 keeps the first code width within the 12-bit
                    // limit.
                    if (lzwMinCodeSize < 0 || lzwMinCodeSize > 11) {
                        throw new IOException("Invalid LZW code size.");
                    }
                    // For example, a minimum size of 8 gives clear 256, end 257, first free code
                    // 258, a 9-bit width and mask 511.
                    int lzwClearCode = 1 << lzwMinCodeSize;
                    int lzwEOICode = lzwClearCode + 1;
                    int nextAvailableCode = lzwClearCode + 2;
                    int previousCode = -1;
                    int codeSize = lzwMinCodeSize + 1;
                    int codeMask = (1 << codeSize) - 1;
                    int i = 0;
                    // Root codes stand for themselves: an empty prefix and the code as their byte.
                    while (i < lzwClearCode) {
                        prefixTable[i] = 0;
                        suffixTable[i] = (byte) i;
                        i++;
                    }
                    int blockIndex = 0;
                    int stackPosition = 0;
                    int firstCharacter = 0;
                    int bytesInBlock = 0;
                    int bitsInBuffer = 0;
                    int dataBuffer = 0;
                    int result = 0;
                    // Each pass emits one pixel; a new code is decoded only when the stack of
                    // pending bytes is empty.
                    while (result < totalPixels) {
                        if (stackPosition == 0) {
                            // Bytes are appended above the bits already buffered, matching GIF's
                            // least-significant-bit-first packing. When the data runs out, the
                            // terminator has already been consumed, so readPastEnd prevents a
                            // second skip.
                            if (bitsInBuffer < codeSize) {
                                if (bytesInBlock == 0) {
                                    bytesInBlock = readBlock();
                                    if (bytesInBlock <= 0) {
                                        readPastEnd = true;
                                        break;
                                    }
                                    blockIndex = 0;
                                }
                                dataBuffer += (blockBuffer[blockIndex] & 255) << bitsInBuffer;
                                bitsInBuffer += 8;
                                blockIndex++;
                                bytesInBlock--;
                                continue;
                            } else {
                                int code = dataBuffer & codeMask;
                                dataBuffer >>= codeSize;
                                bitsInBuffer -= codeSize;
                                // A code beyond the next free slot cannot be decoded; the frame
                                // stops, and the remaining pixels stay 0.
                                if (code > nextAvailableCode) {
                                    break;
                                }
                                if (code == lzwEOICode) {
                                    break;
                                }
                                // A clear code resets the code width and discards every learned
                                // code.
                                if (code == lzwClearCode) {
                                    codeSize = lzwMinCodeSize + 1;
                                    codeMask = (1 << codeSize) - 1;
                                    nextAvailableCode = lzwClearCode + 2;
                                    previousCode = -1;
                                    continue;
                                } else if (previousCode == -1) {
                                    // After a clear, only a root code can be output directly.
                                    if (code > lzwClearCode) {
                                        break;
                                    }
                                    pixelStack[stackPosition] = suffixTable[code];
                                    stackPosition++;
                                    previousCode = code;
                                    firstCharacter = code;
                                    continue;
                                } else {
                                    int currentCode = code;
                                    // The code being defined right now stands for the previous
                                    // string plus its own first byte, so that byte is pushed and
                                    // the previous code is expanded.
                                    if (code == nextAvailableCode) {
                                        pixelStack[stackPosition] = (byte) firstCharacter;
                                        stackPosition++;
                                        code = previousCode;
                                    }
                                    // Follows the prefix chain, pushing the last byte first so
                                    // that popping yields the string in order; the stack bound
                                    // stops a chain that never reaches a root.
                                    while (code > lzwClearCode && stackPosition < pixelStack.length - 1) {
                                        pixelStack[stackPosition] = suffixTable[code];
                                        stackPosition++;
                                        code = prefixTable[code];
                                    }
                                    // code is now a root, whose byte is the first byte of the
                                    // string.
                                    int suffix = suffixTable[code];
                                    firstCharacter = suffix & 255;
                                    byte firstByteValue = (byte) suffix;
                                    // Once the dictionary is full, decoding of this frame stops.
                                    if (nextAvailableCode >= 4096) {
                                        break;
                                    }
                                    pixelStack[stackPosition] = firstByteValue;
                                    stackPosition++;
                                    // The new entry is the previous string extended by this
                                    // string's first byte.
                                    prefixTable[nextAvailableCode] = (short) previousCode;
                                    suffixTable[nextAvailableCode] = (byte) firstCharacter;
                                    nextAvailableCode++;
                                    // The width grows when the next code reaches a power of two,
                                    // e.g. at 512 with mask 511 the width becomes 10 and the mask
                                    // 1023; no growth happens at 4096, so codes stay within 12
                                    // bits.
                                    if ((nextAvailableCode & codeMask) == 0 && nextAvailableCode < 4096) {
                                        codeSize++;
                                        codeMask += nextAvailableCode;
                                    }
                                    previousCode = currentCode;
                                }
                            }
                        }
                        stackPosition--;
                        result++;
                        byte pixel = pixelStack[stackPosition];
                        if (bitsPerPixel == 8) {
                            int index = currentColumn + bytesPerRow * currentRow;
                            pixels[index] = pixel;
                        } else {
                            // Several pixels share a byte with the leftmost in the high bits, e.g.
                            // at 2 bits, column 5 goes to byte 1 of the row at a shift of 4. ORing
                            // relies on the freshly zeroed buffer.
                            int index = bytesPerRow * currentRow + currentColumn / (8 / bitsPerPixel);
                            int slot = currentColumn % (8 / bitsPerPixel);
                            int shifted = pixel << (8 - bitsPerPixel * slot - bitsPerPixel);
                            pixels[index] = (byte) (pixels[index] | shifted);
                        }
                        currentColumn++;
                        if (currentColumn >= frameWidth) {
                            currentColumn = 0;
                            currentRow += rowIncrement;
                            if (currentRow >= frameHeight) {
                                // The passes start at rows 4, 2 and 1 with steps 8, 4 and 2. The
                                // loop skips passes that start below the image, e.g. height 3 goes
                                // straight from pass 1 to pass 3.
                                if (interlaced) {
                                    do {
                                        pass++;
                                        switch (pass) {
                                            case 2:
                                                currentRow = 4;
                                                break;
                                            case 3:
                                                currentRow = 2;
                                                rowIncrement = 4;
                                                break;
                                            case 4:
                                                currentRow = 1;
                                                rowIncrement = 2;
                                                break;
                                            default:
                                                // After the last pass, surplus pixels are written
                                                // into the last row.
                                                currentRow = frameHeight - 1;
                                                rowIncrement = 0;
                                                break;
                                        }
                                    } while (currentRow >= frameHeight);
                                } else {
                                    currentRow = frameHeight - 1;
                                    rowIncrement = 0;
                                }
                            }
                        }
                    }
                    // Discards the remaining sub-blocks up to the terminator, so the next read
                    // sees the next block.
                    if (!readPastEnd) {
                        skipBlocks();
                    }
                    Image gifImage;
                    try {
                        gifImage = new RawImage(frameWidth, frameHeight, 1, bitsPerPixel, pixels);
                        Shadow listProvider = new Shadow();
                        listProvider.add(Names.INDEXED);
                        listProvider.add(Names.DEVICE_RGB);
                        // The palette attribute holds the highest index, e.g. a 48-byte table
                        // gives 15.
                        int numColors = localColorTable.length / 3;
                        NumberValue paletteAttr = new NumberValue(numColors - 1);
                        listProvider.add(paletteAttr);
                        StringValue colorAttr = new StringValue(localColorTable);
                        listProvider.add(colorAttr);
                        Style styleProvider = new Style();
                        styleProvider.put(Names.COLOR_SPACE, listProvider);
                        gifImage.setAttributes(styleProvider);
                        if (hasTransparency) {
                            // Both range ends use the same index, so exactly one palette entry is
                            // transparent.
                            gifImage.setTransparency(new int[]{transparentIndex, transparentIndex});
                        }
                    } catch (Exception gifException) {
                        throw new WrappedException(gifException);
                    }
                    gifImage.setOriginalType(3);
                    gifImage.markDecoded();
                    gifImage.setUrl(source);
                    // The frame keeps its offset within the logical screen.
                    GifFrame frame = new GifFrame();
                    frame.image = gifImage;
                    frame.left = frameLeft;
                    frame.top = frameTop;
                    frames.add(frame);
                    break;
                default:
                    endLoop = true;
                    break;
            }
        }
    }

    /**
     * Reads sub-blocks until a zero-length block or end of stream.
     */
    private void skipBlocks() throws IOException {
        do {
            readBlock();
        } while (blockSize > 0);
    }
}
