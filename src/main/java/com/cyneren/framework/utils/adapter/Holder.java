/*
 * Empty interface with no methods; it only marks the types that implement it.
 */
package com.cyneren.framework.utils.adapter;

public interface Holder {
}
