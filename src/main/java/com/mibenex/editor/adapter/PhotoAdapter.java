/*
 * A grid of one folder's PhotoInfo entries, each drawn from the media store path that the entry
 * carries.
 */
package com.mibenex.editor.adapter;

import android.content.Context;

import com.mibenex.editor.model.PhotoInfo;

import java.util.ArrayList;

/**
 * The photos of one folder.
 */
public class PhotoAdapter extends ImageGridAdapter<PhotoInfo> {

    public PhotoAdapter(Context context, ArrayList<PhotoInfo> photoInfoList) {
        super(context, photoInfoList);
    }

    @Override
    protected String source(PhotoInfo item) {
        return item.getPath();
    }
}
