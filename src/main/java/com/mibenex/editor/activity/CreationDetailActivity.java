/*
 * Shows one saved image and lets the user go back, delete it, crop it again, or set it as the
 * wallpaper. The path comes from the launching Intent's "CreationDetail" bundle under "SavePath"
 * and is loaded with Glide into an ImageView. That ImageView keeps its drawing cache on, because
 * the wallpaper step copies its pixels. Delete goes through DeleteDialogFragment, which calls back
 * onCreationDelete. Back and re-crop each run only after an insert ad through
 * CoreSDK.showThenDoSth.
 */
package com.mibenex.editor.activity;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.mibenex.editor.callback.CreationDeleteCallback;
import com.mibenex.editor.view.DeleteDialogFragment;
import com.bumptech.glide.Glide;
import com.core.corelibrary_v2.CoreSDK;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CreationDetailActivity extends BaseActivity implements View.OnClickListener, CreationDeleteCallback {
    private ImageView creationPreview;
    private String path;
    private DeleteDialogFragment deleteDialogFragment;

    @Override
    protected String insertAd() {
        return Constant.CREATION_DETAIL_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creatiion_detail);

        deleteDialogFragment = new DeleteDialogFragment();
        deleteDialogFragment.setCreationDeleteCallback(this);

        creationPreview = findViewById(R.id.creationPreview);
        // Must be on before the wallpaper click, which reads getDrawingCache() instead of decoding
        // the file again.
        creationPreview.setDrawingCacheEnabled(true);

        // getBundleExtra returns null when the "CreationDetail" extra is missing, and this line
        // would then throw.
        path = getIntent().getBundleExtra("CreationDetail").getString("SavePath");
        Glide.with(this).load(path).into(creationPreview);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.blur).setOnClickListener(this);
        findViewById(R.id.wallpaper).setOnClickListener(this);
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
            case R.id.delete:
                deleteDialogFragment.show(getFragmentManager(), "DeleteDialogFragment");
                break;
            case R.id.blur:
                CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Intent intent = new Intent(CreationDetailActivity.this, CutActivity.class);
                        Bundle bundle = new Bundle();
                        Uri uri = Uri.fromFile(new File(path));
                        bundle.putString(Constant.SELECT_PHOTO_PATH, String.valueOf(uri));
                        intent.putExtra("Uri", bundle);
                        startActivity(intent);
                        return null;
                    }
                });
                break;
            case R.id.wallpaper:
                try {
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    // Copies the cached rendering, so the wallpaper is the image as the view draws
                    // it at its on-screen size, not the file at full resolution.
                    Bitmap bitmap = Bitmap.createBitmap(creationPreview.getDrawingCache());
                    wpm.setBitmap(bitmap);
                    Toast.makeText(CreationDetailActivity.this, R.string.wallpaperSuccessTip, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(CreationDetailActivity.this, R.string.wallpaperFailedTip, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Called by the delete dialog. On success it reports RESULT_OK to the caller and closes. On
     * failure it shows a toast and stays open. If the file is already gone, nothing happens and no
     * toast is shown.
     */
    @Override
    public void onCreationDelete() {
        File file = new File(path);
        if (file.exists()) {
            if (file.delete()) {
                setResult(RESULT_OK);
                Toast.makeText(CreationDetailActivity.this, R.string.delete_success_tip, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(CreationDetailActivity.this, R.string.delete_failed_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
