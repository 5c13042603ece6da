/*
 * Reports a tapped photo cell by its current adapter position.
 */
package com.mibenex.editor.callback;

public interface PhotoCallback {
    void onPhotoClick(int position);
}
