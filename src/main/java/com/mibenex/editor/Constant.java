/*
 * Holds string constants shared by the activities: ad placement names, folders under external
 * storage where crops and saved images are written, and keys for Intent extras and shared
 * preferences. Keeping them here makes the sending and the receiving activity use the same key.
 */
package com.mibenex.editor;

import android.os.Environment;

public class Constant {
    /**
     * Placement names: the *_INSERT values are what each activity returns from insertAd(), and the
     * *_NATIVE values are passed to nativeManager.load together with an ad container view.
     */
    public static final String FINISH_INSERT = "FinishInsert";
    public static final String FINISH_NATIVE = "FinishNative";
    public static final String DELETE_NATIVE = "DeleteNative";
    public static final String MAIN_INSERT = "MainInsert";
    public static final String MAIN_NATIVE = "MainNative";
    public static final String MY_CREATION_INSERT = "MyCreationInsert";
    public static final String EDIT_NATIVE = "EditNative";
    public static final String EDIT_INSERT = "EditInsert";
    public static final String CUT_NATIVE = "CutNative";
    public static final String CUT_INSERT = "CutInsert";
    public static final String GALLERY_INSERT = "GalleryInsert";
    public static final String PREVIEW_INSERT = "PreviewInsert";
    public static final String PREVIEW_NATIVE = "PreviewNative";
    public static final String SAVE_SUCCESS_INSERT = "SaveSuccessInsert";
    public static final String SAVE_SUCCESS_NATIVE = "SaveSuccessNative";
    public static final String CREATION_DETAIL_INSERT = "CreationDetailInsert";
    public static final String SPLASH_INSERT = "SplashInsert";

    /**
     * Computed once, when the class is first loaded, from the external storage root. It ends in a
     * slash so file and folder names can be appended directly, as CREATION_PATH does.
     */
    public static final String OUTPUT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/blur/";
    public static final String CREATION_PATH = OUTPUT_PATH + "MyCreation/";
    /**
     * Bundle key for the file Uri string that CutActivity reads from its "Uri" bundle.
     */
    public static final String SELECT_PHOTO_PATH = "SelectPhotoPath";
    /**
     * Intent extra key for the parcelable PhotoInfo list sent from GalleryActivity to
     * GalleryDetailsActivity.
     */
    public static final String SELECT_FOLDER_INFO = "SelectFolderInfo";
    public static final String SHARED_PREFERENCES = "shared_preferences_paper";
    public static final String PAPER_TYPE = "paper_type";
    public static final String PRIVACY_POLICY = "https://policy.example/privacy";
}
