/*
 * Turns an a element into an audio attachment span when the parent parser's attributes hold
 * numeric width and height. The attachment is looked up by its href cid and given the parent's
 * metadata and the parsed size. An AudioSpan starting in the paused state then replaces the
 * builder's content.
 */
package com.sytevel.richtexteditor.converter.parser.attachment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.sytevel.richtexteditor.attachment.AudioAttachment;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.parser.character.AbstractCharacterParser;
import com.sytevel.richtexteditor.span.attachment.AudioSpan;
import com.sytevel.richtexteditor.span.attachment.AudioState;

import java.util.HashMap;

import timber.log.Timber;

/**
 * Parser represent audio attachment
 */
public class AudioAttachmentParser extends AbstractAttachmentParser {

    public static final String ATTR_UTI = "uti";

    @Override
    public boolean canHandle(HtmlElement tag) {
        return HtmlElement.A.equals(tag);
    }

    @Override
    public Spanned parse() {
        // The attributes belong to the parent parser, so the parent must have read the element's
        // attributes before parse runs.
        HashMap<String, String> attr = getParentParser().getAttributes();

        if (attr == null) {
            // This return skips finish(), unlike the path below.
            return getSpannableStringBuilder();
        }

        Integer width = null;
        if (attr.containsKey(KEY_WIDTH)) {
            String widthTxt = attr.get(KEY_WIDTH);
            try {
                width = Integer.valueOf(widthTxt);
            } catch (NumberFormatException e) {
                Timber.tag(getClass().getSimpleName()).d(e);
            }
        }

        Integer height = null;
        if (attr.containsKey(KEY_HEIGHT)) {
            String widthTxt = attr.get(KEY_HEIGHT);
            try {
                height = Integer.valueOf(widthTxt);
            } catch (NumberFormatException e) {
                Timber.tag(getClass().getSimpleName()).d(e);
            }
        }

        // A missing or non-numeric value stays null, so no span is built and the builder is
        // returned unchanged, though finish() still runs. Zero is accepted here: width "0" and
        // height "40" still produce a span.
        if (width != null && height != null) {
            String id = getAttributeValue(KEY_ID);

            AudioAttachment attachment = getAttachmentHandler().getAttachmentByCid(id, AudioAttachment.class);
            // The parent must be an AbstractCharacterParser, or this cast throws
            // ClassCastException.
            attachment.setMetadata(((AbstractCharacterParser)getParentParser()).getMetadata());
            attachment.setWidth(width);
            attachment.setHeight(height);

            AudioSpan span = new AudioSpan(attachment);
            span.setAudioState(AudioState.PAUSE);

            SpannableStringBuilder builder = getSpannableStringBuilder();
            // Whatever text the builder held is replaced by a single placeholder character, and
            // the span is set over all of it. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later typed at
            // either edge out of the span.
            builder.replace(0, builder.length(), String.valueOf((char) ImageSpan.ALIGN_BASELINE));
            builder.setSpan(span, 0, builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        finish();

        return  getSpannableStringBuilder();
    }
}
