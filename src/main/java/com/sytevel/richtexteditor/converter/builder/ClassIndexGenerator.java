package com.sytevel.richtexteditor.converter.builder;

import com.sytevel.richtexteditor.converter.HtmlElement;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers class names per tag name, so "span" + generate(SPAN) never repeats a name. UL and ULC
 * share the "ul" count.
 */
public class ClassIndexGenerator {

    private static final Map<String, Integer> sIndexes = new HashMap<>();

    public static synchronized int generate(HtmlElement element) {
        String tag = element.toString();
        Integer index = sIndexes.get(tag);
        index = index == null ? 1 : index + 1;
        sIndexes.put(tag, index);
        return index;
    }
}
