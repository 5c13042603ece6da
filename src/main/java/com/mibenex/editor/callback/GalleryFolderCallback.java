/*
 * Reports a tapped folder cell by its current adapter position.
 */
package com.mibenex.editor.callback;

public interface GalleryFolderCallback {
    void onFolderClick(int position);
}
