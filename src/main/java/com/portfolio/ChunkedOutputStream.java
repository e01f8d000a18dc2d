/*
 * Encodes everything written to it in HTTP chunked transfer coding on the wrapped stream. Small
 * writes collect in a 2048-byte buffer. A chunk goes out when the buffer fills or a large write
 * arrives, as its length in hex with CRLF, then the data, then CRLF. finish() sends the buffered
 * rest and then the last-chunk marker with two CRLFs, and does so only once. close() calls
 * finish() before anything else.
 */
package com.portfolio;
import org.apache.commons.httpclient.util.EncodingUtil;

import java.io.IOException;
import java.io.OutputStream;

public final class ChunkedOutputStream extends OutputStream {

    public ChunkedOutputStream(OutputStream out) {
        this.out = null;
        bufferCount = 0;
        finished = false;
        buffer = new byte[2048];
        this.out = out;
    }

    private final void flushChunk() throws IOException {
        if (bufferCount > 0) {
            byte size[] = EncodingUtil.getAsciiBytes((new StringBuffer(Integer.toHexString(bufferCount))).append("\r\n").toString());
            out.write(size, 0, size.length);
            out.write(buffer, 0, bufferCount);
            out.write(CRLF, 0, CRLF.length);
            bufferCount = 0;
        }
    }

    public final void finish() throws IOException {
        if (!finished) {
            flushChunk();
            out.write(LAST_CHUNK, 0, LAST_CHUNK.length);
            out.write(CRLF, 0, CRLF.length);
            out.write(CRLF, 0, CRLF.length);
            finished = true;
        }
    }

    @Override
    public final void write(int b) throws IOException {
        // Flushes as soon as the buffer is full, so bufferCount never stays at buffer.length and
        // the next byte always has room.
        buffer[bufferCount] = (byte) b;
        bufferCount++;
        if (bufferCount == buffer.length) {
            flushChunk();
        }
    }

    @Override
    public final void write(byte b[]) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public final void write(byte b[], int off, int len) throws IOException {
        // A write that fills or overflows the space left goes out as one chunk of the buffered
        // bytes plus the new ones, with no copy; for example, 100 buffered plus a 2000-byte write
        // (2000 >= 1948) gives one chunk of size 834 hex, that is 2100.
        if (len >= (buffer.length - bufferCount)) {
            byte writeBytes[] = EncodingUtil.getAsciiBytes((new StringBuffer(Integer.toHexString(len + bufferCount))).append("\r\n").toString());
            out.write(writeBytes, 0, writeBytes.length);
            out.write(buffer, 0, bufferCount);
            out.write(b, off, len);
            out.write(CRLF, 0, CRLF.length);
            bufferCount = 0;
        } else {
            // Smaller writes are only copied in; they reach the wrapped stream in a later chunk.
            System.arraycopy(b, off, buffer, bufferCount, len);
            bufferCount += len;
        }
    }

    @Override
    public final void flush() throws IOException {
        // Forwards the flush only; bytes still in the buffer stay there until a chunk is written.
        out.flush();
    }

    @Override
    public final void close() throws IOException {
        // finish() runs before super.close(), so the terminating chunk is written, and the
        // finished flag keeps repeated calls from writing it twice.
        finish();
        super.close();
    }

    private static final byte CRLF[] = {
        13, 10
    };
    private static final byte LAST_CHUNK[] = {
        48
    };
    private byte buffer[];
    private OutputStream out;
    /**
     * Count of valid bytes at the start of buffer, kept between 0 and buffer.length - 1 between
     * calls.
     */
    private int bufferCount;
    private boolean finished;

}
