/*
 * An immutable photo record that can travel inside Intents and Bundles as a Parcelable.
 */
package com.mibenex.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo of the media store: its file and the folder (bucket) that it lies in.
 */
public class PhotoInfo implements Parcelable {
    private final String path;
    private final int bucketId;
    private final String bucketName;

    public PhotoInfo(String path, int bucketId, String bucketName) {
        this.path = path;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }

    public String getPath() {
        return path;
    }

    public int getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written path, bucketId, bucketName; createFromParcel must read them in exactly
     * this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(bucketId);
        dest.writeString(bucketName);
    }

    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads follow the write order:
            // string, int, string.
            return new PhotoInfo(in.readString(), in.readInt(), in.readString());
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
