/*
 * A SAX handler that flattens the body of an HTML-like document into plain text, which getResult
 * returns. Start and end events set flags for being inside body and inside a, and record that a
 * div, p or li has closed. The characters method uses these flags: it appends text only inside
 * body, adds one newline before the first text after such a close, and drops lone newline chunks
 * and link text that is only the word attachment.
 */
package com.sytevel.richtexteditor.converter.parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StringContentHandler extends DefaultHandler {

    /**
     * Uses matches(), so the whole chunk must be that word in any letter case: "ATTACHMENT" is
     * dropped, "my attachment" is kept.
     */
    private Pattern mAttachmentPattern = Pattern.compile("([aA][Tt][Tt][Aa][Cc][Hh][Mm][Ee][Nn][Tt])");
    private boolean mIsBodyStarted;
    private boolean mIsAStarted;
    private boolean mIsDivWasClosed;

    private StringBuilder mStringBuilder = new StringBuilder();

    public String getResult() {
        return mStringBuilder.toString();
    }

    @Override
    public void startElement(String uri, String name, String qName, Attributes attrs) throws SAXException {
        if("body".equals(name)){
            mIsBodyStarted = true;
        }
        if("a".equals(name)){
            mIsAStarted = true;
        }
        String descr = attrs.getValue("description");
    }

    @Override
    public void endElement(String uri, String name, String qName) throws SAXException {
        if ("body".equals(name)) {
            mIsBodyStarted = false;
        }

        if("a".equals(name)){
            mIsAStarted = false;
        }

        if("div".equals(name)
                || "p".equals(name)
                || "li".equals(name)){
            mIsDivWasClosed = true;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (mIsBodyStarted) {
            String str = new String(ch, start, length);

            // The flag is cleared before the skip checks below, so the newline is still added when
            // this chunk is then dropped.
            if(mIsDivWasClosed){
                mIsDivWasClosed = false;
                mStringBuilder.append('\n');
            }

            if(mStringBuilder != null){
                if(length == 1 && ch[start] == '\n') {
                    return;
                }

                Matcher matcher = mAttachmentPattern.matcher(str);


                if(mIsAStarted && matcher.matches()){
                    return;
                }

                mStringBuilder.append(str);
            }
        }
    }
}
