/*
 * Converts HTML source into editable Spanned text with a TagSoup SAX reader and
 * HTMLContentHandler, or into plain text with StringContentHandler. parse first escapes line feeds
 * in metadata description attributes. It then runs the handler with the options and repair set
 * beforehand, and reworks the result in three steps: character spans are stretched over adjacent
 * attachments, trailing character spans are made end-inclusive, and the last character is dropped
 * while trailing paragraph spans are reset. The reader is built once in init and reused by both
 * parse methods.
 */
package com.sytevel.richtexteditor.converter.parser;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.converter.parser.attachment.IAttachmentRepair;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;
import com.sytevel.richtexteditor.span.list.marker.ListMark;
import com.sytevel.richtexteditor.span.type.UnremovableSpan;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ccil.cowan.tagsoup.jaxp.SAXParserImpl;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class HtmlParser {

    /**
     * Stays null unless given to the constructor or to setExtraOptions; it is passed to the
     * handler as is.
     */
    private ParserOptions mOptions;
    /**
     * Stays null when newInstance throws, because that failure is only logged.
     */
    private XMLReader mReader;
    private IAttachmentRepair mRepair;

    public HtmlParser() {
        init();
    }

    public HtmlParser(ParserOptions options) {
        // init runs first, so the reader exists whichever constructor is used.
        init();

        mOptions = options;
    }

    private void init() {
        SAXParserImpl parser = null;

        try {
            // A null map asks for the parser with no extra features or properties.
            parser = SAXParserImpl.newInstance(null);
        } catch (SAXException exc) {
            Timber.wtf(exc);
        }

        if (parser != null) {
            mReader = parser.getXMLReader();
        }
    }

    /**
     * Sets the attachment repair passed to the content handler on parsing.
     */
    public void setRepair(IAttachmentRepair repair) {
        mRepair = repair;
    }

    public void setExtraOptions(ParserOptions options) {
        mOptions = options;
    }

    public Spanned parse(String source, AttachmentHandler attachmentHandler) {
        // Escape line feeds inside the description attribute of metadata tags
        Pattern descriptionPattern = Pattern.compile("(<metadata[^>]*description=\")([^\"]*)(\")");
        Matcher matcher = descriptionPattern.matcher(source);
        StringBuffer sb = new StringBuffer();
        // For example, a description value "a\nb" becomes "a&#10;b", so the line feed reaches the
        // handler as a character reference. A value ends at its first double quote.
        while (matcher.find())
        {
            String replacement = matcher.group(1)+matcher.group(2).replace("\n", "&#10;")+matcher.group(3);
            // quoteReplacement keeps any $ or \ in the attribute text from being read as group
            // references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sb);
        source=sb.toString();

        HTMLContentHandler handler = new HTMLContentHandler(mOptions, mRepair);
        handler.setAttachmentHandler(attachmentHandler);
        mReader.setContentHandler(handler);
        try {
            mReader.parse(new InputSource(new StringReader(source)));
        } catch (IOException exc) {
            // IO and SAX failures are rethrown unchecked, so callers get no partial result.
            throw new RuntimeException(exc);
        } catch (SAXException exc) {
            throw new RuntimeException(exc);
        }
        return changeSpannableAfterOpen(handler.getResult());
    }

    private Spanned changeSpannableAfterOpen(Spanned spanned) {
        // Steps run inside out: attachment stretching, then end-inclusive flags, then the
        // trailing-character and paragraph-span rework.
        return changeLastParagraphSpan(changeLastStyleSpansToContinueSpanFlag(stretchSpanToAttachment(spanned)));
    }

    /**
     * Extends character spans that end right where an attachment starts so that they also cover the attachment.
     * List marks and attachment spans themselves are left unchanged.
     */
    private Spanned stretchSpanToAttachment(Spanned spanned) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);

        if (spanned.length() > 0) {
            AttachmentSpan[] attachmentSpans = builder.getSpans(0, builder.length(), AttachmentSpan.class);
            for (AttachmentSpan attachmentSpan : attachmentSpans) {
                int spanStart = builder.getSpanStart(attachmentSpan);

                // A point query also returns spans that end at spanStart. Only those are extended,
                // by one character: bold on 0..5 with an attachment at 5 becomes 0..6.
                CharacterStyle[] spans = builder.getSpans(spanStart, spanStart, CharacterStyle.class);
                for (CharacterStyle span : spans) {
                    if (span instanceof AttachmentSpan) {
                        continue;
                    }
                    if ((builder.getSpanEnd(span) == spanStart) && !(span instanceof ListMark)) {
                        builder.setSpan(span, builder.getSpanStart(span), spanStart + 1, builder.getSpanFlags(span));
                    }
                }
            }
        }
        return builder;
    }

    /**
     * Makes removable character spans at the end of the text inclusive at their end,
     * so that text typed after them continues the span.
     */
    private Spanned changeLastStyleSpansToContinueSpanFlag(Spanned spanned) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);

        if (spanned.length() > 0) {
            // The point query at the text end returns the spans that touch it, including those
            // ending exactly there.
            CharacterStyle[] spans = builder.getSpans(builder.length(), builder.length(), CharacterStyle.class);

            for (CharacterStyle span : spans) {
                if (!(span instanceof UnremovableSpan)) {
                    int start = builder.getSpanStart(span);
                    int end = builder.getSpanEnd(span);
                    // The span is removed and set again with the same range, since setting it is
                    // how its flags change.
                    builder.removeSpan(span);
                    builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return builder;
    }

    /**
     * Removes the trailing character and re-applies paragraph spans at the end with the paragraph flag.
     * If a span cannot be set, its range is removed.
     */
    private Spanned changeLastParagraphSpan(Spanned spanned) {
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);

        if (spanned.length() > 0) {

            // The last character is deleted first, so the paragraph spans are looked up at the new
            // end. For example, "ab\n" becomes "ab" and spans are queried at 2.
            builder.delete(builder.length()-1, builder.length());
            ParagraphStyle[] spans = builder.getSpans(builder.length(), builder.length(), ParagraphStyle.class);

            for (ParagraphStyle span : spans) {
                int start = builder.getSpanStart(span);
                int end = builder.getSpanEnd(span);
                builder.removeSpan(span);
                try {
                    // SPAN_PARAGRAPH needs both ends on paragraph boundaries, and setSpan throws a
                    // RuntimeException when they are not.
                    builder.setSpan(span, start, end, Spanned.SPAN_PARAGRAPH);
                } catch (RuntimeException e){
                    // The span was already removed, so the text it covered is deleted and the span
                    // is dropped.
                    builder.replace(start, end, "");
                    Timber.e("Empty paragraph exception. For more see NOTA-1599");
                }
            }
        }

        return builder;
    }

    /**
     * Reuses the same reader without metadata escaping or any span post-processing.
     */
    public String parsePlainText(String htmlText) {
        StringContentHandler handler = new StringContentHandler();
        mReader.setContentHandler(handler);
        try {
            mReader.parse(new InputSource(new StringReader(htmlText)));
        } catch (IOException exc) {
            throw new RuntimeException(exc);
        } catch (SAXException exc) {
            throw new RuntimeException(exc);
        }
        return handler.getResult();
    }
}
