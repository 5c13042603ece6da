package com.mibenex.editor.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.core.corelibrary_v2.InsertManager;
import com.core.corelibrary_v2.NativeManager;

/**
 * Parent of every screen. It makes the insert ad manager for the placement that insertAd() names
 * and the native ad manager, and checks and asks for the storage and camera permissions.
 */
public abstract class BaseActivity extends Activity {

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final int PERMISSION_REQUEST_CODE = 1001;

    protected InsertManager insertManager;
    protected NativeManager nativeManager;

    protected abstract String insertAd();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        insertManager = new InsertManager(this, insertAd());
        nativeManager = new NativeManager(this);
    }

    protected boolean havePermission() {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void requestPermission() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
    }
}
