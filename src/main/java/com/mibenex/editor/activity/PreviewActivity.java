/*
 * Displays the image whose path arrives as the SavePath string extra, loaded by Glide, and offers
 * back and download buttons. Both buttons act inside the callback passed to CoreSDK.showThenDoSth,
 * where the view id picks between finishing and opening SaveSuccessActivity.
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.bumptech.glide.Glide;
import com.core.corelibrary_v2.CoreSDK;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String insertAd() {
        return Constant.PREVIEW_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        ImageView preImageView = findViewById(R.id.preImageView);
        // Read directly from the intent extras, not from a nested bundle, so a sender must put
        // SavePath at the top level.
        String path = getIntent().getStringExtra("SavePath");
        Log.e("test", "path-->" + path);
        Glide.with(PreviewActivity.this)
                .load(path)
                .into(preImageView);

        ((TextView) findViewById(R.id.title)).setText(R.string.preview);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);

        nativeManager.load(Constant.PREVIEW_NATIVE, 1, findViewById(R.id.adRoot));
    }

    @Override
    public void onClick(final View v) {

        // v is final because the anonymous callback reads its id later, when showThenDoSth invokes
        // it.
        CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.download:
                        // Download only opens the success screen; nothing is written to storage
                        // here.
                        startActivity(new Intent(PreviewActivity.this, SaveSuccessActivity.class));
                        break;
                }
                return null;
            }
        });
    }
}
