/*
 * Callbacks through which attachment spans report state transitions, deletion and audio actions to
 * their owner, and ask whether audio is disabled.
 */
package com.sytevel.richtexteditor.span.attachment;

public interface OnStateChangedListener {

  void onStateChanged(ResizableAttachmentSpan imageSpan, AttachmentSpanState oldState,
      AttachmentSpanState newState);

  void onDeleteAttachmentSpan(AttachmentSpan imageSpan);

  void onAudioStateChanged(AttachmentSpan imageSpan, AttachmentSpanState oldState,
      AttachmentSpanState newState);

  boolean isAudioDisabled();

  void onAudioAction(AttachmentSpan imageSpan, AudioState newAudioState);

  void onFileStateChanged(AttachmentSpan imageSpan, AttachmentSpanState imageSpanState,
      AttachmentSpanState newState);
}
