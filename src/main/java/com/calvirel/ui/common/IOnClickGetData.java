/*
 * Generic callback mapping a value of the first type to a value of the second.
 */
package com.calvirel.ui.common;

public interface IOnClickGetData<Model, Model1> {
    Model1 getData(Model data);
}
