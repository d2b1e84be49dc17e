/*
 * Drives AudioService through a ServiceConnector under Robolectric: the shadow AudioRecord is fed
 * a fixed PCM buffer and the shadow AudioTrack takes the played bytes. Before each test,
 * bindService binds a fresh service and routes its progress values and start/pause/stop events
 * into the progress and states lists that the assertions read. After each test, clearSource resets
 * the shadow audio state. The first test records into the span's attachment file, checks the WAV
 * header field by field, then plays the file to the end. The second test writes a WAV by hand,
 * pauses playback with a noisy-audio broadcast and resumes it.
 */
package com.lormevio.notate.service

import android.app.Application
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import com.fenrobex.ews.attachments.AttachmentFileProvider
import com.fenrobex.ews.attachments.AttachmentGetter
import com.lormevio.notate.R
import com.lormevio.notate.controller.ServiceConnector
import com.lormevio.notate.data.storage.filesystem.AndroidFileSystemStorage
import com.lormevio.notate.model.inline.Authority
import com.lormevio.notate.repository.filesystem.IFileSystemRepository
import com.sytevel.richtexteditor.AttachmentProperties
import com.sytevel.richtexteditor.attachment.AudioAttachment
import com.sytevel.richtexteditor.span.attachment.AudioSpan
import com.welvotra.media.audioplayer.interfaces.IRecordUpdate
import com.welvotra.media.audioplayer.interfaces.StateNotifier
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowAudioTrack
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = AudioServiceTest.App::class)
class AudioServiceTest {

    /** Binds the file system as MdmModule does; the rest of the app graph isn't needed here. */
    class App : Application(), KodeinAware {
        override val kodein = Kodein {
            bind<IFileSystemRepository>() with singleton {
                AndroidFileSystemStorage(this@App, Authority("test.fileprovider"))
            }
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private val repo: IFileSystemRepository by app.kodein.instance()
    private val properties = AttachmentProperties(R.drawable.img_resize, R.drawable.img_delete,
            R.drawable.audio_delete, R.color.image_attachment_border, 800, -1)
    // the drawable the editor gives a new voice note
    private val span = AudioSpan(AudioAttachment(app, "5A1B", app.getDrawable(R.drawable.ic_audio),
            AttachmentGetter(app, null, repo, 7, properties)))
    /**
     * Unconnected until bindService hands it the service's binder; every test call goes through
     * it.
     */
    private val connector = ServiceConnector()
    private val progress = mutableListOf<Int>()
    private val states = mutableListOf<String>()

    @Before
    fun bindService() {
        // bound the way EditorActivity binds it
        connector.onServiceConnected(null, Robolectric.buildService(AudioService::class.java).create().get().onBind(Intent()))
        // Progress values from both runs of a test pile up in one list, so tests read last() or a
        // saved index.
        connector.setProgrssUpdater { progress += it }
        connector.setStateNotifier(object : StateNotifier {
            override fun onStart() { states += "start" }
            override fun onPause() { states += "pause" }
            override fun onStop() { states += "stop" }
        })
    }

    @After
    fun clearSource() {
        ShadowAudioRecord.clearSource()
        ShadowAudioTrack.resetTest()
    }

    /**
     * Polls for up to 5000 ms, draining the main looper every 10 ms so that posted state callbacks
     * can add "stop". It returns at the deadline without failing, and the assertions that follow
     * report a timeout.
     */
    private fun idleUntilStopped() {
        val deadline = System.currentTimeMillis() + 5000
        while ("stop" !in states && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun recordsFedPcmIntoAWavAttachmentAndPlaysItBack() {
        // half a second of a 16-bit mono ramp at 44.1 kHz
        val pcm = ByteArray(44100) { i -> (i / 2 * 14 shr (8 * (i % 2))).toByte() }
        val fed = feed(pcm)
        val recordTimes = mutableListOf<Long>()
        connector.setIRecordUpdateCallback(object : IRecordUpdate {
            override fun byteRecord(value: Float) {}
            override fun updateTime(seconds: Long) { recordTimes += seconds }
        })
        // The latch opens on the first read that finds the buffer used up, so the whole ramp has
        // been taken before the recording stops.
        connector.startRecord(span, 7)
        assertTrue(fed.await(5, TimeUnit.SECONDS))
        connector.stopPlayRec()
        // Drains the main looper so the time updates posted there reach recordTimes.
        shadowOf(Looper.getMainLooper()).idle()
        // The last time the recorder reports must be 500 for the half second fed.
        assertEquals(500L, recordTimes.last())

        val wav = AttachmentFileProvider.getFileForAttachment(repo, 7, "5A1B").readBytes()
        val header = ByteBuffer.wrap(wav, 0, 44).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(wav, 0, 4, Charsets.US_ASCII))
        // The RIFF size counts everything after its own field: 36 header bytes plus 44100 data
        // bytes.
        assertEquals(36 + pcm.size, header.getInt(4))
        assertEquals("WAVEfmt ", String(wav, 8, 8, Charsets.US_ASCII))
        assertEquals(1, header.getShort(20).toInt())      // PCM
        assertEquals(1, header.getShort(22).toInt())      // mono
        assertEquals(44100, header.getInt(24))
        // 44100 samples a second times 2 bytes times 1 channel gives 88200.
        assertEquals(88200, header.getInt(28))            // bytes a second
        assertEquals(16, header.getShort(34).toInt())
        assertEquals("data", String(wav, 36, 4, Charsets.US_ASCII))
        assertEquals(pcm.size, header.getInt(40))
        // The data chunk must be the fed bytes unchanged, so nothing is lost or reordered between
        // the read and the file.
        assertArrayEquals(pcm, wav.copyOfRange(44, wav.size))

        val times = mutableListOf<Long>()
        connector.setTimeUpdater { times += it }
        connector.startPlay(span, 7)
        idleUntilStopped()
        // No pause comes between start and stop, so the playback runs through uninterrupted.
        assertEquals(listOf("start", "stop"), states)
        assertTrue(progress.size > 1)
        assertEquals(100, progress.last())
        assertEquals(500L, times.last())  // the whole recording
    }

    @Test
    fun unpluggingHeadphonesPausesPlaybackAndPlayResumesIt() {
        // four seconds of silence; each block the track takes holds playback for 50 ms
        val wav = ByteBuffer.allocate(44 + 4 * 88200).order(ByteOrder.LITTLE_ENDIAN)
        // Same layout as the header checked above: the RIFF size is 36 plus 352800 data bytes,
        // that is, 4 seconds at 88200 bytes a second.
        wav.put("RIFF".toByteArray()).putInt(36 + 4 * 88200).put("WAVEfmt ".toByteArray())
        // Writes the fmt chunk size 16, PCM format, mono, 44100 Hz, byte rate 88200, block align 2
        // and 16 bits per sample.
        wav.putInt(16).putShort(1).putShort(1).putInt(44100).putInt(88200).putShort(2).putShort(16)
        wav.put("data".toByteArray()).putInt(4 * 88200)
        AttachmentFileProvider.getFileForAttachment(repo, 7, "5A1B").writeBytes(wav.array())
        val writing = CountDownLatch(1)
        // Counting down on the first write tells the test that playback is under way. The 50 ms
        // sleep keeps the four seconds from finishing before the broadcast arrives.
        val slow = ShadowAudioTrack.OnAudioDataWrittenListener { _, _, _ -> writing.countDown(); Thread.sleep(50) }
        ShadowAudioTrack.addAudioDataListener(slow)

        connector.startPlay(span, 7)
        assertTrue(writing.await(5, TimeUnit.SECONDS))
        // The service is expected to pause on this broadcast, and the main looper is idled so that
        // its receiver and the pause callback run.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start", "pause"), states)
        assertTrue(progress.last() < 100)

        // Removing the slow listener lets the rest of the file play at full speed.
        ShadowAudioTrack.removeAudioDataListener(slow)
        val resumedFrom = progress.size
        connector.startPlay(span, 7)  // the same span resumes
        idleUntilStopped()
        assertEquals(listOf("start", "pause", "start", "stop"), states)
        // The first value after the resume is above 0, so playback carries on from where it paused
        // instead of restarting.
        assertTrue(progress[resumedFrom] > 0)
        assertEquals(100, progress.last())
    }

    companion object {
        /** Hands [pcm] to the next AudioRecord reads, as a microphone would; the latch opens when all is read. */
        fun feed(pcm: ByteArray): CountDownLatch {
            // Opens on the first read that returns 0; any later empty reads count it down again
            // with no effect.
            val fed = CountDownLatch(1)
            var offset = 0
            ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(data: ByteArray, off: Int, size: Int, blocking: Boolean): Int {
                    // The offset persists across calls, so successive reads walk through the
                    // buffer. For example, with 4096-byte reads, 44100 bytes give ten full reads,
                    // then 3140, then 0.
                    val n = minOf(size, pcm.size - offset)
                    System.arraycopy(pcm, offset, data, off, n)
                    offset += n
                    if (n == 0) fed.countDown()
                    return n
                }
            })
            return fed
        }
    }
}
