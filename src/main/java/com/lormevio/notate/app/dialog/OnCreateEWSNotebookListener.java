/*
 * Callback receiving the name, server URL, login and password for a new notebook.
 */
package com.lormevio.notate.app.dialog;

public interface OnCreateEWSNotebookListener {

    void onCreateEWSNotebook(String name, String serverUrl, String login, String password);

}
