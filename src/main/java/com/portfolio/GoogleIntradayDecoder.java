package com.portfolio;
import org.joda.time.tz.FixedDateTimeZone;
import org.joda.time.tz.DateTimeZoneBuilder;
import org.joda.time.tz.CachedDateTimeZone;
import org.joda.time.DateTimeZone;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;

public final class GoogleIntradayDecoder {
    
    GoogleIntradayResource resource;

    public GoogleIntradayDecoder(GoogleIntradayResource resource) {
        this.resource = resource;
    }

    /**
     * Leaves resource null.
     */
    public GoogleIntradayDecoder() {
        new ArrayList(10);
    }
    
    /**
     * Read a full intraday time zone record.
     * @param in The DataInput to read from.
     * @param symbol Symbol
     * @throws IOException if something goes wrong reading from the input.
     * @return TimeZone for the specified symbol.
     */
    public static DateTimeZone readQuote(DataInput in, String symbol) throws IOException {
        // The first byte selects the record form; anything but P, C or F throws IOException.
        int fingerPrint = in.readUnsignedByte();
        DateTimeZone zoneOffset;
        
        switch (fingerPrint) {
        case 'P':   // plain time zone
            zoneOffset = DateTimeZoneBuilder.readFrom(in, symbol);
            break;
        case 'C':   // compressed time zone
            zoneOffset = CachedDateTimeZone.forZone(DateTimeZoneBuilder.readFrom(in, symbol));
            break;
        case 'F':   // Encoded time zone
            String timeZoneId = in.readUTF();
            long daylightSavingsTimeOffset = readTimeOffset(in);
            long rawOffset = readTimeOffset(in);
            
            zoneOffset = new FixedDateTimeZone(symbol, timeZoneId, (int) daylightSavingsTimeOffset, (int) rawOffset);
            
            // An equal result is swapped for the shared UNKNOWN constant, so identity checks
            // against it work.
            if (zoneOffset.equals(DateTimeZone.UTC)) {
                zoneOffset = DateTimeZone.UTC;
            }
            
            break;
        default:
            throw new IOException("Invalid encoding");
        }

        return zoneOffset;
    }

    
    /**
     * The top two bits of the first byte pick the width; the rest holds a signed count. Example:
     * 0x3E gives -2 half hours, -3600000 ms; 0x40 0x00 0x00 0x3C gives 60 minutes, 3600000 ms.
     */
    public static long readTimeOffset(DataInput in) throws IOException {
        int n0 = ((int) in.readUnsignedByte());
        int n = n0 >> 6;        // type of field
        
        switch (n) {
        case 0:   // 1 byte - 30 minute offsets
            return ((n0 << 26) >> 26) * (30 * 60 * 1000L);
        case 1:   // 4 bytes (28 bits) - 1 minute offsets
            return (((n0 << 26) >> 2)  
                | (((int)in.readUnsignedByte()) << 16)
                | (((int)in.readUnsignedByte()) << 8)
                | ((int)in.readUnsignedByte())) * 60000L;
        case 2:   // 5 bytes (38 bits) - 1 second offsets
            return ((((long)n0) << 58) >> 26
                | (in.readUnsignedByte() << 24)
                | (in.readUnsignedByte() << 16)
                | (in.readUnsignedByte() << 8)
                | in.readUnsignedByte()) * 1000L;
        // Type 3 ignores the rest of the first byte and reads eight more.
        default:   // 9 bytes (64 bits) - 1 ms offsets
            return in.readLong();  // time
        }
    }
}
