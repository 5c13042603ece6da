/*
 * Crop screen. It reads a file Uri string from the "Uri" bundle under SELECT_PHOTO_PATH and loads
 * it into a uCrop GestureCropImageView with a new JPEG output Uri under OUTPUT_PATH/compress. When
 * the confirm icon is tapped, it crops and saves at quality 90 and passes the result Uri string to
 * EditActivity as "CroppedUri" after an insert ad. A loading spinner is shown on confirm and
 * hidden again on every exit from the crop path. Back and cancel both finish the screen after the
 * ad.
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.core.corelibrary_v2.CoreSDK;
import com.github.ybq.android.spinkit.SpinKitView;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CutActivity extends BaseActivity implements View.OnClickListener {
    private UCropView uCropView;
    private GestureCropImageView mGestureCropImageView;
    /**
     * Set by getOutputUri; it stays null if the compress folder could not be created.
     */
    private Uri outputUri;
    private SpinKitView loading;

    @Override
    protected String insertAd() {
        return Constant.CUT_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut);
        nativeManager.load(Constant.CUT_NATIVE, 1, findViewById(R.id.adRoot));
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.yesIcon).setOnClickListener(this);
        loading = findViewById(R.id.loading);

        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(R.string.cutting);

        uCropView = findViewById(R.id.ucrop);
        mGestureCropImageView = uCropView.getCropImageView();

        // getBundleExtra returns null when the "Uri" extra is absent, and the next line would then
        // throw.
        Bundle bundle = getIntent().getBundleExtra("Uri");
        String uri = bundle.getString(Constant.SELECT_PHOTO_PATH);

        // Without a Uri, no image is loaded and no listener is attached, so the fade-in in
        // onLoadComplete never runs.
        if (uri != null) {
            outputUri = getOutputUri();
            try {
                // Failures here are only logged; the screen stays open with no image.
                mGestureCropImageView.setImageUri(Uri.parse(uri), outputUri);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mGestureCropImageView.setTransformImageListener(mImageListener);
        }
    }

    /**
     * Creates OUTPUT_PATH/compress if needed and names the file after System.currentTimeMillis(),
     * such as 123456.jpg, so each crop gets a new file. It returns null if mkdirs fails. It also
     * writes the outputUri field itself.
     */
    private Uri getOutputUri() {
        File compressDir = new File(Constant.OUTPUT_PATH, "compress");
        if (!compressDir.exists()) {
            if (!compressDir.mkdirs()) {
                return null;
            }
        }
        File outFile = new File(compressDir.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        outputUri = Uri.fromFile(outFile);
        return outputUri;
    }

    /**
     * Once the image has loaded, animates the crop view to full opacity over 300 ms with an
     * accelerating curve. The rotate, scale and failure callbacks do nothing.
     */
    private TransformImageView.TransformImageListener mImageListener = new TransformImageView.TransformImageListener() {
        @Override
        public void onLoadComplete() {
            uCropView.animate().alpha(1).setDuration(300).setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {

        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }
    };

    public void cropAndSaveImage() {
        // Only crop when external storage is mounted; else the spinner is hidden again.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            loading.setVisibility(View.INVISIBLE);
            return;
        }

        // Writes a JPEG at quality 90 to the output Uri given to setImageUri. Both callbacks hide
        // the spinner that onClick showed.
        mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
                loading.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(CutActivity.this, EditActivity.class);
                // Sent as a String, so EditActivity reads it with getStringExtra and not as a Uri.
                intent.putExtra("CroppedUri", String.valueOf(resultUri));
                // The intent is built before the ad and started only after it; CutActivity is not
                // finished, so back returns to the crop screen.
                CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        startActivity(intent);
                        return null;
                    }
                });
            }

            @Override
            public void onCropFailure(@NonNull Throwable t) {
                // Only logged, under the tag "test"; the user gets no message and can try again.
                Log.e("test", "onCropFailure");
                loading.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            // Falls through, so back and cancel get the same ad-then-finish handling.
            case R.id.cancel:
                CoreSDK.showThenDoSth(insertManager, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        finish();
                        return null;
                    }
                });
                break;
            case R.id.yesIcon:
                // The spinner is shown before cropping starts. onBitmapCropped hides it again, as
                // do a failed crop and unmounted storage.
                loading.setVisibility(View.VISIBLE);
                cropAndSaveImage();
                break;
        }
    }
}
