/*
 * A grid of saved creation files, each drawn from the file's path as given, with no change to the
 * path.
 */
package com.mibenex.editor.adapter;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved creations.
 */
public class MyCreationAdapter extends ImageGridAdapter<File> {

    public MyCreationAdapter(Context context, ArrayList<File> fileList) {
        super(context, fileList);
    }

    @Override
    protected String source(File item) {
        return item.getPath();
    }
}
