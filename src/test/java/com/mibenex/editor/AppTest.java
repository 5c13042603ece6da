package com.mibenex.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.mibenex.editor.activity.CreationDetailActivity;
import com.mibenex.editor.activity.EditActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import media.MediaStoreProvider;

/**
 * The phone for the tests: mounted, empty external storage (the folder that Constant's paths lie
 * in), the media store stand-in, storage and camera permissions granted, and a fresh Glide.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    Application app;
    File storage;

    @Before
    public void phone() {
        app = RuntimeEnvironment.getApplication();
        storage = new File(Constant.OUTPUT_PATH).getParentFile();
        delete(storage);
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(PERMISSIONS);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Glide is a process-wide singleton; each test is a fresh phone with a fresh cache.
        ReflectionHelpers.setStaticField(Glide.class, "glide", null);
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Opens the screen that the activity started last, after checking that it is the expected one.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return open(screen, intent);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Runs the main looper until the condition holds, while background work (uCrop, Glide) goes on.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    static void clickCell(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static CreationDetailActivity openDetail(File creation) {
        Bundle bundle = new Bundle();
        bundle.putString("SavePath", creation.getPath());
        return open(CreationDetailActivity.class, new Intent().putExtra("CreationDetail", bundle));
    }

    /**
     * Taps Delete on the detail screen and Yes in the dialog that asks.
     */
    static void confirmDelete(CreationDetailActivity detail) {
        click(detail, R.id.delete);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent photoIntent(File photo) {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.SELECT_PHOTO_PATH, Uri.fromFile(photo).toString());
        return new Intent().putExtra("Uri", bundle);
    }

    /**
     * Opens the edit screen on a striped picture, draws a stroke across the middle of the picture
     * and, when a level is given, drags the seek bar to it and lets go.
     */
    static EditActivity editWithStroke(File storage, int... level) throws Exception {
        File cropped = jpeg(new File(storage, "blur/compress/1.jpg"), 160, 120);
        EditActivity edit = open(EditActivity.class, new Intent().putExtra("CroppedUri", Uri.fromFile(cropped).toString()));
        View brush = ((ViewGroup) edit.findViewById(R.id.brushContainer)).getChildAt(0);
        touch(brush, brush.getHeight() / 2f);
        if (level.length > 0) {
            SeekBar bar = edit.findViewById(R.id.blurSeekBar);
            touch(bar, bar.getHeight() / 2f, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * level[0] / (float) bar.getMax());
        }
        return edit;
    }

    /**
     * A finger going down, moving and going up along a line at height y, from the left edge to the
     * right, or staying at x when it is given.
     */
    static void touch(View view, float y, float... x) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], x.length > 0 ? x[0] : view.getWidth() * i / 2f, y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes a JPEG of black and white stripes, each two pixels wide.
     */
    static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x / 2 % 2 == 0 ? 0xff000000 : 0xffffffff);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
