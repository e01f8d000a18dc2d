/*
 * Converts bytes to and from Base64 text, with both sides held as byte arrays. A static
 * initializer fills two lookup tables once. One maps a 6-bit value to an output byte; the other
 * maps back, with -1 marking bytes outside the alphabet. encode turns each three input bytes into
 * four table bytes and pads the last group with byte 61. decode drops unknown bytes, strips
 * trailing padding and turns each group of four back into up to three bytes.
 */
package com.portfolio;

public final class Base64Codec {
    /**
     * Indexed by byte value and holding that byte's 6-bit value, or -1 when the byte is not in the
     * alphabet.
     */
    private static byte[] decodeTable = new byte[255];
    /**
     * Indexed by 6-bit value, 0 to 63; it is the exact inverse of decodeTable over those 64
     * entries.
     */
    private static byte[] encodeTable = new byte[64];

    static {
        int i;
        for (i = 0; i < 255; i++) {
            decodeTable[i] = -1;
        }
        // The three ranges and two single entries fill 26 + 26 + 10 + 1 + 1 = 64 slots with the
        // values 0 to 63, no gaps and no repeats.
        for (i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }
        for (i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }
        for (i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }
        decodeTable[43] = (byte) 62;
        decodeTable[47] = (byte) 63;
        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (byte) (i + 65);
        }
        i = 0;
        for (int j = 26; j <= 51; j++) {
            encodeTable[j] = (byte) (i + 97);
            i++;
        }
        i = 0;
        for (int k = 52; k <= 61; k++) {
            encodeTable[k] = (byte) (i + 48);
            i++;
        }
        encodeTable[62] = (byte) 43;
        encodeTable[63] = (byte) 47;
    }

    public static byte[] encode(byte[] bs) {
        byte[] input = bs;
        // len counts bits, so leftover is 0, 8 or 16, and n rounds up to whole output groups of
        // four. Example: 4 input bytes give 32 bits, chunk_count 1, leftover 8 and n = 8; empty
        // input gives an empty array.
        int len = input.length << 3;
        int write_index = 0;
        int leftover = len % 24;
        int chunk_count = len / 24;
        int n = leftover != 0 ? (chunk_count + 1) << 2 : chunk_count << 2;
        byte[] out = new byte[n];
        byte b_six;
        byte b_four;
        byte b_two;
        byte b_three;
        byte b_one;
        byte tb_six;
        byte tb_four;
        byte tb_two;
        int chunk;
        for (chunk = 0; chunk < chunk_count; chunk++) {
            int read_index = chunk * 3;
            b_six = input[read_index];
            b_four = input[read_index + 1];
            b_two = input[read_index + 2];
            b_three = (byte) (b_four & 15);
            b_one = (byte) (b_six & 3);
            // A negative byte shifted right brings in sign bits, and the XOR clears them before
            // the byte cast. Example: -1 becomes 63 here, 15 for tb_four and 3 for tb_two, so
            // every index stays within 0 to 63.
            tb_six = (b_six & -128) == 0 ? (byte) (b_six >> 2) : (byte) ((b_six >> 2) ^ 192);
            tb_four = (b_four & -128) == 0 ? (byte) (b_four >> 4) : (byte) ((b_four >> 4) ^ 240);
            tb_two = (b_two & -128) == 0 ? (byte) (b_two >> 6) : (byte) ((b_two >> 6) ^ 252);
            out[write_index] = encodeTable[tb_six];
            // The second output joins the low 2 bits of the first byte with the high 4 bits of the
            // second. The third output joins the low 4 bits of the second byte with the top 2 bits
            // of the third.
            out[write_index + 1] = encodeTable[tb_four | (b_one << 4)];
            out[write_index + 2] = encodeTable[(b_three << 2) | tb_two];
            out[write_index + 3] = encodeTable[b_two & 63];
            write_index += 4;
        }
        int read_index = chunk * 3;
        // One leftover byte yields two table bytes and two padding bytes; two leftover bytes yield
        // three table bytes and one padding byte. Example: a single byte -1 writes
        // encodeTable[63], encodeTable[48], 61, 61.
        if (leftover == 8) {
            b_six = input[read_index];
            b_one = (byte) (b_six & 3);
            tb_six = (b_six & -128) == 0 ? (byte) (b_six >> 2) : (byte) ((b_six >> 2) ^ 192);
            out[write_index] = encodeTable[tb_six];
            out[write_index + 1] = encodeTable[b_one << 4];
            out[write_index + 2] = 61;
            out[write_index + 3] = 61;
        } else if (leftover == 16) {
            b_six = input[read_index];
            b_four = input[read_index + 1];
            b_three = (byte) (b_four & 15);
            b_one = (byte) (b_six & 3);
            tb_six = (b_six & -128) == 0 ? (byte) (b_six >> 2) : (byte) ((b_six >> 2) ^ 192);
            tb_four = (b_four & -128) == 0 ? (byte) (b_four >> 4) : (byte) ((b_four >> 4) ^ 240);
            out[write_index] = encodeTable[tb_six];
            out[write_index + 1] = encodeTable[tb_four | (b_one << 4)];
            out[write_index + 2] = encodeTable[b_three << 2];
            out[write_index + 3] = 61;
        }
        return out;
    }

    public static byte[] decode(byte[] bs) {
        byte[] tmp = bs;
        byte[] temp_char = new byte[tmp.length];
        int out = 0;
        // Drop every byte that is neither padding nor a Base64 character.
        for (int i = 0; i < tmp.length; i++) {
            byte current = tmp[i];
            if (current == 61 || decodeTable[current] != -1) {
                temp_char[out++] = tmp[i];
            }
        }
        byte[] in = new byte[out];
        System.arraycopy(temp_char, 0, in, 0, out);
        if (in.length == 0) {
            return new byte[0];
        }
        // sections counts groups of four, padding included, while length drops the trailing
        // padding. The output therefore gets three bytes per full group but one fewer for each
        // removed padding byte. Example: one group ending in two padding bytes gives length 2 and
        // 2 - 1 = 1 output byte.
        int sections = in.length / 4;
        int write_index = 0;
        int length = in.length;
        while (in[length - 1] == 61) {
            // Input made only of padding returns an empty array instead of indexing before the
            // start.
            if (--length == 0) {
                return new byte[0];
            }
        }
        byte[] out_array = new byte[length - sections];
        for (int read_index = 0; read_index < sections; read_index++) {
            int i = read_index << 2;
            byte third_char = in[i + 2];
            byte fourth_char = in[i + 3];
            byte b_one = decodeTable[in[i]];
            byte b_two = decodeTable[in[i + 1]];
            // The padding position picks how many bytes the group yields: none padded gives 3, a
            // padded third byte gives 1, and only a padded fourth byte gives 2. write_index still
            // advances by 3 in each case.
            if (third_char != 61 && fourth_char != 61) {
                byte b_three = decodeTable[third_char];
                byte b_four = decodeTable[fourth_char];
                out_array[write_index] = (byte) ((b_one << 2) | (b_two >> 4));
                // Decoded values are 0 to 63, so the shifts see no sign bits. Example: four values
                // of 63 give 252|3, 240|15 and 192|63, which is -1 three times, the reverse of the
                // encode example.
                out_array[write_index + 1] = (byte) (((b_two & 15) << 4) | ((b_three >> 2) & 15));
                out_array[write_index + 2] = (byte) ((b_three << 6) | b_four);
            } else if (third_char == 61) {
                out_array[write_index] = (byte) ((b_one << 2) | (b_two >> 4));
            } else if (fourth_char == 61) {
                byte b_three = decodeTable[third_char];
                out_array[write_index] = (byte) ((b_one << 2) | (b_two >> 4));
                out_array[write_index + 1] = (byte) (((b_two & 15) << 4) | ((b_three >> 2) & 15));
            }
            write_index += 3;
        }
        return out_array;
    }
}
