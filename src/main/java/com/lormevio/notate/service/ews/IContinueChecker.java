/*
 * Hook given a position that may abort work by throwing InterruptedException.
 */
package com.lormevio.notate.service.ews;

public interface IContinueChecker {
    void continueQ(long position) throws InterruptedException;
}
