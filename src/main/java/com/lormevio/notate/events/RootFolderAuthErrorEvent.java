package com.lormevio.notate.events;

/**
 * Event in order to indicate that the user has entered an bad root folder password.
 */
public class RootFolderAuthErrorEvent {

}
