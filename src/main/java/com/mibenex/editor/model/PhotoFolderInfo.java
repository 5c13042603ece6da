/*
 * A named folder whose photo list starts empty and is filled in place through getList(), which
 * returns the live list, not a copy.
 */
package com.mibenex.editor.model;

import java.util.ArrayList;

/**
 * A photo folder: its name and its photos.
 */
public class PhotoFolderInfo {
    private final String name;
    private final ArrayList<PhotoInfo> list = new ArrayList<>();

    public PhotoFolderInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<PhotoInfo> getList() {
        return list;
    }
}
