/*
 * Single callback for a done button action.
 */
package com.lormevio.notate.controller;

public interface Doner {
    void doneClick();
}
