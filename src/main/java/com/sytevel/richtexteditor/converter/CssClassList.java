/*
 * Ordered collection of CssClass entries with lookups that decide how a block is rendered: the
 * first class of a given type, whether any list class is present, and which HTML element to wrap
 * in. The list is its own Iterator, so a for-each walks it with one shared position that
 * iterator() resets to zero.
 */
package com.sytevel.richtexteditor.converter;

import com.sytevel.richtexteditor.converter.cssclass.CssClass;
import com.sytevel.richtexteditor.converter.cssclass.CssClassCheckList;
import com.sytevel.richtexteditor.converter.cssclass.CssClassOrderedList;
import com.sytevel.richtexteditor.converter.cssclass.CssClassUnorderedList;

import java.util.ArrayList;
import java.util.Iterator;

public class CssClassList implements Iterable<CssClass>, Iterator<CssClass> {

    private ArrayList<CssClass> mClassArrayList;

    /**
     * Position of the next element for next(). It is shared by every iteration because iterator()
     * returns this object.
     */
    private int count = 0;

    // region [Constructor]
    public CssClassList(){
        mClassArrayList = new ArrayList<>();
    }
    // endregion

    //region [Public methods]
    public void add(CssClass cssClass){
        mClassArrayList.add(cssClass);
    }


    public void insert(int i, CssClass cssClass){
        mClassArrayList.add(i, cssClass);
    }


    /**
     * Tests the concrete list subclasses rather than the LIST class type that getListClass
     * matches.
     */
    public boolean hasListClass(){
        for(CssClass cssClass : mClassArrayList){
            if(cssClass instanceof CssClassOrderedList ||
               cssClass instanceof CssClassUnorderedList ||
               cssClass instanceof CssClassCheckList){
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first entry whose type is PARAGRAPH, or null if there is none. getSpanClass and
     * getListClass work the same way for their types.
     */
    public CssClass getParagraphClass(){
        for(CssClass cssClass : mClassArrayList){
            if(CssClass.CssClassType.PARAGRAPH.equals(cssClass.getClassType())){
                return cssClass;
            }
        }
        return null;
    }


    public CssClass getSpanClass(){
        for(CssClass cssClass : mClassArrayList){
            if(CssClass.CssClassType.SPAN.equals(cssClass.getClassType())){
                return cssClass;
            }
        }
        return null;
    }


    public CssClass getListClass(){
        for(CssClass cssClass : mClassArrayList){
            if(CssClass.CssClassType.LIST.equals(cssClass.getClassType())){
                return cssClass;
            }
        }
        return null;
    }


    public CssClass get(int index){
        // Only the upper bound is checked here; a negative index is left to ArrayList, which
        // throws its own IndexOutOfBoundsException.
        if(index >= mClassArrayList.size()) {
            throw new IndexOutOfBoundsException("Array constains "+mClassArrayList.size()+" elements and you asked for"+(index+1));
        }
        return mClassArrayList.get(index);
    }

    /**
     * Defaults to P and lets the last list subclass in order decide, so [ordered, unordered] gives
     * UL and an empty list gives P.
     */
    public HtmlElement getElementToWrapIn(){
        HtmlElement element = HtmlElement.P;
        for(CssClass cssClass : mClassArrayList){
            if(cssClass instanceof CssClassUnorderedList){
                element = HtmlElement.UL;
            }
            else if(cssClass instanceof CssClassOrderedList){
                element = HtmlElement.OL;
            }
            else if(cssClass instanceof CssClassCheckList){
                element = HtmlElement.ULC;
            }
        }
        return element;
    }

    public void remove(int index){
        mClassArrayList.remove(index);
    }
    public void remove(Object obj) { mClassArrayList.remove(obj); }

    public int size(){
        return mClassArrayList.size();
    }

    @Override
    public boolean hasNext() {
        return count < mClassArrayList.size();
    }

    @Override
    public CssClass next() {
        return mClassArrayList.get(count++);
    }

    @Override
    public void remove() {
        // Removal through the iterator is not supported; use remove(int) or remove(Object)
        // instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<CssClass> iterator() {
        count = 0;
        return this;
    }
    //endregion


}
