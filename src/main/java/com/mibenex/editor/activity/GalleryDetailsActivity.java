/*
 * Shows one folder's photos in a two-column grid, using the PhotoInfo list received as a
 * parcelable extra. On a tap, it sends the chosen photo's file Uri string to CutActivity after an
 * insert ad. It uses the same GALLERY_INSERT placement as GalleryActivity.
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.mibenex.editor.adapter.PhotoAdapter;
import com.mibenex.editor.callback.PhotoCallback;
import com.mibenex.editor.model.PhotoInfo;
import com.mibenex.editor.util.RecyclerItemDecoration;
import com.core.corelibrary_v2.CoreSDK;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GalleryDetailsActivity extends BaseActivity implements View.OnClickListener, PhotoCallback {
    private ArrayList<PhotoInfo> photoInfoList;

    @Override
    protected String insertAd() {
        return Constant.GALLERY_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_details);
        findViewById(R.id.back).setOnClickListener(this);

        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(R.string.photo);

        // Null when the extra is absent. PhotoAdapter gets the list as it is, and onPhotoClick
        // indexes into it.
        photoInfoList = getIntent().getParcelableArrayListExtra(Constant.SELECT_FOLDER_INFO);

        RecyclerView photoRecycler = findViewById(R.id.photoRecycler);
        GridLayoutManager photoManager = new GridLayoutManager(this, 2);
        photoRecycler.setLayoutManager(photoManager);
        photoRecycler.addItemDecoration(new RecyclerItemDecoration(10, 2));

        // The adapter and onPhotoClick share photoInfoList, so a click position maps directly to
        // an entry of the list.
        PhotoAdapter photoAdapter = new PhotoAdapter(this, photoInfoList);
        photoAdapter.addPhotoCallback(this);
        photoRecycler.setAdapter(photoAdapter);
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
    public void onPhotoClick(int position) {
        String path = photoInfoList.get(position).getPath();
        // The intent is built before the ad, so the callback only has to start it.
        final Intent intent = new Intent(GalleryDetailsActivity.this, CutActivity.class);
        Bundle bundle = new Bundle();
        Uri uri = Uri.fromFile(new File(path));
        bundle.putString(Constant.SELECT_PHOTO_PATH, String.valueOf(uri));
        // CutActivity reads this "Uri" bundle and its SELECT_PHOTO_PATH string, the same format
        // CreationDetailActivity sends.
        intent.putExtra("Uri", bundle);
        CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                startActivity(intent);
                return null;
            }
        });
    }
}
