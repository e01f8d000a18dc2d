package com.portfolio;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

/**
 * RandomAccessReader provides a seekable interface to data held in a byte array, a mapped file or a RandomAccessFile. All positions are
 * relative to a base offset.
 */
public final class RandomAccessReader implements DataInput
{
    /**
     * Underlying data source if read from disk.
     */
    private MappedFile source;


    /**
     * RandomAccess file wrapper.
     */
    private RandomAccessFile file;


    /**
     * True if RandomAccessFile is being used.
     */
    private boolean fileMode;


    /**
     * Path of source if stored on disk.
     */
    private String path;


    /**
     * Backing array for underlying data (faster for seeking).
     */
    private byte[] data;


    /**
     * Current position in the backing array (base offset included).
     */
    private int position;


    /**
     * Base offset for reading/seeking (seeking is relative to offset).
     */
    private int base = 0;


    /**
     * Creates an object wrapper to randomly read a file on disk without loading it into memory.
     *
     * @param path
     *                  path to file
     * @exception IOException
     *                      on I/O errors
     */
    public RandomAccessReader(String path) throws IOException
    {
        // By default a readable local file is mapped instead of being loaded into memory.
        this(path, false);
    }


    /**
     * Creates an object wrapper to randomly read a file. The path can also be a URL or a resource accessible through class loading, in which
     * case the data is loaded into memory.
     *
     * @param path
     *                  path or resource to file
     * @param deleteOnComplete
     *                  true to read a readable file entirely into memory
     * @exception IOException
     *                      on I/O errors
     */
    public RandomAccessReader(String path, boolean deleteOnComplete) throws IOException
    {
        this.fileMode = false;

        File f = new File(path);

        // A path that is not a readable local file is tried as a URL when it has one of these
        // prefixes, and otherwise as a class-loader resource; both routes load the whole content
        // into memory.
        if(!f.canRead())
        {
            if(path.startsWith("file:/") || path.startsWith("http://") || path.startsWith("https://") || path.startsWith("jar:"))
            {
                InputStream stream = new URL(path).openStream();

                try
                {
                    this.data = RandomAccessReader.readAll(stream);
                    // Returning here leaves path null, so reopen and ensureOpen never try to
                    // reopen in-memory data.
                    return;
                }
                finally
                {
                    try
                    {
                        stream.close();
                    }
                    catch(IOException ignore)
                    {
                    }
                }
            }

            InputStream in;

            // A null stream means the resource was not found, which is reported as an IOException.
            if((in = Resources.openStream(path)) == null)
            {
                throw new IOException(path + " not found as file or resource.");
            }

            try
            {
                this.data = RandomAccessReader.readAll(in);
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch(IOException ignore)
                {
                }
            }

            return;
        }

        // In this constructor the flag only makes a readable file load fully into memory, with
        // path left null.
        if(deleteOnComplete)
        {
            InputStream in = null;

            try
            {
                in = new FileInputStream(f);
                this.data = RandomAccessReader.readAll(in);
            }
            finally
            {
                try
                {
                    if(in != null)
                    {
                        in.close();
                    }
                }
                catch(Exception ignore)
                {
                }
            }

            return;
        }

        // In disk mode data stays null and path is kept, so close and reopen can open the file
        // again later.
        this.path = path;
        this.source = new MappedFile(path, "r");
    }


    /**
     * Creates an object wrapper to randomly read a URL stream. Loads the entire stream into memory.
     *
     * @param url
     *                  source URL
     * @exception IOException
     *                      on I/O errors
     */
    public RandomAccessReader(URL url) throws IOException
    {
        InputStream stream = url.openStream();

        try
        {
            this.data = RandomAccessReader.readAll(stream);
        }
        finally
        {
            try
            {
                stream.close();
            }
            catch(IOException ignore)
            {
            }
        }
    }


    /**
     * Reads entire array from an input stream.
     *
     * @param in
     *                  input stream to read form
     * @return data form input stream
     * @throws IOException
     *                      on read errors
     */
    private static byte[] readAll(InputStream in) throws IOException
    {
        byte[] temp = new byte[8192];

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        // Reads 8 KB chunks until the stream reports end of data.
        for(int read; (read = in.read(temp)) > 0;)
        {
            buffer.write(temp, 0, read);
        }

        buffer.close();
        return buffer.toByteArray();
    }


    /**
     * Creates an object wrapper to randomly read memory.
     *
     * @param contents
     *                  byte array data store
     */
    public RandomAccessReader(byte[] contents)
    {
        // The caller's array is kept as it is, not copied, so later changes to it show up in
        // reads.
        this.data = contents;
    }


    /**
     * Reconstruct a RandomAccessReader on a given view of data.
     *
     * @param reader
     *                  object wrapper to wrap
     */
    public RandomAccessReader(RandomAccessReader reader)
    {
        // The source, file and position are not copied; in disk mode the new reader opens its own
        // source on first seek, length or position call.
        this.path = reader.path;
        this.data = reader.data;
        this.base = reader.base;
        this.fileMode = reader.fileMode;
    }


    /**
     * Reads an 8-bit byte at the stream pointer.
     *
     * @return byte at pointer, or -1 at end of data
     * @exception IOException
     *                      on I/O errors
     */
    public final int read() throws IOException
    {
        // With no backing array the reader is disk-backed, using either the mapped buffer or the
        // RandomAccessFile.
        if(this.data == null) // streaming from disk
        {
            if(this.fileMode)
            {
                // Unlike seek, length and position, read does not call ensureOpen.
                return this.file.read();
            }

            return this.source.read();
        }

        if(this.position >= this.data.length) // reading beyond end of data source
        {
            return -1;
        }

        // return as unsigned byte
        return this.data[this.position++] & 255;
    }


    /**
     * Reads data into a buffer.
     *
     * @param buffer
     *                  buffer to write to
     * @param offset
     *                  offset in buffer to write to
     * @param length
     *                  number of bytes to read
     * @return number of bytes actually read or -1 if there are no more
     * @exception IOException
     *                      on I/O errors
     */
    public final int read(byte[] buffer, int offset, int length) throws IOException
    {
        // A zero-length request returns 0 before any end-of-data check, even when the reader is at
        // the end.
        if(length == 0)
        {
            return 0;
        }
        else if(this.data == null)
        {
            if(this.fileMode)
            {
                return this.file.read(buffer, offset, length);
            }

            int current = this.source.buffer.position();
            int limit = this.source.buffer.limit();

            if(current == limit)
            {
                return -1;
            }

            // The read is clamped to what remains; position 90, limit 100 and length 20 copy 10
            // bytes.
            if(current + length > limit)
            {
                length = limit - current;
            }

            this.source.buffer.get(buffer, offset, length);
            return length;
        }
        else if(this.position >= this.data.length)
        {
            return -1;
        }
        else if(this.position + length > this.data.length)
        {
            // Same clamp for the backing array; the position then advances by the clamped count.
            length = this.data.length - this.position;
        }

        System.arraycopy(this.data, this.position, buffer, offset, length);
        this.position += length;

        return length;
    }


    /**
     * Reads arbitrary number of bytes into specified buffer.
     *
     * @param buffer
     *                  buffer to read data to
     * @return number of bytes read of -1 if EOF was hit
     * @exception IOException
     *                      on I/O error
     */
    public final int read(byte[] buffer) throws IOException
    {
        return this.read(buffer, 0, buffer.length);
    }


    /**
     * Reads fixed amount of data to a byte array.
     *
     * @param b
     *                  data buffer to read into, whole amount is read in
     * @exception IOException
     *                      on I/O error
     */
    public final void readFully(byte[] b) throws IOException
    {
        this.readFully(b, 0, b.length);
    }


    /**
     * Reads fixed amount of data from current offset to a byte array.
     *
     * @param b
     *                  data buffer to read into, whole amount is read in
     * @param off
     *                  offset in buffer to read to
     * @param len
     *                  amount of data to read total
     * @exception IOException
     *                      on I/O error
     */
    public final void readFully(byte[] b, int off, int len) throws IOException
    {
        int bytes = 0;
        int count;

        for(;;)
        {
            // Keeps reading until len bytes arrive, and throws EOFException if the data ends
            // first; len 0 returns at once.
            count = this.read(b, off + bytes, len - bytes);

            if(count < 0)
            {
                throw new EOFException();
            }

            if((bytes += count) >= len)
            {
                break;
            }
        }
    }


    /**
     * Skips the given amount of data, stopping at the end of the data.
     *
     * @param n
     *                  number of bytes to skip
     * @return number of bytes skipped
     * @exception IOException
     *                      on I/O errors
     */
    public final int skipBytes(int n) throws IOException
    {
        // Zero or negative counts return 0 without moving.
        if(n <= 0)
        {
            return 0;
        }

        int position = this.position();
        int len = this.length();
        int newpos = position + n;

        // Skipping stops at the end of the data; at position 95 with length 100, skipping 10 moves
        // only 5.
        if(newpos > len)
        {
            newpos = len;
        }

        this.seek(newpos);

        // return actual number of bytes skipped
        return newpos - position;
    }


    /**
     * Reopens the source file associated with this reader if it was closed, and seeks to the start.
     *
     * @exception IOException
     *                      on re-opening file
     */
    public final void reopen() throws IOException
    {
        // Only a closed disk-backed reader is reopened; in-memory readers just seek back to 0.
        if(this.path != null && this.source == null && this.file == null)
        {
            if(this.fileMode)
            {
                this.file = new RandomAccessFile(this.path, "r");
            }
            else
            {
                this.source = new MappedFile(this.path, "r");
            }
        }

        this.seek(0);
    }


    /**
     * Ensures backing source is open.
     *
     * @exception IOException
     *                      on re-opening backing source
     */
    private void ensureOpen() throws IOException
    {
        if(this.path != null && this.source == null && this.file == null)
        {
            this.reopen();
        }
    }


    /**
     * Closes the backing file. After closing a mapped source, a reopen uses a RandomAccessFile.
     *
     * @exception IOException
     *                      on close error
     */
    public final void close() throws IOException
    {
        if(this.source != null)
        {
            this.source.close();
            this.source = null;
            // After a mapped source is closed, fileMode is set, so the next reopen uses a
            // RandomAccessFile instead of mapping again.
            this.fileMode = true;
        }
        else if(this.file != null)
        {
            this.file.close();
            this.file = null;
        }
    }


    /**
     * Returns length of backing store (offset relative).
     *
     * @return length of backing store
     * @exception IOException
     *                      if backing store closed (or cannot be opened)
     */
    public final int length() throws IOException
    {
        if(this.data == null)
        {
            this.ensureOpen();
            // The absolute length is cast to int and then made relative to base.
            return (int) (this.fileMode ? this.file.length() : this.source.buffer.limit()) - this.base;
        }

        return this.data.length - this.base;
    }


    /**
     * Sets the current offset position to a given integer, relative to the base offset.
     *
     * @param position
     *                  offset position to set
     * @exception IOException
     *                      for standard file-based I/O exceptions
     */
    public final void seek(int position) throws IOException
    {
        // Positions are relative to base; with base 100, seek(20) moves to absolute offset 120.
        int pos = position + this.base;

        if(this.data == null) // streaming from disk
        {
            this.ensureOpen();

            if(this.fileMode)
            {
                this.file.seek(pos);
                return;
            }

            this.source.buffer.position(pos);
            return;
        }

        // Array mode accepts any position; when it lies past the end, reads return -1.
        this.position = pos;
    }


    /**
     * Sets the current offset position to a given long value, truncated to 32 bits.
     *
     * @param position
     *                  offset position to set
     * @exception IOException
     *                      for standard file-based I/O exceptions
     */
    public final void seek(long position) throws IOException
    {
        // The cast keeps only the low 32 bits, so offsets beyond Integer.MAX_VALUE wrap.
        this.seek((int) position);
    }


    /**
     * Returns the current position in the stream, relative to the base offset.
     *
     * @return current position in the stream
     */
    public final int position() throws IOException
    {
        this.ensureOpen();
        // In every mode the result is the absolute position minus base.
        return this.data == null ? (int) (this.fileMode ? this.file.getFilePointer() : this.source.buffer.position()) - this.base : this.position
        - this.base;
    }

    // ========== DataInput specific methods ==================


    /**
     * Reads next boolean as true if byte value is non-zero.
     *
     * @return true if bytes non-zero, or false if underlying byte value is zero
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final boolean readBoolean() throws IOException
    {
        int ch;

        if((ch = this.read()) < 0)
        {
            throw new EOFException();
        }

        return ch != 0;
    }


    /**
     * Reads next signed byte value from the stream.
     *
     * @return signed byte value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final byte readByte() throws IOException
    {
        int ch;

        if((ch = this.read()) < 0)
        {
            throw new EOFException();
        }

        return (byte) ch;
    }


    /**
     * Reads next unsigned byte value from the stream.
     *
     * @return unsigned byte value as integer
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final int readUnsignedByte() throws IOException
    {
        int ch;

        if((ch = this.read()) < 0)
        {
            throw new EOFException();
        }

        return ch;
    }


    /**
     * Reads a two 8-bit bytes in big-endian order.
     *
     * @return big-endian short value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final short readShort() throws IOException
    {
        int ch1 = this.read();
        int ch2 = this.read();

        // Valid bytes are 0..255, so the OR is negative only when a read returned -1.
        if((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }

        // Bytes 0x12, 0x34 give 0x1234; the short cast makes 0xFF, 0xFF give -1.
        return (short) ((ch1 << 8) + ch2);
    }


    /**
     * Reads a two 8-bit bytes in little-endian order.
     *
     * @return little-endian short value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final short readShortLE() throws IOException
    {
        int ch1 = this.read();
        int ch2 = this.read();

        if((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }

        return (short) ((ch2 << 8) + ch1);
    }


    /**
     * Reads two unsigned bytes in big-endian order.
     *
     * @return big-endian unsigned short value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final int readUnsignedShort() throws IOException
    {
        int ch1 = this.read();
        int ch2 = this.read();

        if((ch1 | ch2) < 0) // indication that iteration hit EOF
        {
            throw new EOFException();
        }

        // With no cast the result stays in the range 0..65535.
        return (ch1 << 8) + ch2;
    }


    /**
     * Reads two unsigned bytes in little-endian order.
     *
     * @return little-endian unsigned short value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF was hit
     */
    public final int readUnsignedShortLE() throws IOException
    {
        int ch1 = this.read();
        int ch2 = this.read();

        if((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }

        return (ch2 << 8) + ch1;
    }


    /**
     * Reads a 16-bit unsigned char value from the stream.
     *
     * @return character represented by 2 bytes
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final char readChar() throws IOException
    {
        int ch1 = this.read();
        int ch2 = this.read();

        if((ch1 | ch2) < 0)
        {
            throw new EOFException();
        }

        return (char) ((ch1 << 8) + ch2);
    }


    /**
     * Reads a 32-bit big-endian value from the stream.
     *
     * @return 32-bit int value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF was hit
     */
    public final int readInt() throws IOException
    {
        int ch1 = this.read();
        int ch2 = this.read();
        int ch3 = this.read();
        int ch4 = this.read();

        if((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }

        // A first byte of 0x80 or more makes the result negative, as a signed int.
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4;
    }


    /**
     * Reads a 32-bit int value in little-endian order.
     *
     * @return little-endian int value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final int readIntLE() throws IOException
    {
        int ch1 = this.read();
        int ch2 = this.read();
        int ch3 = this.read();
        int ch4 = this.read();

        if((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }

        return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1;
    }


    /**
     * Reads an unsigned 32-bit int value in big-endian order.
     *
     * @return big-endian int value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final long readUnsignedIntBE() throws IOException
    {
        // Long arithmetic keeps the value unsigned; four 0xFF bytes give 4294967295 rather than
        // -1.
        long ch1 = this.read();
        long ch2 = this.read();
        long ch3 = this.read();
        long ch4 = this.read();

        if((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }

        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + ch4;
    }


    /**
     * Reads an unsigned 32-bit int value in little-endian order.
     *
     * @return little-endian int value
     * @exception IOException
     *                      on I/O errors
     * @exception EOFException
     *                      on EOF hit
     */
    public final long readUnsignedIntLE() throws IOException
    {
        long ch1 = this.read();
        long ch2 = this.read();
        long ch3 = this.read();
        long ch4 = this.read();

        if((ch1 | ch2 | ch3 | ch4) < 0)
        {
            throw new EOFException();
        }

        return (ch4 << 24) + (ch3 << 16) + (ch2 << 8) + ch1;
    }


    /**
     * Reads a 64-bit long value in big-endian order.
     *
     * @return big-endian long value
     * @exception IOException
     *                      on I/O error
     */
    public final long readLong() throws IOException
    {
        // Java evaluates left to right, so the first int read is the high half; masking the low
        // half stops its sign from reducing the result.
        return ((long) this.readInt() << 32) + (this.readInt() & 0xFFFFFFFFL);
    }


    /**
     * Reads a 32-bit float value from the stream.
     *
     * @return 32-bit IEEE floating point value
     * @exception IOException
     *                      on I/O errors
     */
    public final float readFloat() throws IOException
    {
        return Float.intBitsToFloat(this.readInt());
    }


    /**
     * Reads a 32-bit little endian float value from the stream.
     *
     * @return 32-bit IEEE floating point value
     * @exception IOException
     *                      on I/O errors
     */
    public final float readFloatLE() throws IOException
    {
        return Float.intBitsToFloat(this.readIntLE());
    }


    /**
     * Reads a 64-bit big-endian IEEE 754 double precision float from the stream.
     *
     * @return big-endian double precision value
     * @exception IOException
     *                      on I/O errors
     */
    public final double readDouble() throws IOException
    {
        return Double.longBitsToDouble(this.readLong());
    }


    /**
     * Reads a 64-bit little-endian IEEE 754 double precision float from the stream.
     *
     * @return little-endian double precision value
     * @exception IOException
     *                      on I/O errors
     */
    public final double readDoubleLE() throws IOException
    {
        // In little-endian order the low word comes first and must be read before the high one.
        int low = this.readIntLE();
        return Double.longBitsToDouble(((long) this.readIntLE() << 32) + (low & 0xFFFFFFFFL));
    }


    /**
     * Reads the next line of text from the input stream.
     *
     * @return next line of text or null if the end of data was hit before any character
     * @exception IOException
     *                      on character read errors
     */
    public final String readLine() throws IOException
    {
        int c = -1;
        boolean eol = false;
        StringBuffer buf = new StringBuffer();

        while(!eol)
        {
            switch(c = this.read())
            {
            // End of data also ends a line; null is returned only if it arrives before any
            // character.
            case -1:
            case '\n':
                eol = true;
                break;
            case '\r':
                eol = true;
                // CR followed by LF counts as a single line end; after a lone CR the reader seeks
                // back so the next byte is not lost.
                int cur = this.position();
                if(this.read() != '\n')
                {
                    this.seek(cur);
                }
                break;
            default:
                // Each byte maps straight to the char with the same code, 0..255.
                buf.append((char) c);
                break;
            }
        }

        if(c == -1 && buf.length() == 0)
        {
            return null;
        }

        return buf.toString();
    }


    /**
     * Reads string in modified UTF-8 format.
     *
     * @see java.io.DataInput#readUTF
     * @return UTF-8 encoded string
     * @exception IOException
     *                      on I/O errors
     */
    public final String readUTF() throws IOException
    {
        // Reads a two-byte big-endian length followed by that many bytes of modified UTF-8.
        return DataInputStream.readUTF(this);
    }
}
