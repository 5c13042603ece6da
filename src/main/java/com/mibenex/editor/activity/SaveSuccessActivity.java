/*
 * Confirmation screen with a back button and a home icon. Both run their action inside the
 * callback passed to CoreSDK.showThenDoSth, where the clicked view's id decides between finishing
 * and opening MainActivity.
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.core.corelibrary_v2.CoreSDK;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SaveSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String insertAd() {
        return Constant.SAVE_SUCCESS_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_success);

        nativeManager.load(Constant.SAVE_SUCCESS_NATIVE, 3, findViewById(R.id.adRoot));

        findViewById(R.id.back).setOnClickListener(this);

        ((TextView) findViewById(R.id.title)).setText(R.string.share);

        // The toolbar's functionIcon is turned into a home button by giving it the home drawable
        // and this click listener.
        ImageView functionIcon = findViewById(R.id.functionIcon);
        functionIcon.setImageResource(R.drawable.home_icon);
        functionIcon.setOnClickListener(this);

    }

    @Override
    public void onClick(final View v) {

        CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                int id = v.getId();
                if (id == R.id.back) {
                    finish();
                } else if (id == R.id.functionIcon) {
                    // Starts MainActivity without finishing this screen and without setting intent
                    // flags.
                    startActivity(new Intent(SaveSuccessActivity.this, MainActivity.class));
                }
                return null;
            }
        });
    }
}
