package com.portfolio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents a PDF trailer - defines the root object, info object, encryption dictionary, file ID and last write offset.
 */
final class Trailer extends Style
{
    /**
     * Offset written after the startxref keyword.
     */
    private int startXref;


    /**
     * Constructs a new PDF trailer.
     *
     * @param nextNumber
     *                  next object number
     * @param xref
     *                  last xref table write offset
     * @param root
     *                  root catalog indirect object
     * @param info
     *                  info dictionary indirect object
     * @param encrypt
     *                  encryption dictionary indirect object
     * @param id
     *                  PDF file ID
     */
    Trailer(int nextNumber, int xref, Transform root, Transform info, Transform encrypt, PdfObject id)
    {
        // The startxref offset is kept apart from the dictionary and is written after the
        // startxref keyword instead of as an entry.
        this.startXref = xref;

        this.put(PdfNames.SIZE, new IntegerObject(nextNumber));
        // ROOT is always put; the entries below are left out entirely when their value is null.
        this.put(PdfNames.ROOT, root);

        if(info != null)
        {
            this.put(PdfNames.INFO, info);
        }

        if(encrypt != null)
        {
            this.put(PdfNames.ENCRYPT, encrypt);
        }

        if(id != null)
        {
            this.put(PdfNames.ID, id);
        }
    }


    /**
     * Writes trailer to stream.
     *
     * @param document
     *                  current portfolio document
     * @param out
     *                  output stream
     * @exception IOException
     *                      on I/O errors
     */
    @Override
    public final void write(Host document, OutputStream out) throws IOException
    {
        out.write(TextEncoding.toBytes("trailer\n"));
        // The dictionary body is written with a null document, so it does not depend on the host
        // passed in.
        super.write(null, out);
        out.write(TextEncoding.toBytes("\nstartxref\n"));
        out.write(TextEncoding.toBytes(String.valueOf(this.startXref)));
        out.write(TextEncoding.toBytes("\n%%EOF\n"));
    }
}
