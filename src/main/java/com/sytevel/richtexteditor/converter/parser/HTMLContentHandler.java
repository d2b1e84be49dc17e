/*
 * Receives SAX events and keeps a stack of parsers through their parent links. startElement picks
 * a parser for the tag, links it to the current one and makes it current; characters appends text
 * to the current parser; endElement makes the parent current again before calling parse, whose
 * finish copies the text up. Style text goes to a CSS builder instead, and the CSS document is
 * rebuilt lazily after each style element ends. getResult reads the root's text once all events
 * are in.
 */
package com.sytevel.richtexteditor.converter.parser;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.sytevel.richtexteditor.AttachmentHandler;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.converter.CssBuilder;
import com.sytevel.richtexteditor.converter.CssDoc;
import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.parser.attachment.AudioAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.attachment.DesktopImageAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.attachment.FileAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.attachment.IAttachmentRepair;
import com.sytevel.richtexteditor.converter.parser.attachment.ImageAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.attachment.MetadataParser;
import com.sytevel.richtexteditor.converter.parser.attachment.VideoAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.attachment.WebClipAttachmentParser;
import com.sytevel.richtexteditor.converter.parser.character.AbstractCharacterParser;
import com.sytevel.richtexteditor.converter.parser.character.LineBreakParser;
import com.sytevel.richtexteditor.converter.parser.character.LinkParser;
import com.sytevel.richtexteditor.converter.parser.character.SpanParser;
import com.sytevel.richtexteditor.converter.parser.paragraph.AbstractParagraphParser;
import com.sytevel.richtexteditor.converter.parser.paragraph.ListItemParser;
import com.sytevel.richtexteditor.converter.parser.paragraph.OrderedListParser;
import com.sytevel.richtexteditor.converter.parser.paragraph.ParagraphParser;
import com.sytevel.richtexteditor.converter.parser.paragraph.UnorderedListParser;

import java.util.HashMap;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns HTML into editor text. Each element gets a parser, chosen by its tag;
 * an attachment link gets the parser the attachment repair names, else one by its uti. The text
 * of style elements is read as CSS, and the text of head, title and script is dropped.
 */
public class HTMLContentHandler extends DefaultHandler {

    private static final String STYLE = "style";
    private static final String CID_PREFIX = "cid:";

    private final ParserOptions mOptions;
    private final IAttachmentRepair mRepair;
    private final CssBuilder mCssBuilder = new CssBuilder();
    /**
     * Never given init, so it has no parent and its text is the final result; end tags that reach
     * it are ignored.
     */
    private final AbstractParser mRoot = new SpanParser();
    private AttachmentHandler mAttachmentHandler;
    private CssDoc mCssDoc;
    private AbstractParser mCurrent = mRoot;
    /**
     * Set between a style start tag and its end tag; style elements get no parser, so they never
     * become current.
     */
    private boolean mInStyle;
    /**
     * A counter rather than a flag, so text stays dropped until every open head, title or script
     * has closed.
     */
    private int mSkippedTextDepth;

    public HTMLContentHandler(ParserOptions options, IAttachmentRepair repair) {
        mOptions = options;
        mRepair = repair;
    }

    public void setAttachmentHandler(AttachmentHandler attachmentHandler) {
        mAttachmentHandler = attachmentHandler;
    }

    AttachmentHandler getAttachmentHandler() {
        return mAttachmentHandler;
    }

    ParserOptions getOptions() {
        return mOptions;
    }

    /**
     * The CSS of the style elements read so far.
     */
    CssDoc getCssDoc() {
        if (mCssDoc == null) {
            // Built on first use from all style text appended so far; the end of a style element
            // clears it, so the next call sees the new rules.
            mCssDoc = mCssBuilder.build(mOptions);
        }
        return mCssDoc;
    }

    /**
     * The text ends with a line break, as after a paragraph; HtmlParser removes the last one.
     * Text outside p, div and li gets its paragraph symbols here.
     */
    public Spanned getResult() {
        SpannableStringBuilder result = mRoot.getSpannableStringBuilder();
        // An empty result stays empty, and a second call adds no further break and no second
        // symbol, since both are already there.
        if (result.length() > 0 && result.charAt(result.length() - 1) != '\n') {
            result.append('\n');
        }
        AbstractParagraphParser.addParagraphSymbols(result);
        return result;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        String tag = getTag(localName, qName);
        if (STYLE.equals(tag)) {
            mInStyle = true;
            return;
        }
        if (isSkippedText(tag)) {
            // Only the text is dropped; elements inside still get parsers, so a br inside still
            // adds its line break.
            mSkippedTextDepth++;
        }
        HashMap<String, String> attributes = new HashMap<>();
        for (int i = 0; i < attrs.getLength(); i++) {
            // Attribute names are lower-cased like tags, so parsers find "href", "class" or
            // "style" whatever the source case.
            attributes.put(getTag(attrs.getLocalName(i), attrs.getQName(i)), attrs.getValue(i));
        }
        AbstractParser parser = createParser(HtmlElement.fromTag(tag), attributes);
        // The parent is the parser that is current at the start tag, and finish later appends to
        // it.
        parser.init(this, mCurrent, tag, attributes);
        mCurrent = parser;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = getTag(localName, qName);
        if (STYLE.equals(tag)) {
            mInStyle = false;
            mCssDoc = null;
            return;
        }
        if (isSkippedText(tag)) {
            mSkippedTextDepth--;
        }
        AbstractParser parser = mCurrent;
        // An end tag with no open parser, as with unbalanced markup, leaves the root current.
        if (parser == mRoot) {
            return;
        }
        // Popped before parse; finish inside parse appends the result to this parent, and the
        // returned value is not used.
        mCurrent = parser.getParentParser();
        parser.parse();
    }

    /**
     * Line breaks in the HTML text are spaces; a run of only white space with a line break in it
     * is layout between tags and is dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        String text = new String(ch, start, length);
        if (mInStyle) {
            mCssBuilder.appendStylesText(text);
            return;
        }
        if (mSkippedTextDepth > 0) {
            return;
        }
        // For example, "\n   " is dropped whole, while "a\r\nb" is appended as "a b"; text without
        // a break is kept exactly, runs of spaces included.
        boolean hasLineBreak = text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0;
        if (hasLineBreak && text.trim().isEmpty()) {
            return;
        }
        mCurrent.getSpannableStringBuilder().append(hasLineBreak ? text.replaceAll("\r?\n|\r", " ") : text);
    }

    private static String getTag(String localName, String qName) {
        // Falls back to the qualified name when the local name is empty, as it is from a parser
        // that is not namespace aware.
        String name = localName == null || localName.isEmpty() ? qName : localName;
        return name.toLowerCase(Locale.US);
    }

    private static boolean isSkippedText(String tag) {
        return "head".equals(tag) || "title".equals(tag) || "script".equals(tag);
    }

    /**
     * Metadata and attachments need an inline parent, which keeps the metadata and the size;
     * elsewhere they are kept as plain inline elements.
     */
    private AbstractParser createParser(HtmlElement element, HashMap<String, String> attributes) {
        // A null element gets a SpanParser, so its text is kept.
        if (element == null) {
            return new SpanParser();
        }
        // Checked against the parser that is current before this one is pushed, that is, the
        // element's parent.
        boolean inlineParent = mCurrent instanceof AbstractCharacterParser;
        switch (element) {
            case BODY:
                return new BodyParser();
            case P:
            case DIV:
                return new ParagraphParser();
            case LI:
                return new ListItemParser();
            case UL:
            case ULC:
                return new UnorderedListParser();
            case OL:
                return new OrderedListParser();
            case BR:
                return new LineBreakParser();
            case METADATA:
                return inlineParent ? new MetadataParser() : new SpanParser();
            case IMG:
                return inlineParent ? new DesktopImageAttachmentParser() : new SpanParser();
            case A:
                String href = attributes.get("href");
                // An href that is not an attachment still falls through to a LinkParser.
                if (href != null && inlineParent) {
                    AbstractParser parser = createAttachmentParser(href, attributes.get("uti"));
                    if (parser != null) {
                        return parser;
                    }
                }
                return new LinkParser();
            default:
                return new SpanParser();
        }
    }

    /**
     * Returns null for a link that is no attachment.
     */
    private AbstractParser createAttachmentParser(String href, String uti) {
        // The repair's parser is used only if it accepts an a element; otherwise the href is
        // judged like any other.
        if (mRepair != null && mRepair.haveAttachment(href)) {
            AbstractParser parser = mRepair.getParser(href);
            if (parser != null && parser.canHandle(HtmlElement.A)) {
                return parser;
            }
        }
        if (!href.regionMatches(true, 0, CID_PREFIX, 0, CID_PREFIX.length())) {
            return null;
        }
        // The cast holds because createParser calls this only under an AbstractCharacterParser;
        // metadata left by an earlier metadata element wins over the uti.
        Metadata metadata = ((AbstractCharacterParser) mCurrent).getMetadata();
        if (metadata != null && metadata.getWebClipKey() != null) {
            return new WebClipAttachmentParser();
        }
        // A missing uti becomes empty and so ends as a file attachment; for example, "Image/PNG"
        // is lowered to "image/png" and picks the image parser.
        String type = uti == null ? "" : uti.toLowerCase(Locale.US);
        if (type.startsWith("audio/") || type.equals("public.audio")) {
            return new AudioAttachmentParser();
        } else if (type.startsWith("video/") || type.equals("public.movie")) {
            return new VideoAttachmentParser();
        } else if (type.startsWith("image/") || type.equals("public.png") || type.equals("public.jpeg")
                || type.equals("public.image")) {
            return new ImageAttachmentParser();
        }
        return new FileAttachmentParser();
    }
}
