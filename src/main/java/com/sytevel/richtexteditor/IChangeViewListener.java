/*
 * Callbacks to the hosting view for audio span events (showing record or play bars, starting
 * recording, reporting actions, unselection, removal and deletion), plus queuing location
 * subscribers.
 */
package com.sytevel.richtexteditor;

import com.geo.LocationSubscriber;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;

public interface IChangeViewListener {

    void showRecordBar(AudioSpan audioSpan);

    void showPlayBar(AudioSpan audioSpan);

    void removeAudioSpan(AttachmentSpan attachmentSpan);

    void onAudioAction(AudioSpan audioSpan, AudioState action);

    void audioSpanUnselected(AudioSpan audioSpan);

    void deleteAudioSpan(AudioSpan audioSpan);

    void addToGeolocationQueue(LocationSubscriber subscriber);

    void startRecord(AudioSpan audioSpan);

}
