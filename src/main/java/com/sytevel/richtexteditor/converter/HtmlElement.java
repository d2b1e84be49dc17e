package com.sytevel.richtexteditor.converter;

/**
 * The HTML elements the converter writes and reads. toString() gives the tag name; ULC is a
 * checklist and is written as a plain "ul".
 */
public enum HtmlElement {
    A("a"),
    BODY("body"),
    BR("br"),
    DIV("div"),
    IMG("img"),
    LI("li"),
    METADATA("metadata"),
    OL("ol"),
    P("p"),
    SPAN("span"),
    UL("ul"),
    ULC("ul");

    private final String mTag;

    HtmlElement(String tag) {
        mTag = tag;
    }

    /**
     * Returns the first element with this tag name in any case, or null for other tags. "ul"
     * gives UL, never ULC.
     */
    public static HtmlElement fromTag(String tag) {
        for (HtmlElement element : values()) {
            if (element.mTag.equalsIgnoreCase(tag)) {
                return element;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mTag;
    }
}
