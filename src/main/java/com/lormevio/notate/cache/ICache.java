/*
 * Key-value cache contract with separate Integer and String lookups and an overloaded set for each
 * value type.
 */
package com.lormevio.notate.cache;

public interface ICache {
    public Integer getInt(String noteId);
    public String getString(String noteId);
    public void set(String noteId, String noteData);
    public void set(String noteId, Integer noteData);
}
