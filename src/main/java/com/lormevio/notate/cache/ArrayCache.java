/*
 * Keeps two in-memory maps from string keys, one for Integer values and one for String values,
 * behind the ICache interface. Each map is locked on itself, so int and string operations never
 * wait on each other.
 */
package com.lormevio.notate.cache;

import java.util.HashMap;

public class ArrayCache implements ICache {
    private HashMap<String, Integer> integerCacheMap = new HashMap<>();
    private HashMap<String, String> stringCacheMap = new HashMap<>();

    @Override
    public Integer getInt(String key) {
        synchronized (integerCacheMap) {
            return integerCacheMap.get(key);
        }
    }

    @Override
    public String getString(String key) {
        synchronized (stringCacheMap) {
            return stringCacheMap.get(key);
        }
    }

    @Override
    public void set(String key, String value) {
        synchronized (stringCacheMap) {
            stringCacheMap.put(key, value);
        }
    }

    @Override
    public void set(String key, Integer value) {
        synchronized (integerCacheMap) {
            integerCacheMap.put(key, value);
        }
    }
}
