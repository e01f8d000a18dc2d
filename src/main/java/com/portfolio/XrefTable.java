package com.portfolio;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contains all indirect objects in a {@link Host} and manages their object numbers.
 */
public final class XrefTable
{
    /**
     * Set of cross reference entries.
     *
     * @see XrefEntry
     */
    TreeSet entries;


    /**
     * Next available object number.
     *
     * @see #nextObjectNumber
     */
    int nextNumber;


    /**
     * Output offset at which the next added object starts.
     */
    int lastOffset;


    /**
     * Document whose x-refs this table represents.
     */
    Host document;


    int counter;


    /**
     * Constructs a cross-reference table for a PDF document.
     *
     * @param document
     *                  document to base cross reference table on.
     */
    XrefTable(Host document)
    {
        this.counter = 0;
        this.entries = new TreeSet();
        // Object number 0 is registered before any number is handed out, so the set is never empty
        // and first() in writeTo always succeeds; numbering for real objects therefore starts at
        // 1.
        this.entries.add(new XrefEntry(0));
        // The first added object begins wherever the writer stands now, so its entry records this
        // offset.
        this.lastOffset = document.writer().offset();
        this.nextNumber = 1;
        this.document = document;
    }


    /**
     * Constructs a new indirect reference to a new object number.
     *
     * @return new indirect reference object.
     */
    final Transform newReference()
    {
        return new Transform(this.nextObjectNumber());
    }


    /**
     * Returns the next available object number and registers an entry for it.
     *
     * @return the next available object number.
     */
    final int nextObjectNumber()
    {
        // Post-increment hands out the current number and advances the counter; with nextNumber at
        // 5 this returns 5 and leaves 6.
        int number = this.nextNumber++;
        // A placeholder entry is registered at once, so a number that is reserved but never
        // written still appears in the table.
        this.entries.add(new XrefEntry(number));

        return number;
    }


    /**
     * Places a new object in the stream of output and assigns it an indirect reference.
     *
     * @param object
     *                  object to add
     * @param number
     *                  corresponding indirect object number
     * @param compress
     *                  true if the object may be compressed
     * @return indirect object
     * @exception IOException
     *                      on I/O errors
     */
    final IndirectObject addObject(PdfObject object, int number, boolean compress) throws IOException
    {
        if(compress && object.isCompressible())
        {
            Host.verify();
        }

        IndirectObject indirect = new IndirectObject(number, object, this.document, (byte) 0);

        // The offset is taken before the object is written, so the entry points at the object's
        // first byte.
        XrefEntry ref = new XrefEntry(number, this.lastOffset);

        // add returns false when the set already holds an entry it considers equal, such as the
        // placeholder from nextObjectNumber; removing it and adding again replaces it with the
        // entry carrying the offset.
        if(!this.entries.add(ref)) // table already has an earlier entry
        {
            this.entries.remove(ref); // remove old
            this.entries.add(ref);
        }

        // Write object to PDF stream
        indirect.writeTo(this.document.writer());

        // The next object will start where this one ended.
        this.lastOffset = this.document.writer().offset();
        return indirect;
    }


    /**
     * Writes cross-reference table.
     *
     * @param out
     *                  output stream to write to
     * @exception IOException
     *                      on writing errors
     */
    final void writeTo(OutputStream out) throws IOException
    {
        Host.verify();

        XrefEntry first = (XrefEntry) this.entries.first();
        ArrayList parts = null;
        int start = first.objectNumber();
        int size = 0;

        // Group consecutive object numbers into subsections
        for(Iterator it = this.entries.iterator(); it.hasNext(); )
        {
            XrefEntry e = (XrefEntry) it.next();

            // Consecutive numbers extend the current run and a gap closes it; entries 0, 1, 2, 5,
            // 6 give subsections (0, 3) and (5, 2).
            if(start + size == e.objectNumber())
            {
                size++;
            }
            else
            {
                if(parts == null)
                {
                    parts = new ArrayList();
                }

                parts.add(new Integer(start));
                parts.add(new Integer(size));

                start = e.objectNumber();
                size = 1;
            }
        }

        if(parts == null)
        {
            parts = new ArrayList();
        }

        // The loop only emits a run when a gap follows it, so the final run is added here.
        parts.add(new Integer(start));
        parts.add(new Integer(size));

        Host.verify();
        out.write(TextEncoding.toBytes("xref\n"));

        // A single iterator walks the sorted entries once; the run sizes add up to the entry
        // count, so each subsection consumes exactly its own entries in order.
        Iterator it = this.entries.iterator();

        for(int i = 0; i < parts.size(); i += 2)
        {
            start = ((Integer) parts.get(i)).intValue();
            size = ((Integer) parts.get(i + 1)).intValue();

            out.write(TextEncoding.toBytes(String.valueOf(start)));
            out.write(TextEncoding.toBytes(" "));
            out.write(TextEncoding.toBytes(String.valueOf(size)));
            out.write('\n');

            while(size-- > 0)
            {
                XrefEntry e = (XrefEntry) it.next();
                e.writeTo(out);
            }
        }
    }


    /**
     * Leaves entries and document null; only the Host constructor sets up entry 0 and the starting
     * offset.
     */
    public XrefTable()
    {
    }


    /**
     * Null-safe equality check.
     *
     * @return true if both are null or equal
     */
    public static boolean equal(Object first, Object second)
    {
        // Two nulls count as equal; a null and a non-null never do.
        if(first == null)
        {
            return second == null;
        }

        return second != null && first.equals(second);
    }


    public static Pair pair(Object first, Object second)
    {
        return new SimplePair(first, second);
    }


    /**
     * Creates a pair of unmodifiable views of the given sets.
     */
    public static SetPair setPair(Set first, Set second)
    {
        // These are read-only views, so later changes to the given sets still show through them.
        Set firstView = Collections.unmodifiableSet(first);
        Set secondView = Collections.unmodifiableSet(second);
        return new SimpleSetPair(firstView, secondView);
    }


    public static ItemGroup group(Item item)
    {
        return group(new Item[]{item});
    }


    public static ItemGroup group(Item[] items)
    {
        return new SimpleItemGroup(items);
    }


    public static Item item(int index, boolean flag, Object value)
    {
        return new SimpleItem(index, flag, value);
    }


    public static Composite composite(Object first, Object second, Object third)
    {
        // The second and third arguments are passed in swapped order.
        return new ObjectComposite(first, third, second);
    }


    public static Composite composite(Set first, Set second, Set third, Map firstMap, Map secondMap)
    {
        // The arguments are reordered here, with the maps placed ahead of the second set.
        return new SetComposite(first, third, secondMap, firstMap, second);
    }
}
