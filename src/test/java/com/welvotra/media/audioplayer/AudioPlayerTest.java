package com.welvotra.media.audioplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvotra.media.audioplayer.interfaces.IInputStreamProvider;
import com.welvotra.media.audioplayer.interfaces.IOutputStreamProvider;
import com.welvotra.media.audioplayer.interfaces.IRandomAccessFile;
import com.welvotra.media.audioplayer.interfaces.IRecordUpdate;
import com.welvotra.media.audioplayer.interfaces.ProgressUpdater;
import com.welvotra.media.audioplayer.interfaces.StateNotifier;
import com.welvotra.media.audioplayer.interfaces.TimeUpdater;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    @After
    public void clearSource() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsFedPcmIntoWavAndPlaysItBack() throws Exception {
        // half a second of a 16-bit mono ramp at the recorder's rate
        final byte[] pcm = new byte[AudioPlayer.RECORD_SAMPLE_RATE];
        for (int i = 0; i < pcm.length; i += 2) {
            short sample = (short) (i * 7);
            pcm[i] = (byte) sample;
            pcm[i + 1] = (byte) (sample >> 8);
        }
        final CountDownLatch fed = new CountDownLatch(1);
        final int[] offset = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int off, int size, boolean blocking) {
                int n = Math.min(size, pcm.length - offset[0]);
                System.arraycopy(pcm, offset[0], data, off, n);
                offset[0] += n;
                if (n == 0) {
                    fed.countDown();
                }
                return n;
            }
        });

        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        player.setOutputStreamProvider(new FileProviders());
        player.setInputStreamProvider(new FileProviders());
        final List<Long> recordTimes = new ArrayList<>();
        player.setRecordUpdate(new IRecordUpdate() {
            @Override public void byteRecord(float value) { }
            @Override public void updateTime(long millis) { recordTimes.add(millis); }
        });
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.wav");

        player.startRecording(file);
        assertTrue(fed.await(5, TimeUnit.SECONDS));
        player.stopRecording();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Long.valueOf(500), recordTimes.get(recordTimes.size() - 1));
        byte[] wav = readAll(file);
        ByteBuffer header = ByteBuffer.wrap(wav, 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        assertEquals(36 + pcm.length, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        assertEquals(1, header.getShort(20));          // PCM
        assertEquals(1, header.getShort(22));          // mono
        assertEquals(44100, header.getInt(24));
        assertEquals(88200, header.getInt(28));        // bytes a second
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        assertEquals(pcm.length, header.getInt(40));
        assertArrayEquals(pcm, Arrays.copyOfRange(wav, 44, wav.length));

        final List<Integer> progress = new ArrayList<>();
        final List<Long> times = new ArrayList<>();
        final List<String> states = new ArrayList<>();
        player.setProgressUpdate(new ProgressUpdater() {
            @Override public void onProgressUpdate(int p) { progress.add(p); }
        });
        player.setTimeUpdater(new TimeUpdater() {
            @Override public void updateTime(long time) { times.add(time); }
        });
        player.setStateUpdater(new StateNotifier() {
            @Override public void onStart() { states.add("start"); }
            @Override public void onPause() { states.add("pause"); }
            @Override public void onStop() { states.add("stop"); }
        });

        player.playAsStream(file);
        assertEquals(500, player.getDuration());
        long deadline = System.currentTimeMillis() + 5000;
        while (!states.contains("stop") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("start", "stop"), states);
        assertTrue(progress.size() > 1);
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertEquals(Long.valueOf(500), times.get(times.size() - 1));
    }

    private static byte[] readAll(File file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Plain files, as the app's file system repository gives them when not secured. */
    private static class FileProviders implements IOutputStreamProvider, IInputStreamProvider {
        @Override
        public OutputStream getFileOutputStream(File file) throws java.io.FileNotFoundException {
            return new FileOutputStream(file);
        }

        @Override
        public void getWriteHeader(byte[] header, File file, String fileMode) throws java.io.IOException {
            try (RandomAccessFile raf = new RandomAccessFile(file, fileMode)) {
                raf.write(header);
            }
        }

        @Override
        public InputStream getFileInputStream(File path) throws java.io.FileNotFoundException {
            return new FileInputStream(path);
        }

        @Override
        public IRandomAccessFile getRandomAccessFile(File file) throws java.io.FileNotFoundException {
            final RandomAccessFile raf = new RandomAccessFile(file, "r");
            return new IRandomAccessFile() {
                @Override public void mySeek(long pos) throws java.io.IOException { raf.seek(pos); }
                @Override public void myClose() throws java.io.IOException { raf.close(); }
                @Override public void myWrite(byte[] b) throws java.io.IOException { raf.write(b); }
                @Override public int myRead(byte[] b, int off, int len) throws java.io.IOException { return raf.read(b, off, len); }
                @Override public long length() throws java.io.IOException { return raf.length(); }
            };
        }
    }
}
