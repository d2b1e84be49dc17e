package com.fenrobex.ews.networking.base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (RFC 2045 alphabet, or the URL-safe one with URL_SAFE) for data sent and received over
 * EWS. Decoding skips characters outside the alphabet, such as line breaks.
 */
public class Base64 {
    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int URL_SAFE = 8;

    private Base64() {
    }

    public static byte[] decode(String str, int flags) {
        byte[] input = str.getBytes(StandardCharsets.US_ASCII);
        Decoder decoder = new Decoder(flags);
        byte[] out = new byte[input.length * 3 / 4 + 3];
        int length = decoder.process(input, 0, input.length, out, 0);
        length += decoder.finish(out, length);
        byte[] result = new byte[length];
        System.arraycopy(out, 0, result, 0, length);
        return result;
    }

    /**
     * Turns Base64 text, fed in pieces of any size, into bytes.
     */
    static final class Decoder {
        private final boolean mUrlSafe;
        private int mBits;
        private int mCount;

        Decoder(int flags) {
            mUrlSafe = (flags & URL_SAFE) != 0;
        }

        /** Decodes what it can of input and writes it to out from offset; returns the bytes written. */
        int process(byte[] input, int offset, int length, byte[] out, int outOffset) {
            int written = 0;
            for (int i = offset; i < offset + length; i++) {
                int value = valueOf(input[i]);
                if (value < 0) {
                    continue;
                }
                mBits = (mBits << 6) | value;
                mCount++;
                if (mCount == 4) {
                    out[outOffset + written++] = (byte) (mBits >> 16);
                    out[outOffset + written++] = (byte) (mBits >> 8);
                    out[outOffset + written++] = (byte) mBits;
                    mBits = 0;
                    mCount = 0;
                }
            }
            return written;
        }

        /** Writes the bytes of a final group that came without padding; returns the bytes written. */
        int finish(byte[] out, int outOffset) {
            int written = 0;
            if (mCount == 2) {
                out[outOffset + written++] = (byte) (mBits >> 4);
            } else if (mCount == 3) {
                out[outOffset + written++] = (byte) (mBits >> 10);
                out[outOffset + written++] = (byte) (mBits >> 2);
            }
            mBits = 0;
            mCount = 0;
            return written;
        }

        private int valueOf(byte c) {
            if (c >= 'A' && c <= 'Z') return c - 'A';
            if (c >= 'a' && c <= 'z') return c - 'a' + 26;
            if (c >= '0' && c <= '9') return c - '0' + 52;
            if (c == (mUrlSafe ? '-' : '+')) return 62;
            if (c == (mUrlSafe ? '_' : '/')) return 63;
            return -1;
        }
    }
}
