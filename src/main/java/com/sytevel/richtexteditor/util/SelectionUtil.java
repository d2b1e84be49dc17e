/*
 * Expands a selection in a CharSequence to whole paragraph or word bounds, returned as [start,
 * end) pairs. findParagraphsForSpanning widens the range to line breaks and gives one pair per
 * line, with each newline belonging to its line. findParagraphForSpanningWithoutSplit joins those
 * pairs into one range, and findWordForSpanning widens a caret to the word around it. Out-of-range
 * input gives null.
 */
package com.sytevel.richtexteditor.util;

import java.util.ArrayList;
import java.util.List;

public class SelectionUtil {

    public static int[][] findParagraphsForSpanning(int start,
                                                    int end,
                                                    CharSequence text) {

        int textLength = text.length();

        // A negative start, an end past the text, or end < start gives null.
        if (text != null && !(start < 0 || end > textLength) && end >= start) {
            int paragraphStart = 0;
            int paragraphEnd = 1;

            int[] borders = new int[2];

            borders[paragraphStart] = start;
            borders[paragraphEnd] = end;

            if (start == textLength) {
                //we need -1 because we will call .charAt(start - 1)
                start--;
            }

            // Walks back until the character before borders[paragraphStart] is a line break; in
            // "ab\ncd" with start 4, the start becomes 3.
            if (borders[paragraphStart] > 0) {
                char charAt = text.charAt(borders[paragraphStart] - 1);

                while (start >= 0 && charAt != '\n' && charAt != '\r') {
                    borders[paragraphStart] = start;

                    if (start > 0) {
                        charAt = text.charAt(start - 1);
                    }
                    start--;
                }
            }

            // Walks forward to the next line break and then steps past it; in "ab\ncd\nef" with
            // end 4, the end becomes 6. When end is already the text length, it stays there.
            if (end != textLength) {
                char charAt;
                borders[paragraphEnd] = end;
                charAt = text.charAt(end);

                while (end < textLength && charAt != '\n' && charAt != '\r') {
                    borders[paragraphEnd] = end;
                    charAt = text.charAt(end);
                    end++;
                }

                //we need to add `+ 1` because we want to include where \n char is located
                if (Math.abs(textLength - borders[paragraphEnd]) >= 1) {
                    borders[paragraphEnd]++;
                }
            }

            // split keeps each '\n' on its line, so the line lengths chain into contiguous pairs:
            // "ab\ncd" from 0 gives [0,3] and [3,5].
            CharSequence[] resultString = split(String.valueOf(text.subSequence(borders[paragraphStart], borders[paragraphEnd])), '\n');

            int[][] result;

            if (resultString != null && resultString.length > 0) {
                result = new int[resultString.length][];
                for (int i = 0; i < resultString.length; i++) {
                    result[i] = new int[2];
                    result[i][0] = i == 0 ? borders[paragraphStart] : result[i - 1][1];
                    result[i][1] = i == 0 ? borders[paragraphStart] + resultString[i].length() : result[i - 1][1] + resultString[i].length();
                }
            } else {
                // An empty expanded range splits into no lines, so a single pair with the borders
                // is returned.
                result = new int[1][];
                result[0] = new int[2];
                result[0][0] = borders[paragraphStart];
                result[0][1] = borders[paragraphEnd];
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * Uses the start of the first line and the end of the last line from
     * findParagraphsForSpanning.
     */
    public static int[] findParagraphForSpanningWithoutSplit(int start,
                                                             int end,
                                                             CharSequence text) {
        int[] paragraphs = new int[2];
        int[][] fullParagraphs = findParagraphsForSpanning(start, end, text);
        paragraphs[0] = fullParagraphs[0][0];
        paragraphs[1] = fullParagraphs[fullParagraphs.length - 1][1];
        return paragraphs;
    }

    /**
     * A word is bounded by a space, '\n' or '\r'. In "hi yo" with the caret at 1, the result is
     * [0,2].
     */
    public static int[][] findWordForSpanning(int start,
                                              CharSequence text) {
        int textLength = text.length();

        if (text != null && !(start < 0 || start > textLength)) {
            int wordStart = 0;
            int wordEnd = 1;

            int[] borders = new int[2];
            borders[0] = 0;
            borders[1] = textLength;

            char charAt;

            if (start != textLength) {
                borders[0] = start;
                charAt = text.charAt(start);
                int index = start;
                while (index >= 0 && charAt != ' ' && charAt != '\n' && charAt != '\r') {
                    borders[0] = index;
                    charAt = text.charAt(index);
                    index--;
                }

                // The backward loop stops one step past the word, so the border is moved forward
                // by one. For "hi yo" at 1 it reaches 0 and becomes 1, and the check below
                // restores 0 because the word starts the text.
                if (borders[0] != start) {
                    borders[0]++;
                }

                char first = text.charAt(0);
                if (borders[0] == 1 && first != ' ' && first != '\n' && first != '\r') {
                    borders[0] = 0;
                }

                borders[1] = start;
                charAt = text.charAt(start);
                index = start;
                while (index < textLength && charAt != ' ' && charAt != '\n' && charAt != '\r') {
                    borders[1] = index;
                    charAt = text.charAt(index);
                    index++;
                }

                char last = text.charAt(textLength - 1);
                // When the word reaches the last character, the end is extended to the text length
                // to include that character.
                if (borders[1] == textLength - 1 && last != ' ' && last != '\n' && last != '\r') {
                    borders[1] = textLength;
                }
            }

            // No forward progress, as with the caret on a separator or at the end of the text,
            // gives an empty range at start; "hi yo" at 2 gives [2,2].
            if (borders[1] == start) {
                borders[0] = start;
                borders[1] = start;
            }

            int[][] result;

            result = new int[1][];
            result[0] = new int[2];
            result[0][0] = borders[wordStart];
            result[0][1] = borders[wordEnd];
            return result;
        } else {
            return null;
        }
    }

    /**
     * Keeps the separator at the end of each piece and adds a trailing piece that has no
     * separator; an empty input gives an empty array.
     */
    private static CharSequence[] split(CharSequence input, char splitSymbol) {
        List<CharSequence> result = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            stringBuilder = stringBuilder.append(input.charAt(i));
            if (input.charAt(i) == splitSymbol) {
                result.add(stringBuilder.toString());
                stringBuilder = new StringBuilder();
            }
        }
        if (stringBuilder.length() > 0) {
            result.add(stringBuilder.toString());
        }

        return result.toArray(new CharSequence[result.size()]);
    }
}
