package com.lormevio.notate.listener;

/**
 * Listener to provide access to show/hide pins
 */
public interface IPinsControl {
    /**
     * Hide notes pins
     */
    void hidePins();
}
