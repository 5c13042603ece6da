/*
 * Exit-confirmation screen that loads native ads into adContainer. The confirm icon just finishes
 * it. Cancel and the back key show an insert ad, then start MainActivity and finish.
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.core.corelibrary_v2.CoreSDK;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FinishActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected String insertAd() {
        return Constant.FINISH_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        findViewById(R.id.yesIcon).setOnClickListener(this);
        findViewById(R.id.cancelIcon).setOnClickListener(this);
        nativeManager.load(Constant.FINISH_NATIVE, 3, findViewById(R.id.adContainer));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelIcon:
                // Runs after the insert ad. onBackPressed repeats these same steps, so change both
                // together.
                CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        startActivity(new Intent(FinishActivity.this, MainActivity.class));
                        finish();
                        return null;
                    }
                });
                break;
            case R.id.yesIcon:
                // Ends only this screen, with no ad and no new activity.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Like cancel, this screen finishes so it does not stay in the stack under MainActivity.
        CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                startActivity(new Intent(FinishActivity.this, MainActivity.class));
                finish();
                return null;
            }
        });
    }
}
