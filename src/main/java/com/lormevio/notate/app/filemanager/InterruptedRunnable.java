/*
 * Declares a task that returns a value and may throw InterruptedException.
 */
package com.lormevio.notate.app.filemanager;

public interface InterruptedRunnable<T> {
    T run() throws InterruptedException;
}
