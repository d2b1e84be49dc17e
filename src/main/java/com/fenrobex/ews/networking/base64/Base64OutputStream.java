/*
 * Encodes the bytes written to it into Base64 text, or decodes the Base64 text written to it into
 * bytes, and passes the result to the wrapped stream. When encoding, bytes gather three at a time
 * in mPending and each full group becomes four characters at once. When decoding, a Base64.Decoder
 * keeps partial groups across write calls. close() must be called, because only close() writes out
 * the last partial group.
 */
package com.fenrobex.ews.networking.base64;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes Base64 of the bytes written to it (encode true; NO_WRAP gives one line, otherwise lines
 * of 76 characters), or the bytes of the Base64 text written to it (encode false). close() writes
 * the final group and closes the wrapped stream.
 */
public class Base64OutputStream extends FilterOutputStream {
    private static final int LINE_LENGTH = 76;

    private final boolean mEncode;
    private final int mFlags;
    private final Base64.Decoder mDecoder;
    /**
     * Holds up to three input bytes. mPendingCount says how many are filled, and encodeGroup
     * resets it to 0.
     */
    private final byte[] mPending = new byte[3];
    private int mPendingCount;
    /**
     * Characters already on the current output line. Since 76 is a multiple of 4, a wrapped line
     * holds exactly 19 groups.
     */
    private int mLineLength;
    private boolean mClosed;

    public Base64OutputStream(OutputStream out, int flags, boolean encode) {
        super(out);
        mEncode = encode;
        mFlags = flags;
        mDecoder = encode ? null : new Base64.Decoder(flags);
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (mClosed) {
            throw new IOException("stream closed");
        }
        if (!mEncode) {
            // Sized for the characters the decoder carries plus len new ones. For example, with
            // three carried and len 1, the four characters yield 3 bytes, and 1*3/4+3 is 3.
            byte[] decoded = new byte[len * 3 / 4 + 3];
            out.write(decoded, 0, mDecoder.process(b, off, len, decoded, 0));
            return;
        }
        for (int i = off; i < off + len; i++) {
            mPending[mPendingCount++] = b[i];
            if (mPendingCount == 3) {
                encodeGroup(3);
            }
        }
    }

    private void encodeGroup(int count) throws IOException {
        String alphabet = (mFlags & Base64.URL_SAFE) != 0
                ? "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"
                : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        int bits = (mPending[0] & 0xff) << 16
                | (count > 1 ? (mPending[1] & 0xff) << 8 : 0)
                | (count > 2 ? mPending[2] & 0xff : 0);
        byte[] group = new byte[4];
        int length = 0;
        for (int i = 0; i < 4; i++) {
            // A group of count bytes gives count+1 characters, so 1 byte gives 2, 2 bytes give 3
            // and 3 bytes give 4. For example, "Ma" becomes TWE and, without NO_PADDING, one '='.
            if (i <= count) {
                group[length++] = (byte) alphabet.charAt((bits >> (18 - 6 * i)) & 0x3f);
            } else if ((mFlags & Base64.NO_PADDING) == 0) {
                group[length++] = '=';
            }
        }
        // The newline goes before a group that would pass 76 characters, so the output never ends
        // with a newline.
        if ((mFlags & Base64.NO_WRAP) == 0 && mLineLength + length > LINE_LENGTH) {
            out.write('\n');
            mLineLength = 0;
        }
        out.write(group, 0, length);
        mLineLength += length;
        mPendingCount = 0;
    }

    @Override
    public void close() throws IOException {
        if (mClosed) {
            return;
        }
        mClosed = true;
        try {
            if (mEncode) {
                if (mPendingCount > 0) {
                    encodeGroup(mPendingCount);
                }
            } else {
                // A final unpadded group decodes to at most two bytes.
                byte[] rest = new byte[2];
                out.write(rest, 0, mDecoder.finish(rest, 0));
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
