/*
 * Keeps at most one recording and one loaded file, each worked by its own thread: Recording pulls
 * 16-bit mono blocks from an AudioRecord into the output stream, and Playback feeds blocks of the
 * loaded file to an AudioTrack. The main thread owns the state: mRecording is set while recording,
 * mInput and mFormat while a file is loaded, and mPlayback only while playing, so it doubles as
 * the playing flag. Halting a thread clears its field first, then joins the thread before its
 * recorder or track is released. Messages posted by a playback thread check that it is still the
 * current one. Positions are byte offsets into the WAV data chunk, not counting the header.
 */
package com.welvotra.media.audioplayer;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welvotra.media.audioplayer.interfaces.IInputStreamProvider;
import com.welvotra.media.audioplayer.interfaces.IOutputStreamProvider;
import com.welvotra.media.audioplayer.interfaces.IRandomAccessFile;
import com.welvotra.media.audioplayer.interfaces.IRecordUpdate;
import com.welvotra.media.audioplayer.interfaces.PlayerWrapper;
import com.welvotra.media.audioplayer.interfaces.ProgressUpdater;
import com.welvotra.media.audioplayer.interfaces.StateNotifier;
import com.welvotra.media.audioplayer.interfaces.TimeUpdater;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records the microphone into a 16-bit PCM WAV file and plays such files back.
 * <p>
 * Files are opened only through the stream providers. A recording is written as a blank 44-byte
 * header plus the samples; on stop the real header goes over the blank one through
 * {@link IOutputStreamProvider#getWriteHeader}. Playback reads the file through
 * {@link IInputStreamProvider#getRandomAccessFile} and streams it to an AudioTrack.
 * <p>
 * Commands are given on the main thread; every listener is called on the main thread.
 */
public class AudioPlayer implements PlayerWrapper {

    private static final String TAG = "AudioPlayer";
    /**
     * Recording is mono 16-bit at this rate, so one second is 88200 bytes; the header and the time
     * updates are worked out from that.
     */
    static final int RECORD_SAMPLE_RATE = 44100;
    /**
     * A blank block of this size is written first, and the same value is the data offset put in
     * the final header.
     */
    private static final int HEADER_SIZE = 44;
    private static final String HEADER_FILE_MODE = "rw";

    private final Context mContext;
    /**
     * Worker threads post listener calls through this handler so listeners run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final MusicIntentReceiver mNoisyReceiver = new MusicIntentReceiver(this);
    /**
     * Guards the receiver so it is registered at most once and only unregistered while registered;
     * it is registered only while playing.
     */
    private boolean mReceiverRegistered;

    private IOutputStreamProvider mOutputStreamProvider;
    private IInputStreamProvider mInputStreamProvider;
    private IRecordUpdate mRecordUpdate;
    private ProgressUpdater mProgressUpdater;
    private TimeUpdater mTimeUpdater;
    private StateNotifier mStateNotifier;

    /**
     * Set while a recording runs; only the main thread reads or writes it.
     */
    private Recording mRecording;

    // the loaded file; null when nothing is loaded
    private IRandomAccessInputStream mInput;
    private WavFormat mFormat;
    /**
     * Byte offset into the data chunk where playback resumes; it equals the data size once a file
     * has played to its end.
     */
    private volatile long mPosition;
    /**
     * Set only while playing; play, pause and togglePlay test it as the playing flag.
     */
    private Playback mPlayback;

    public AudioPlayer(Context context) {
        // The context is used only to register and unregister the noisy receiver.
        mContext = context;
    }

    public void setOutputStreamProvider(IOutputStreamProvider provider) {
        // Must be set before startRecording or stopRecording, which call it without a null check.
        mOutputStreamProvider = provider;
    }

    public void setInputStreamProvider(IInputStreamProvider provider) {
        // Must be set before playAsStream.
        mInputStreamProvider = provider;
    }

    public void setRecordUpdate(IRecordUpdate recordUpdate) {
        mRecordUpdate = recordUpdate;
    }

    public void setProgressUpdate(ProgressUpdater progressUpdater) {
        mProgressUpdater = progressUpdater;
    }

    public void setTimeUpdater(TimeUpdater timeUpdater) {
        mTimeUpdater = timeUpdater;
    }

    public void setStateUpdater(StateNotifier stateNotifier) {
        mStateNotifier = stateNotifier;
    }

    // ---------------------------------------------------------------- recording

    /**
     * Starts recording the microphone into file, replacing what it holds.
     */
    public void startRecording(File file) {
        // Any running recording is finished and gets its header before the new one starts.
        stopRecording();
        int minBuffer = AudioRecord.getMinBufferSize(RECORD_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // blocks of 100 ms give the level and time listeners a steady pace
        int blockSize = Math.max(minBuffer, RECORD_SAMPLE_RATE / 10 * 2);
        // The recorder's buffer holds two blocks, e.g. 17640 bytes for a block of 8820.
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, blockSize * 2);
        // When the microphone can't be opened nothing is started and mRecording stays null.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "microphone not available");
            audioRecord.release();
            return;
        }
        OutputStream out = null;
        try {
            out = mOutputStreamProvider.getFileOutputStream(file);
            // room for the header, written when the recording stops
            out.write(new byte[HEADER_SIZE]);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            // out is non-null here only when the stream opened but the blank header failed to
            // write.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeError) {
                    Log.e(TAG, "cannot close " + file, closeError);
                }
            }
            audioRecord.release();
            return;
        }
        mRecording = new Recording(audioRecord, out, file, blockSize);
        // The recorder must be started before the thread runs, since a read on a stopped recorder
        // returns a negative code and would end the loop at once.
        audioRecord.startRecording();
        mRecording.start();
    }

    /**
     * Ends the recording, if one runs, and writes the WAV header of what was recorded.
     */
    public void stopRecording() {
        Recording recording = mRecording;
        if (recording == null) {
            return;
        }
        // Cleared before finishing, so a second call does nothing.
        mRecording = null;
        // finish blocks until the thread has ended, so mDataSize is final when the header is
        // built.
        recording.finish();
        // 16-bit mono at 44100 Hz with the data after 44 header bytes; e.g. 10 seconds give a data
        // size of 882000 bytes.
        byte[] header = new WavFormat(RECORD_SAMPLE_RATE, 1, 16, HEADER_SIZE, recording.mDataSize).toHeader();
        try {
            mOutputStreamProvider.getWriteHeader(header, recording.mFile, HEADER_FILE_MODE);
        } catch (IOException e) {
            // On failure the file keeps its blank header.
            Log.e(TAG, "cannot write the header of " + recording.mFile, e);
        }
    }

    private class Recording extends Thread {
        private final AudioRecord mAudioRecord;
        private final OutputStream mOut;
        private final File mFile;
        private final int mBlockSize;
        /**
         * Volatile because the main thread clears it while this thread loops on it.
         */
        private volatile boolean mRunning = true;
        /**
         * Written only by this thread; the main thread reads it after join, which makes the final
         * value visible.
         */
        private long mDataSize;

        Recording(AudioRecord audioRecord, OutputStream out, File file, int blockSize) {
            super("AudioPlayer-record");
            mAudioRecord = audioRecord;
            mOut = out;
            mFile = file;
            mBlockSize = blockSize;
        }

        @Override
        public void run() {
            byte[] block = new byte[mBlockSize];
            try {
                while (mRunning) {
                    int read = mAudioRecord.read(block, 0, block.length);
                    // Negative values are AudioRecord error codes.
                    if (read < 0) {
                        Log.e(TAG, "recording failed: " + read);
                        break;
                    }
                    // Keeps whole 16-bit samples only, e.g. 8821 bytes become 8820.
                    read -= read % 2;
                    if (read == 0) {
                        continue;
                    }
                    mOut.write(block, 0, read);
                    mDataSize += read;
                    final float level = peakLevel(block, read);
                    // Bytes to milliseconds at 88200 bytes per second, e.g. 882000 * 1000 / 88200
                    // = 10000 ms.
                    final long timeMs = mDataSize * 1000 / (RECORD_SAMPLE_RATE * 2);
                    // The listener is looked up when the message runs, so it may be set or cleared
                    // while recording.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRecordUpdate != null) {
                                mRecordUpdate.byteRecord(level);
                                mRecordUpdate.updateTime(timeMs);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                Log.e(TAG, "cannot write " + mFile, e);
            }
        }

        /**
         * Order matters: the flag and stop let a waiting read return, join ensures no more writes,
         * and only then are the recorder released and the stream closed.
         */
        void finish() {
            mRunning = false;
            mAudioRecord.stop();
            try {
                join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
            mAudioRecord.release();
            try {
                mOut.close();
            } catch (IOException e) {
                Log.e(TAG, "cannot close " + mFile, e);
            }
        }
    }

    /**
     * Highest absolute 16-bit little-endian sample of the block, as a fraction of full scale.
     */
    static float peakLevel(byte[] pcm, int length) {
        int peak = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Low byte masked, high byte shifted; the short cast makes it signed, e.g. bytes 0x00,
            // 0x80 give -32768.
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            peak = Math.max(peak, Math.abs(sample));
        }
        // -32768 has an absolute value of 32768, giving exactly 1; the cap keeps the result at
        // most 1.
        return Math.min(1f, peak / 32768f);
    }

    // ---------------------------------------------------------------- playback

    /**
     * Loads a WAV file and plays it from the start.
     */
    public void playAsStream(File file) {
        // Unloads any previous file first, which reports onStop if one was loaded.
        stop();
        IRandomAccessInputStream input = null;
        try {
            input = new RandomAccessFileStream(mInputStreamProvider.getRandomAccessFile(file));
            mFormat = WavFormat.read(input);
            // mInput is set only after the format was read, so a loaded input always has a format.
            mInput = input;
        } catch (IOException e) {
            Log.e(TAG, "cannot play " + file, e);
            // input is null here when opening the file failed.
            closeQuietly(input);
            mFormat = null;
            return;
        }
        mPosition = 0;
        play();
    }

    /**
     * Plays the loaded file from where it was paused, or from the start once it has ended.
     */
    @Override
    public void play() {
        // Nothing loaded, or already playing: no effect.
        if (mInput == null || mPlayback != null) {
            return;
        }
        // After the end, onPlaybackEnded leaves mPosition at the data size, so playing again
        // starts over.
        if (mPosition >= mFormat.mDataSize) {
            mPosition = 0;
        }
        startPlayback();
        registerNoisyReceiver();
        if (mStateNotifier != null) {
            mStateNotifier.onStart();
        }
    }

    @Override
    public void pause() {
        if (mPlayback == null) {
            return;
        }
        haltPlayback();
        // Reports the exact paused point, since the last progress message covered only the last
        // full block.
        reportPosition(mPosition);
        unregisterNoisyReceiver();
        if (mStateNotifier != null) {
            mStateNotifier.onPause();
        }
    }

    /**
     * Stops playback and unloads the file.
     */
    @Override
    public void stop() {
        // Without a loaded file, stop neither halts anything nor reports onStop.
        if (mInput == null) {
            return;
        }
        // The thread is joined before the input is closed, so it never reads a closed stream.
        haltPlayback();
        unregisterNoisyReceiver();
        closeQuietly(mInput);
        mInput = null;
        mFormat = null;
        mPosition = 0;
        if (mStateNotifier != null) {
            mStateNotifier.onStop();
        }
    }

    @Override
    public void togglePlay() {
        if (mPlayback != null) {
            pause();
        } else {
            play();
        }
    }

    /**
     * @param progress position in percent of the loaded file, 0 to 100
     */
    public void seekTo(int progress) {
        if (mInput == null) {
            return;
        }
        // Remembered so a seek while playing resumes at the new place and one while paused stays
        // paused.
        boolean playing = mPlayback != null;
        haltPlayback();
        // Progress is clamped to 0..100; e.g. a data size of 1000 and 33 give 330, which a frame
        // size of 4 trims to 328.
        long position = mFormat.mDataSize * Math.max(0, Math.min(100, progress)) / 100;
        // Aligning to a frame keeps samples and channels in step.
        mPosition = position - position % mFormat.frameSize();
        reportPosition(mPosition);
        if (playing) {
            startPlayback();
        }
    }

    /**
     * @return the length of the loaded file in milliseconds, 0 if none is loaded
     */
    public long getDuration() {
        return mFormat == null ? 0 : mFormat.toMillis(mFormat.mDataSize);
    }

    private void startPlayback() {
        // One channel plays mono; any other count plays as stereo.
        int channelMask = mFormat.mChannels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // 8 bits per sample play as 8-bit PCM; every other width as 16-bit.
        int encoding = mFormat.mBitsPerSample == 8 ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;
        int minBuffer = AudioTrack.getMinBufferSize(mFormat.mSampleRate, channelMask, encoding);
        // About 100 ms of audio, e.g. 176400 bytes per second give 17640, unless the device
        // minimum is larger.
        int blockSize = Math.max(minBuffer, mFormat.byteRate() / 10);
        // Whole frames only, e.g. 2205 bytes become 2204 with a frame size of 2.
        blockSize -= blockSize % mFormat.frameSize();
        // Streaming track whose buffer holds two blocks.
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, mFormat.mSampleRate, channelMask, encoding,
                blockSize * 2, AudioTrack.MODE_STREAM);
        // The new thread starts at mPosition and shares the loaded input.
        mPlayback = new Playback(track, mInput, mFormat, mPosition, blockSize);
        track.play();
        mPlayback.start();
    }

    /**
     * Ends the running playback thread, keeping in mPosition what was heard.
     */
    private void haltPlayback() {
        Playback playback = mPlayback;
        if (playback == null) {
            return;
        }
        // Cleared first, so end or progress messages already queued by this thread find a
        // different playback and do nothing.
        mPlayback = null;
        playback.mRunning = false;
        // Pausing freezes the head position before it is read.
        playback.mTrack.pause();
        // The head counts frames since this track began, so mStart is added; e.g. 441000 + 22050
        // frames * 2 = 485100.
        long heard = playback.mStart + (long) playback.mTrack.getPlaybackHeadPosition() * mFormat.frameSize();
        playback.mTrack.flush();
        try {
            // Joined before the track is released so the thread no longer writes to it.
            playback.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        playback.mTrack.release();
        // Capped at the bytes actually handed to the track.
        mPosition = Math.min(heard, playback.mWritten);
    }

    private void onPlaybackEnded(Playback playback) {
        if (mPlayback != playback) {
            // Stale message from a playback already halted by pause, stop or seek.
            return; // paused, stopped or moved meanwhile
        }
        mPlayback = null;
        playback.mTrack.release();
        // Marks the end so the next play starts over; the file stays loaded although onStop is
        // reported.
        mPosition = mFormat.mDataSize;
        unregisterNoisyReceiver();
        if (mStateNotifier != null) {
            mStateNotifier.onStop();
        }
    }

    private void reportPosition(long position) {
        // Read once; messages may run after stop has set it to null.
        WavFormat format = mFormat;
        if (format == null) {
            return;
        }
        if (mProgressUpdater != null) {
            // Percent of the data, e.g. 441000 of 882000 gives 50; empty data reports 100 without
            // dividing.
            mProgressUpdater.onProgressUpdate(format.mDataSize == 0 ? 100 : (int) (position * 100 / format.mDataSize));
        }
        if (mTimeUpdater != null) {
            mTimeUpdater.updateTime(format.toMillis(position));
        }
    }

    private class Playback extends Thread {
        private final AudioTrack mTrack;
        private final IRandomAccessInputStream mIn;
        private final WavFormat mWav;
        /**
         * Byte offset in the data where this thread began; mWritten counts from here too.
         */
        private final long mStart;
        private final int mBlockSize;
        private volatile boolean mRunning = true;
        private volatile long mWritten;

        Playback(AudioTrack track, IRandomAccessInputStream in, WavFormat wav, long start, int blockSize) {
            super("AudioPlayer-play");
            mTrack = track;
            mIn = in;
            mWav = wav;
            mStart = start;
            mWritten = start;
            mBlockSize = blockSize;
        }

        @Override
        public void run() {
            byte[] block = new byte[mBlockSize];
            try {
                // The data begins after the header, e.g. 44 + 441000.
                mIn.seek(mWav.mDataOffset + mStart);
                while (mRunning && mWritten < mWav.mDataSize) {
                    // Reads no further than the data chunk's end, e.g. 2000 bytes when 880000 of
                    // 882000 are done.
                    int length = readFully(mIn, block, (int) Math.min(block.length, mWav.mDataSize - mWritten));
                    length -= length % mWav.frameSize();
                    // A short or empty read, e.g. at an early end of file, ends playback.
                    if (length <= 0) {
                        break;
                    }
                    // The track may take fewer bytes than given, so writing repeats until the
                    // block is in or the thread is halted.
                    for (int done = 0; done < length && mRunning; ) {
                        int written = mTrack.write(block, done, length - done);
                        if (written < 0) {
                            // An error code from the track ends the loop; playback then ends as if
                            // the data were done.
                            throw new IOException("AudioTrack.write: " + written);
                        }
                        done += written;
                    }
                    mWritten += length;
                    final long position = mWritten;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the current playback reports, so a halted one can't move the
                            // progress after a seek.
                            if (mPlayback == Playback.this) {
                                reportPosition(position);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                Log.e(TAG, "playback failed", e);
            }
            // A halted thread leaves the track to haltPlayback and posts no end.
            if (!mRunning) {
                return;
            }
            // let the track play out what it holds before it is released
            long framesWritten = (mWritten - mStart) / mWav.frameSize();
            // Waits at most 500 ms plus two blocks' worth of audio, e.g. 17640 bytes at 88200 per
            // second add 200 ms.
            long deadline = System.currentTimeMillis() + 500 + mWav.toMillis(2L * mBlockSize);
            while (mRunning && mTrack.getPlaybackHeadPosition() < framesWritten
                    && System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Interrupted: ends without posting the end message.
                    return;
                }
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, where the end is checked against the current
                    // playback and the track is released.
                    onPlaybackEnded(Playback.this);
                }
            });
        }
    }

    private static int readFully(IRandomAccessInputStream in, byte[] buffer, int length) throws IOException {
        int total = 0;
        // Stops early only when the stream returns nothing more, so a short result means its end.
        while (total < length) {
            int read = in.read(buffer, total, length - total);
            if (read <= 0) {
                break;
            }
            total += read;
        }
        return total;
    }

    private void registerNoisyReceiver() {
        if (!mReceiverRegistered) {
            mContext.registerReceiver(mNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            mReceiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mNoisyReceiver);
            mReceiverRegistered = false;
        }
    }

    private static void closeQuietly(IRandomAccessInputStream input) {
        // Accepts null, as when opening the file failed.
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                Log.e(TAG, "cannot close", e);
            }
        }
    }

    /**
     * Reads an IRandomAccessFile as a seekable stream.
     */
    private static class RandomAccessFileStream extends IRandomAccessInputStream {
        private final IRandomAccessFile mFile;

        RandomAccessFileStream(IRandomAccessFile file) {
            mFile = file;
        }

        @Override
        void seek(long position) throws IOException {
            mFile.mySeek(position);
        }

        @Override
        long length() {
            try {
                return mFile.length();
            } catch (IOException e) {
                // A failed length query gives -1.
                return -1;
            }
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            // Returns the byte as 0..255, or -1 when none was read.
            return mFile.myRead(one, 0, 1) == 1 ? one[0] & 0xff : -1;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return mFile.myRead(b, off, len);
        }

        @Override
        public void close() throws IOException {
            mFile.myClose();
        }
    }
}
