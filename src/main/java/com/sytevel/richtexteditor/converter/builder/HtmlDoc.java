/*
 * Builds an HTML page as a W3C DOM tree and writes it out as markup by hand. The constructor makes
 * html with a head holding one style element, then a body. Callers take the Document from
 * getDocument to create nodes, hang them under getBody, and put the CSS in with setStyleText.
 * toString walks the tree depth first from the html element, so every node attached under it is
 * written, and nodes that were created but never appended are not.
 */
package com.sytevel.richtexteditor.converter.builder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * The HTML document being built: html with a head holding the style block, and a body the
 * builders write into. toString() gives the HTML text.
 */
public class HtmlDoc {

    private final Document mDocument;
    private final Element mStyle;
    private final Element mBody;

    public HtmlDoc() throws ParserConfigurationException {
        // A new document has no root, so the html element appended next becomes the document
        // element that toString starts from.
        mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element html = mDocument.createElement("html");
        mDocument.appendChild(html);
        Element head = mDocument.createElement("head");
        html.appendChild(head);
        mStyle = mDocument.createElement("style");
        head.appendChild(mStyle);
        mBody = mDocument.createElement("body");
        html.appendChild(mBody);
    }

    public Document getDocument() {
        return mDocument;
    }

    public Element getBody() {
        return mBody;
    }

    public void setStyleText(String css) {
        // Replaces the whole text of the style element, so only the CSS of the last call is kept.
        mStyle.setTextContent(css);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        write(mDocument.getDocumentElement(), builder);
        return builder.toString();
    }

    /**
     * Every element gets an end tag. The style text is written as it is; other text and the
     * attribute values are escaped.
     */
    private void write(Node node, StringBuilder out) {
        if (node.getNodeType() == Node.TEXT_NODE) {
            // The parent is compared by identity, so only text directly inside the head's style
            // element is left raw.
            boolean isStyle = node.getParentNode() == mStyle;
            out.append(isStyle ? node.getNodeValue() : escape(node.getNodeValue(), false));
            return;
        }
        // Comments, CDATA sections and other node types are skipped along with their content.
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }
        out.append('<').append(node.getNodeName());
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            out.append(' ').append(attribute.getNodeName()).append("=\"")
                    .append(escape(attribute.getNodeValue(), true)).append('"');
        }
        out.append('>');
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            write(child, out);
        }
        out.append("</").append(node.getNodeName()).append('>');
    }

    private static String escape(String text, boolean isAttribute) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                out.append("&amp;");
            } else if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (isAttribute && c == '"') {
                out.append("&quot;");
            } else if (isAttribute && c == '\n') {
                // A raw line break in an attribute would become a space under XML attribute
                // normalization; the character reference keeps it.
                out.append("&#10;");
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
