/*
 * Lists photo folders in a two-column grid. It reads the device's media through MediaHelper into a
 * PhotoInfo list, groups that list by folder into a SparseArray, and hands the array to
 * GalleryAdapter. A tap on a folder arrives through onFolderClick, which sends that folder's
 * PhotoInfo list as a parcelable extra to GalleryDetailsActivity after an insert ad.
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.mibenex.editor.adapter.GalleryAdapter;
import com.mibenex.editor.callback.GalleryFolderCallback;
import com.mibenex.editor.model.PhotoFolderInfo;
import com.mibenex.editor.model.PhotoInfo;
import com.mibenex.editor.util.MediaHelper;
import com.mibenex.editor.util.RecyclerItemDecoration;
import com.core.corelibrary_v2.CoreSDK;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GalleryActivity extends BaseActivity implements View.OnClickListener, GalleryFolderCallback {
    /**
     * Shared with GalleryAdapter. onFolderClick turns a grid position into an entry through keyAt,
     * so both sides must use this same array.
     */
    private SparseArray<PhotoFolderInfo> folderArray;

    @Override
    protected String insertAd() {
        return Constant.GALLERY_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        findViewById(R.id.back).setOnClickListener(this);

        List<PhotoInfo> photoInfoList = new ArrayList<>();
        // The scan runs on the main thread inside onCreate, so the grid appears only after all
        // media has been read.
        Cursor cursor = MediaHelper.openMediaCursor(this);//打开媒体Cursor
        MediaHelper.scanMedia(cursor, photoInfoList);//将Cursor中保存的媒体信息转换成内存中保存的实体list
        folderArray = MediaHelper.mergeToFolder(photoInfoList);//将扫描得到的媒体信息按文件夹合并

        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(R.string.gallery);

        RecyclerView folderRecycler = findViewById(R.id.folderRecycler);
        GridLayoutManager galleryManager = new GridLayoutManager(this, 2);
        folderRecycler.setLayoutManager(galleryManager);
        folderRecycler.addItemDecoration(new RecyclerItemDecoration(10, 2));

        GalleryAdapter galleryAdapter = new GalleryAdapter(folderArray);
        galleryAdapter.addGalleryFolderCallback(this);
        folderRecycler.setAdapter(galleryAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        finish();
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    public void onFolderClick(int position) {
        // keyAt maps the position to the SparseArray key, which need not equal the position; with
        // keys 7 and 12, a tap at position 1 fetches key 12.
        PhotoFolderInfo info = folderArray.get(folderArray.keyAt(position));
        // Kept final so the ad callback, which runs later, can send the same list.
        final ArrayList<PhotoInfo> photoInfoArrayList = info.getList();
        CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Intent intent = new Intent(GalleryActivity.this, GalleryDetailsActivity.class);
                intent.putParcelableArrayListExtra(Constant.SELECT_FOLDER_INFO, photoInfoArrayList);
                startActivity(intent);
                return null;
            }
        });
    }
}
