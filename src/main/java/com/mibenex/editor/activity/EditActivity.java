/*
 * Blur-editing screen. It adds a BrushDrawingView to brushContainer, uses the cropped image from
 * the "CroppedUri" extra as its background, and lets a seek bar set the blur count. On save, it
 * writes the view's drawing cache as a JPEG under CREATION_PATH and opens PreviewActivity with
 * that path under "SavePath".
 */
package com.mibenex.editor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mibenex.editor.Constant;
import com.mibenex.editor.R;
import com.mibenex.editor.util.BitmapUtil;
import com.mibenex.editor.view.BrushDrawingView;
import com.core.corelibrary_v2.CoreSDK;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class EditActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private BrushDrawingView brushDrawingView;

    private SeekBar blurSeekBar;

    @Override
    protected String insertAd() {
        return Constant.EDIT_INSERT;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        String uri = getIntent().getStringExtra("CroppedUri");
        // Must run before setupBackground below, because it creates brushDrawingView.
        initView();
        nativeManager.load(Constant.EDIT_NATIVE, 1, findViewById(R.id.adRoot));
        brushDrawingView.setupBackground(this, uri);
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        blurSeekBar = findViewById(R.id.blurSeekBar);
        blurSeekBar.setOnSeekBarChangeListener(this);
        // Starting value. This call is not from the user, so onProgressChanged returns early and
        // no blur count is passed to the view here.
        blurSeekBar.setProgress(13);

        brushDrawingView = new BrushDrawingView(this);
        RelativeLayout brushContainer = findViewById(R.id.brushContainer);
        RelativeLayout.LayoutParams brushParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        brushParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        brushContainer.addView(brushDrawingView, brushParam);
        brushDrawingView.setBrushDrawingMode(true);

        brushDrawingView.buildDrawingCache();
        brushDrawingView.setDrawingCacheEnabled(true);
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
            case R.id.save:
                // Depends on the drawing cache turned on in initView; the saved image is the view
                // as drawn at its on-screen size.
                Bitmap bitmap = brushDrawingView.getDrawingCache();
                // Named after the current millisecond time, such as CREATION_PATH + 123456.jpg.
                String path = Constant.CREATION_PATH + System.currentTimeMillis() + ".jpg";
                BitmapUtil.saveBitmap(bitmap, path);
                // PreviewActivity is started right after the save call, with no check on its
                // outcome.
                startActivity(new Intent(this, PreviewActivity.class).putExtra("SavePath", path));
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignores programmatic changes, including the clamp below; otherwise its setProgress call
        // would re-enter this method.
        if (!fromUser) {
            return;
        }
        int id = seekBar.getId();
        if (id == R.id.blurSeekBar) {
            // Keeps the minimum at 1: dragging to 0 snaps back to 1, while 5 is set again as 5.
            blurSeekBar.setProgress(progress < 1 ? 1 : progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The blur is applied only when the drag ends, not on every step: destroy() is called first,
     * then the final progress is passed to setBlurCount.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        brushDrawingView.destroy();
        brushDrawingView.setBlurCount(seekBar.getProgress());
    }
}
