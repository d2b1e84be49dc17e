/*
 * Declares AudioServiceConnector with no fields or methods.
 */
package com.lormevio.notate.controller.query;

public class AudioServiceConnector {

}
