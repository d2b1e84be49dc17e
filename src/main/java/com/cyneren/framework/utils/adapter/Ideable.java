/*
 * Exposes a long identifier for implementing objects through getID.
 */
package com.cyneren.framework.utils.adapter;

public interface Ideable {
  long getID();
}
