/*
 * Reads and writes the header of PCM WAV data. read walks the RIFF chunk list from byte 12 and
 * keeps the first 16 bytes of the fmt chunk. At the data chunk it checks those bytes and records
 * where the samples start and how many bytes they take. toHeader writes the same fields back in
 * the fixed 44-byte layout. frameSize, byteRate and toMillis derive timing from the rate, channel
 * count and sample width, and every multi-byte field goes through the little-endian helpers at the
 * end.
 */
package com.welvotra.media.audioplayer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The format and the data chunk of a PCM WAV file (RIFF, little-endian).
 */
class WavFormat {
    final int mSampleRate;
    final int mChannels;
    final int mBitsPerSample;
    /**
     * Absolute file position of the first sample byte; mDataSize is the sample data length in
     * bytes.
     */
    final long mDataOffset;
    final long mDataSize;

    WavFormat(int sampleRate, int channels, int bitsPerSample, long dataOffset, long dataSize) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mBitsPerSample = bitsPerSample;
        mDataOffset = dataOffset;
        mDataSize = dataSize;
    }

    /**
     * One sample for each channel, so 2 channels of 16 bits give 4 bytes.
     */
    int frameSize() {
        return mChannels * mBitsPerSample / 8;
    }

    int byteRate() {
        return mSampleRate * frameSize();
    }

    /**
     * At 44100 Hz stereo 16-bit the byte rate is 176400, so 176400 bytes give 1000 ms; multiplying
     * before dividing keeps sub-second precision, and read only yields formats whose byte rate is
     * above zero.
     */
    long toMillis(long bytes) {
        return bytes * 1000 / byteRate();
    }

    /**
     * The 44-byte header of a file whose samples follow it directly.
     */
    byte[] toHeader() {
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the samples.
        putInt(h, 4, 36 + mDataSize);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        // Length of a plain PCM fmt body, which the format code below opens.
        putInt(h, 16, 16);
        putShort(h, 20, 1); // PCM
        putShort(h, 22, mChannels);
        putInt(h, 24, mSampleRate);
        putInt(h, 28, byteRate());
        putShort(h, 32, frameSize());
        putShort(h, 34, mBitsPerSample);
        putAscii(h, 36, "data");
        // putInt keeps only the low 32 bits of the long, so sizes are stored as unsigned 32-bit
        // values.
        putInt(h, 40, mDataSize);
        return h;
    }

    /**
     * Reads the header from the start of in, leaving in anywhere.
     *
     * @throws IOException if in is no PCM WAV file
     */
    static WavFormat read(IRandomAccessInputStream in) throws IOException {
        // RIFF id, 32-bit size and form type; the RIFF size itself is never used.
        byte[] chunk = new byte[12];
        in.seek(0);
        readFully(in, chunk);
        if (!"RIFF".equals(ascii(chunk, 0)) || !"WAVE".equals(ascii(chunk, 8))) {
            throw new IOException("not a WAV file");
        }
        // Each step seeks to offset, so bytes a chunk body leaves unread do not shift the scan.
        long offset = 12;
        byte[] fmt = null;
        while (true) {
            byte[] head = new byte[8];
            in.seek(offset);
            readFully(in, head);
            String id = ascii(head, 0);
            // Read unsigned into a long, so sizes up to 4 GiB stay positive.
            long size = getInt(head, 4);
            offset += 8;
            if ("fmt ".equals(id)) {
                // Only the 16 fields common to all PCM fmt chunks are read, and any extension is
                // skipped by the next seek; a later fmt chunk replaces an earlier one.
                fmt = new byte[16];
                readFully(in, fmt);
            } else if ("data".equals(id)) {
                // Requires format code 1, at least one channel, a sample rate of at least 1 and 8
                // or 16 bits, and rejects a data chunk that comes before any fmt chunk.
                if (fmt == null || getShort(fmt, 0) != 1 || getShort(fmt, 2) < 1 || getInt(fmt, 4) < 1
                        || (getShort(fmt, 14) != 8 && getShort(fmt, 14) != 16)) {
                    throw new IOException("not an 8 or 16-bit PCM WAV file");
                }
                // a recording that never got its header says 0: the data then runs to the end
                long available = in.length() - offset;
                // A size beyond the file is cut to the bytes present: data at 44 in a 1044-byte
                // file declaring 4000 gives 1000; a negative remainder keeps the declared size.
                if (available >= 0 && (size == 0 || size > available)) {
                    size = available;
                }
                return new WavFormat((int) getInt(fmt, 4), getShort(fmt, 2), getShort(fmt, 14), offset, size);
            }
            // Bodies are padded to even length, so a size of 9 moves on by 10; without a data
            // chunk the loop ends when readFully runs out of input.
            offset += size + (size & 1);
        }
    }

    /**
     * read may return fewer bytes than asked, so this loops; a return of zero or less counts as
     * end of input.
     */
    private static void readFully(IRandomAccessInputStream in, byte[] b) throws IOException {
        int total = 0;
        while (total < b.length) {
            int read = in.read(b, total, b.length - total);
            if (read <= 0) {
                throw new IOException("WAV header cut short");
            }
            total += read;
        }
    }

    private static String ascii(byte[] b, int off) {
        return new String(b, off, 4, StandardCharsets.US_ASCII);
    }

    private static void putAscii(byte[] b, int off, String s) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int off, long v) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (v >> (8 * i));
        }
    }

    private static void putShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
    }

    /**
     * Masking each byte with 0xffL stops sign extension and yields an unsigned value.
     */
    private static long getInt(byte[] b, int off) {
        return (b[off] & 0xffL) | (b[off + 1] & 0xffL) << 8 | (b[off + 2] & 0xffL) << 16 | (b[off + 3] & 0xffL) << 24;
    }

    private static int getShort(byte[] b, int off) {
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
    }
}
