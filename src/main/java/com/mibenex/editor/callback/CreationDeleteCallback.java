/*
 * Called once the user confirms deleting a creation in the dialog.
 */
package com.mibenex.editor.callback;

public interface CreationDeleteCallback {
    void onCreationDelete();
}
