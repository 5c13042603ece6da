/*
 * Home screen that routes taps to the gallery, saved creations, camera capture, sharing and the
 * privacy page. Most navigation runs inside a callback passed to CoreSDK.showThenDoSth along with
 * the inherited insertManager. Camera capture spans three steps that share takePhotoFile: onClick
 * calls takePhoto, which creates an empty JPEG file and launches the camera with its Uri.
 * onActivityResult then forwards that file to CutActivity, or deletes it when the capture did not
 * succeed. Gallery and camera first check permission and, if it is missing, only request it.
 */
package com.mibenex.editor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.core.corelibrary_v2.CoreSDK;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keeps the file handed to the camera so onActivityResult can find it after the round trip,
     * also when the activity is recreated meanwhile (saved in onSaveInstanceState).
     * takePhoto returns null without starting the camera when storage or the file cannot be
     * prepared.
     */
    private File takePhotoFile;
    /**
     * Request code matched in onActivityResult to tell the camera's reply apart from other
     * results.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending camera file if the activity was recreated while the camera app
            // was open; the key must match the one used in onSaveInstanceState.
            takePhotoFile = (File) savedInstanceState.getSerializable("takePhotoFile");
        }

        CoreSDK.startCoreService(this);

        setContentView(R.layout.activity_main);

        //申请权限
        if (!havePermission()) {
            requestPermission();
        }

        nativeManager.load(Constant.MAIN_NATIVE, 3, findViewById(R.id.adRoot));

        // All five buttons share this activity as listener, and onClick dispatches on the view id.
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.myCreation).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.privacy).setOnClickListener(this);
    }

    @Override
    protected String insertAd() {
        return Constant.MAIN_INSERT;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // takePhotoFile can be null here, for instance before any capture; it is then stored as
        // null and restored as null.
        outState.putSerializable("takePhotoFile", takePhotoFile);
    }

    @Override
    public void onBackPressed() {
        // Leaving the home screen opens FinishActivity and closes this one, both only once the
        // callback passed to showThenDoSth is invoked.
        CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                startActivity(new Intent(MainActivity.this, FinishActivity.class));
                finish();
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery:
                // Without permission the tap only triggers the request and returns, so the user
                // must tap again after granting.
                if (!havePermission()) {
                    requestPermission();
                    return;
                }

                CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        startActivity(new Intent(MainActivity.this, GalleryActivity.class));
                        return null;
                    }
                });

                break;
            case R.id.myCreation:
                CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                        return null;
                    }
                });

                break;
            case R.id.camera:
                if (!havePermission()) {
                    requestPermission();
                    return;
                }

                // Replaces any earlier file reference; the value is null when storage is unmounted
                // or the file could not be made, and in that case no camera was launched.
                takePhotoFile = takePhoto();
                break;
            case R.id.share:
                // Shares plain text with the app name as both subject and body, wrapped in a
                // chooser so the user picks the target app each time.
                Intent share = new Intent();
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setAction(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
                share = Intent.createChooser(share, getString(R.string.share));
                startActivity(share);
                break;
            case R.id.privacy:
                // Opens the privacy policy in whatever app handles ACTION_VIEW for this web Uri.
                Uri uri = Uri.parse("https://docs.example/privacy-policy");
                Intent privacy = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(privacy);
                break;
            default:
                break;
        }
    }

    private File takePhoto() {
        // Returns null without launching anything when external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return null;

        File outputDir = new File(Constant.OUTPUT_PATH, "takePhoto");
        // mkdirs also creates missing parent directories; a failure stops here with null.
        if (!outputDir.exists()) {
            if (!outputDir.mkdirs())
                return null;
        }

        // Names the file by the current time in milliseconds, so taps in different milliseconds
        // get distinct names.
        File outputFile = new File(outputDir.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        // The file is created empty before the camera runs, which is why onActivityResult deletes
        // it again when the capture is cancelled.
        if (!outputFile.exists()) {
            try {
                if (!outputFile.createNewFile())
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.mibenex.editor.blur", outputFile);
        } else {
            photoUri = Uri.fromFile(outputFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the receiving camera app read the Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
        // The caller keeps this File so onActivityResult can find the output.
        return outputFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The result goes to CutActivity as a Uri string under SELECT_PHOTO_PATH, inside a
                // bundle under "Uri". The receiver must read the same keys.
                if (takePhotoFile.exists()) {
                    Uri takePhotoUri;
                    // The Uri is rebuilt from the kept File by the same rules as in takePhoto,
                    // because only the File survives the round trip.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        takePhotoUri = FileProvider.getUriForFile(this, "com.mibenex.editor.blur", takePhotoFile);
                    } else {
                        takePhotoUri = Uri.fromFile(takePhotoFile);
                    }

                    Intent intent = new Intent(this, CutActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(Constant.SELECT_PHOTO_PATH, String.valueOf(takePhotoUri));
                    intent.putExtra("Uri", bundle);
                    startActivity(intent);
                }
            } else {
                // Any non-OK result, such as cancelling, would leave the pre-created empty file
                // behind, so it is removed; a failed delete is only logged.
                if (!takePhotoFile.delete())
                    Log.e("test", "Delete empty file failed");
            }
        }
    }
}
