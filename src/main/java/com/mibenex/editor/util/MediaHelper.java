package com.mibenex.editor.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.mibenex.editor.model.PhotoFolderInfo;
import com.mibenex.editor.model.PhotoInfo;

import java.util.List;

/**
 * Reads the photos of the media store and groups them by folder.
 */
public class MediaHelper {

    private static final String[] PROJECTION = {MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    public static Cursor openMediaCursor(Context context) {
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, null);
    }

    /**
     * Adds a PhotoInfo for each row and closes the cursor. A null cursor adds nothing.
     */
    public static void scanMedia(Cursor cursor, List<PhotoInfo> photoInfoList) {
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            photoInfoList.add(new PhotoInfo(cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
        }
        cursor.close();
    }

    /**
     * One folder per bucket, keyed by its bucket id, holding its photos in scan order.
     */
    public static SparseArray<PhotoFolderInfo> mergeToFolder(List<PhotoInfo> photoInfoList) {
        SparseArray<PhotoFolderInfo> folderArray = new SparseArray<>();
        for (PhotoInfo photoInfo : photoInfoList) {
            PhotoFolderInfo folder = folderArray.get(photoInfo.getBucketId());
            if (folder == null) {
                folder = new PhotoFolderInfo(photoInfo.getBucketName());
                folderArray.put(photoInfo.getBucketId(), folder);
            }
            folder.getList().add(photoInfo);
        }
        return folderArray;
    }
}
