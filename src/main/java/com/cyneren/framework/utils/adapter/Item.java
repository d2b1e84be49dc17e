/*
 * Empty interface that only inherits getType and setType from TypeAble.
 */
package com.cyneren.framework.utils.adapter;

public interface Item extends TypeAble{
}
