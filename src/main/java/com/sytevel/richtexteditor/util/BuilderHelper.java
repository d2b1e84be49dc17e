/*
 * Turns editor text and its spans into CSS and HTML building blocks. It parses inline style
 * strings into CssStyle lists and collects paragraph-level styles from ParagraphStyle spans. It
 * splits styles into a list-behaviour class and a basic class, cuts a paragraph range into
 * character-style sections, and picks the HTML element to wrap a paragraph in. The output of
 * getParagraphCssStyles feeds extractClassesFromStyles, whose classes are then read by
 * getElementToWrapIn and getClassOfType. getTextSections takes the paragraph's class and strips
 * from each section's class any style the paragraph already carries. Each class name is the
 * element name joined with ClassIndexGenerator.generate output for that element.
 */
package com.sytevel.richtexteditor.util;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ParagraphStyle;

import com.sytevel.richtexteditor.converter.HtmlElement;
import com.sytevel.richtexteditor.converter.builder.ClassIndexGenerator;
import com.sytevel.richtexteditor.converter.creator.Creators;
import com.sytevel.richtexteditor.converter.creator.CssClassCreator;
import com.sytevel.richtexteditor.converter.creator.ParagraphStyleCreator;
import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.cssclass.CssClassCheckList;
import com.sytevel.richtexteditor.converter.cssclass.CssClassDiv;
import com.sytevel.richtexteditor.converter.cssclass.CssClassListItem;
import com.sytevel.richtexteditor.converter.cssclass.CssClassOrderedList;
import com.sytevel.richtexteditor.converter.cssclass.CssClassUnorderedList;
import com.sytevel.richtexteditor.converter.parser.ParserOptions;
import com.sytevel.richtexteditor.converter.section.CssSection;
import com.sytevel.richtexteditor.converter.section.Section;
import com.sytevel.richtexteditor.converter.section.SectionFactory;
import com.sytevel.richtexteditor.converter.style.ComplexCssChecklistStyle;
import com.sytevel.richtexteditor.converter.style.CssStyle;
import com.sytevel.richtexteditor.converter.style.CssStyleListCheckboxState;
import com.sytevel.richtexteditor.converter.style.CssStyleListType;
import com.sytevel.richtexteditor.converter.style.CssStyleMargin;
import com.sytevel.richtexteditor.converter.style.CssStyleTextMargin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class BuilderHelper {
    public static final String RGB_FORMAT = "rgb";
    /**
     * Matches a leading '#' and eight or six hex digits; there is no end anchor, so only the start
     * of the string is checked.
     */
    public static final String HEX_PATTERN = "^#([A-Fa-f0-9]{8}|[A-Fa-f0-9]{6})";

    /**
     * Assumes that style is valid
     */
    public static String convertFromRgbToHex(String style) {
        // Keeps only digits and commas, so "rgb(255, 0, 128)" becomes "255,0,128" and splits into
        // three values; with "rgba(1,2,3,0.5)" the fourth piece exists but only the first three
        // are read.
        String[] values = style.replaceAll("[^0-9,]", "").split(",");
        int[] rgbValues = new int[3];
        for (int i = 0; i < rgbValues.length; i++) {
            rgbValues[i] = Integer.valueOf(values[i]);
        }

        // Color.rgb packs the channels into an opaque colour int, which TextUtil.toHtmlColor turns
        // into the HTML form.
        return TextUtil.toHtmlColor(Color.rgb(rgbValues[0], rgbValues[1], rgbValues[2]));
    }

    /**
     * Transforms css style string in list of {@link com.sytevel.richtexteditor.converter.style.CssStyle} objects.
     *
     * @param style string that represent styles
     */
    public static List<CssStyle> parseStyleString(String style, ParserOptions options) {
        // Java's split drops trailing empty pieces, so "color:red;" gives one piece, while "a;;b"
        // keeps an empty middle piece.
        String[] stylesAsStrings = style.split(";");
        // The list is only created once a piece exists; if split yields no pieces (for example the
        // input ";"), null is returned instead of an empty list.
        List<CssStyle> styleList = null;
        for (String string : stylesAsStrings) {
            string = string.trim();
            if (styleList == null) {
                styleList = new LinkedList<>();
            }
            CssStyle cssStyle = CssStyle.parseFromString(string);
            if (cssStyle != null) {
                cssStyle.readOptions(options);
            }
            // Pieces that parseFromString cannot parse are added as null, so callers may see null
            // elements in the returned list.
            styleList.add(cssStyle);
        }
        return styleList;
    }

    /**
     * Collects CSS styles from every ParagraphStyle span overlapping [start, end], rewrites text
     * margins as plain margins, and makes sure a margin style is present by appending margin 0
     * when none was found.
     */
    public static List<CssStyle> getParagraphCssStyles(Spanned text, int start, int end) {
        List<CssStyle> cssStyles = new ArrayList<>();
        CssClassCreator<ParagraphStyle> psc = new ParagraphStyleCreator();
        ParagraphStyle[] paragraphStyles = text.getSpans(start, end, ParagraphStyle.class);
        for (ParagraphStyle paragraphStyle : paragraphStyles) {
            CssStyle[] styleList = psc.create(paragraphStyle);
            // Paragraph spans the creator does not know give no styles.
            if (styleList == null) {
                continue;
            }
            // Entries are read as Object and cast; null entries in a creator's result are skipped.
            for (Object object : styleList) {
                CssStyle cssStyle = (CssStyle) object;
                if (cssStyle != null) {
                    cssStyles.add(cssStyle);
                }
            }
        }

        boolean hasMargin = false;
        for (int i = 0; i < cssStyles.size(); i++) {
            CssStyle style = cssStyles.get(i);
            if (style instanceof CssStyleTextMargin) {
                // Only the digits are kept, so "24px" becomes "24"; the new margin goes back in at
                // the same index i, so the order of the styles is kept.
                String value = style.getValue().replaceAll("\\D+", "");
                cssStyles.remove(i);
                CssStyleMargin cssStyleMargin = new CssStyleMargin();
                cssStyleMargin.setValue(value);
                cssStyles.add(i, cssStyleMargin);
                hasMargin = true;
            }
            // After the replacement above, style still refers to the old text-margin object, so
            // this check only catches styles that were already CssStyleMargin.
            if (style instanceof CssStyleMargin) {
                hasMargin = true;
            }
        }
        if (!hasMargin) {
            CssStyleMargin cssStyleMargin = new CssStyleMargin();
            cssStyleMargin.setValue(0);
            cssStyles.add(cssStyleMargin);
        }

        return cssStyles;
    }

    /**
     * Returns at most two classes, the list-behaviour class first and then the basic class. The
     * type of the list class is fixed by the first list style seen: the value "decimal" gives an
     * ordered list, and anything else, null included, gives an unordered list.
     */
    public static List<CssClass> extractClassesFromStyles(List<CssStyle> cssStyles) {
        List<CssClass> classesList = new ArrayList<>(2);
        CssClass listClass = null;
        CssClass notListStyleClass = null;
        for (CssStyle style : cssStyles) {
            //style should be added to css class that describes behavior of the list
            if (isOneOfListStyles(style)) {
                if (listClass == null) {
                    if (style.getValue() != null && style.getValue().equals("decimal"))
                        listClass = new CssClassOrderedList(HtmlElement.OL.toString() + ClassIndexGenerator.generate(HtmlElement.OL));
                    else
                        listClass = new CssClassUnorderedList(HtmlElement.UL.toString() + ClassIndexGenerator.generate(HtmlElement.UL));
                }
                listClass.addStyle(style);
            } else {
                //style should be added to css class that describes basic styles
                if (notListStyleClass == null) {
                    // The basic class is typed when the first non-list style arrives, so it
                    // becomes a list item only if a list style came earlier; for example, [margin,
                    // listType] yields a div class plus a ul class.
                    if (listClass instanceof CssClassOrderedList || listClass instanceof CssClassUnorderedList)
                        notListStyleClass = new CssClassListItem(HtmlElement.LI.toString() + ClassIndexGenerator.generate(HtmlElement.LI));
                    else
                        notListStyleClass = new CssClassDiv(HtmlElement.DIV.toString() + ClassIndexGenerator.generate(HtmlElement.DIV));
                }
                notListStyleClass.addStyle(style);
            }
        }
        if (listClass != null) {
            classesList.add(listClass);
        }
        if (notListStyleClass != null) {
            classesList.add(notListStyleClass);
        }
        return classesList;
    }

    private static boolean isOneOfListStyles(CssStyle style) {
        return style instanceof CssStyleListType || style instanceof CssStyleListCheckboxState || style instanceof ComplexCssChecklistStyle;
    }

    /**
     * Walks from start to end in steps given by nextSpanTransition, so each section covers a run
     * where the set of CharacterStyle spans stays the same.
     */
    public static List<com.sytevel.richtexteditor.converter.section.Section> getTextSections(Spanned text, int start, int end, Creators spannedCreators, CssClass paragraphCssClass) {
        List<com.sytevel.richtexteditor.converter.section.Section> sectionList = new ArrayList<>();
        int spanEnd;
        while (start <= end) {
            spanEnd = text.nextSpanTransition(start, end, CharacterStyle.class);
            CharacterStyle[] spans = text.getSpans(start, spanEnd, CharacterStyle.class);
            // removeExtractSpan keeps only the spans that cover the whole run before the section
            // is built from them.
            com.sytevel.richtexteditor.converter.section.Section section = SectionFactory.createSection(removeExtractSpan(text, spans, start, spanEnd), start, spanEnd, spannedCreators);
            // Zero-length sections are dropped unless the text is empty, so empty text still
            // yields one section.
            if (section.getStart() != section.getEnd() || text.length() == 0) {
                sectionList.add(section);
                if (section instanceof CssSection) {
                    CssClass classOfSection = ((CssSection) section).getCssClass();
                    if (paragraphCssClass != null && classOfSection != null) {
                        List<CssStyle> paragraphStyles = paragraphCssClass.getStylesList();
                        List<CssStyle> sectionStyles = classOfSection.getStylesList();
                        // Removes from the section's class every style equal to a paragraph style,
                        // so it is not written twice; the j-- keeps the index on the element that
                        // shifted into slot j.
                        for (CssStyle paragraphStyle : paragraphStyles) {
                            for (int j = 0; j < sectionStyles.size(); j++) {
                                CssStyle sectionStyle = sectionStyles.get(j);
                                if (paragraphStyle.equals(sectionStyle)) {
                                    sectionStyles.remove(j);
                                    j--;
                                }
                            }
                        }
                    }
                }

                if (spanEnd == end)
                    break;
            }
            // This second check also ends the loop when the section at the end was skipped for
            // being empty; if start equals end, nextSpanTransition returns end and the loop stops
            // after one pass.
            if (spanEnd == end)
                break;
            start = spanEnd;
        }
        return sectionList;
    }

    /**
     * Drops any span that starts after start or ends before end, because it only partly covers the
     * run; for a run [5,10), a span over [7,12) is removed.
     */
    private static CharacterStyle[] removeExtractSpan(Spanned spannableString, CharacterStyle[] spans, int start, int end) {
        ArrayList<CharacterStyle> spanList = new ArrayList<>(Arrays.asList(spans));
        for (int i = 0; i < spanList.size(); i++) {
            if (spannableString.getSpanStart(spanList.get(i)) > start || spannableString.getSpanEnd(spanList.get(i)) < end) {
                spanList.remove(i);
                i--;
            }
        }
        CharacterStyle[] result = new CharacterStyle[spanList.size()];
        spanList.toArray(result);
        return result;
    }

    /**
     * Starts from DIV. A later list class overrides an earlier one, and a list item only turns DIV
     * into LI, so it never replaces ul, ol or the checklist element; an empty list gives DIV.
     */
    public static HtmlElement getElementToWrapIn(List<CssClass> cssClassList) {
        HtmlElement element = HtmlElement.DIV;
        for (CssClass cssClass : cssClassList) {
            if (cssClass instanceof CssClassUnorderedList) {
                element = HtmlElement.UL;
            } else if (cssClass instanceof CssClassOrderedList) {
                element = HtmlElement.OL;
            } else if (cssClass instanceof CssClassCheckList) {
                element = HtmlElement.ULC;
            } else if (cssClass instanceof CssClassListItem && element == HtmlElement.DIV) {
                element = HtmlElement.LI;
            }
        }
        return element;
    }

    /**
     * Returns the first class whose type matches, skips null entries, and gives null when nothing
     * matches.
     */
    public static CssClass getClassOfType(CssClass.CssClassType type, List<CssClass> spannedClasses) {
        for (CssClass cssClass : spannedClasses) {
            if (cssClass != null && type.equals(cssClass.getClassType())) {
                return cssClass;
            }
        }
        return null;
    }
}
