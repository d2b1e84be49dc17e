/*
 * Lets an item report and change the integer type used to pick its helper.
 */
package com.cyneren.framework.utils.adapter;

public interface TypeAble {
  int getType();
  void setType(int type);
}
