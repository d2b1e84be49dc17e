/*
 * Declares one hook, onStartShare, that implementers run when a share starts.
 */
package com.lormevio.notate.controller;

public interface ShareCallback {

	public void onStartShare();
}
