/*
 * Hosts one AudioPlayer that records and plays note audio attachments, and acts as its stream
 * providers by routing file access to the file system repository. Clients bind in-process, get the
 * instance through MyLocalBinder, register listeners, then call startRecord, startPlay, pause or
 * stopPlayRec. startPlay remembers the last span, attachment and note, so a repeated request
 * resumes rather than reloads. onCreate must have run first, because it creates the player and
 * sets mCid to an empty string.
 */
package com.lormevio.notate.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.fenrobex.ews.attachments.AttachmentFileProvider;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.lormevio.notate.repository.filesystem.ISecureRandomAccessFile;
import com.welvotra.media.audioplayer.AudioPlayer;
import com.welvotra.media.audioplayer.interfaces.IInputStreamProvider;
import com.welvotra.media.audioplayer.interfaces.IOutputStreamProvider;
import com.welvotra.media.audioplayer.interfaces.IRandomAccessFile;
import com.welvotra.media.audioplayer.interfaces.IRecordUpdate;
import com.welvotra.media.audioplayer.interfaces.ProgressUpdater;
import com.welvotra.media.audioplayer.interfaces.StateNotifier;
import com.welvotra.media.audioplayer.interfaces.TimeUpdater;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bound service that records and plays audio attachments of notes.
 */
public class AudioService extends AudioServiceKt implements IOutputStreamProvider, IInputStreamProvider {

    private static final String NAME = "audio_service";

    private final IBinder myBinder = new MyLocalBinder();
    private AudioPlayer mPlayer;
    private int mSpanHash;
    private static final String NOTE_ID = "NoteId";
    private static final String CID = "CID";
    private long mNoteId;
    /**
     * Attachment id of the current playback source; an empty string means none, which forces the
     * next startPlay to load a file.
     */
    private String mCid;

    public AudioService() {
        super(NAME);
    }

    public AudioService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering itself as both providers makes the player's stream requests come back to the
        // override methods below.
        mPlayer = new AudioPlayer(this);
        mPlayer.setOutputStreamProvider(this);
        mPlayer.setInputStreamProvider(this);
        mCid = "";
    }

    public void setRecordUpdate(IRecordUpdate update) {
        mPlayer.setRecordUpdate(update);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    /**
     * Clearing mCid after stopping means a later startPlay reloads the file instead of resuming.
     */
    private void stopAll() {
        mPlayer.stopRecording();
        mPlayer.pause();
        mPlayer.stop();
        mCid = "";
    }

    public void setProgressUpdater(ProgressUpdater updater) {
        mPlayer.setProgressUpdate(updater);
    }

    public void moveAudioTo(int position) {
        mPlayer.seekTo(position);
    }

    public void setTimeUpdater(TimeUpdater updater) {
        mPlayer.setTimeUpdater(updater);
    }

    public void setStateNotifier(StateNotifier notifier) {
        mPlayer.setStateUpdater(notifier);
    }

    @Override
    public OutputStream getFileOutputStream(File file) throws FileNotFoundException {
        return getFileSystemRepository().getFileOutputStream(file);
    }

    @Override
    public void getWriteHeader(byte[] header, File file, String fileMode) throws IOException {
        // Overwrites the start of the file with the header bytes; the finally block closes the
        // handle even if seek or write throws.
        ISecureRandomAccessFile randomAccessFile = getFileSystemRepository().getRandomAccessFile(file, fileMode);
        try {
            randomAccessFile.mySeek(0L);
            randomAccessFile.myWrite(header);
        } finally {
            randomAccessFile.myClose();
        }
    }

    @Override
    public InputStream getFileInputStream(File path) throws FileNotFoundException {
        return getFileSystemRepository().getFileInputStream(path);
    }

    @Override
    public IRandomAccessFile getRandomAccessFile(File file) throws FileNotFoundException {
        // Opened in read-only mode and wrapped so that the player's IRandomAccessFile calls reach
        // the repository handle.
        return new AudioRandomAccessFileWrapper(getFileSystemRepository().getRandomAccessFile(file, "r"));
    }

    /**
     * Leaves mCid, mSpanHash and mNoteId unchanged, so recording does not alter what startPlay
     * treats as the current source.
     */
    public void startRecord(AudioSpan span, long noteId) {
        String cid = span.getAttachment().getCid();
        String attachmentId = AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(cid);
        File file = AttachmentFileProvider.getFileForAttachment(getFileSystemRepository(), noteId, attachmentId);
        mPlayer.startRecording(file);
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stopPlayRec() {
        stopAll();
    }

    public void startPlay(AudioSpan span, long noteId) {
        String cid = span.getAttachment().getCid();
        String attachmentId = AttachmentFileProvider.getAttachmentIdFromAttachmentSrc(cid);
        int spanHashCode = span.hashCode();
        // Resumes only when span hash, attachment id and note id all match the last request and
        // the duration divided by 1000 is not 1; with an integer duration of 1500, 1500/1000 is 1
        // and a reload is forced.
        if (mSpanHash == spanHashCode && mCid.equals(attachmentId) && mNoteId == noteId &&
                (mPlayer == null || mPlayer.getDuration() / 1000 != 1)) {
            // same attachment as before: resume playback
            mPlayer.play();
        } else {
            mPlayer.stop();
            mCid = attachmentId;
            mSpanHash = spanHashCode;
            mNoteId = noteId;
            File file = AttachmentFileProvider.getFileForAttachment(getFileSystemRepository(), mNoteId, mCid);
            if (file.exists()) {
                mPlayer.playAsStream(file);
            } else {
                // No file on disk: clearing the id stops the next identical request from trying to
                // resume.
                mCid = "";
            }
        }
    }

    public enum COMMAND {
        START_RECORDING, START_PLAY, STOP_PLAY_RECORDING, PAUSE;

        /**
         * Uses the text after the last dot, e.g. "a.b.PAUSE" gives PAUSE; null input, no dot or a
         * trailing dot give null, and valueOf throws IllegalArgumentException for an unknown name.
         */
        public static COMMAND parseToolbar(String action) {
            COMMAND command = null;
            if (action != null) {
                final int lastIndexDot = action.lastIndexOf('.');
                if (lastIndexDot != -1 && lastIndexDot < action.length() - 1) {
                    command = COMMAND.valueOf(action.substring(lastIndexDot + 1));
                }
            }
            return command;
        }

        @Override
        public String toString() {
            // START_PLAY prints as com.lormevio.notate.service.AudioService$COMMAND.START_PLAY,
            // which parseToolbar maps back to START_PLAY.
            return COMMAND.class.getName() + "." + super.toString();
        }
    }

    public class MyLocalBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }
}
