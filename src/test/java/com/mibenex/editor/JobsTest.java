/*
 * Runs the app end to end under Robolectric, one test per user job, each starting from the fresh
 * phone that AppTest prepares. Each test opens real activities, clicks or touches views, then
 * checks the Intent that was started, files under Constant's paths, toasts or view contents.
 * Navigation reads the next started Intent and opens it with follow or open, so each hop is
 * checked before the next screen runs. Steps that wait on background loading, such as crop or
 * Glide, poll with waitFor rather than assume a fixed delay.
 */
package com.mibenex.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mibenex.editor.activity.CreationDetailActivity;
import com.mibenex.editor.activity.CutActivity;
import com.mibenex.editor.activity.EditActivity;
import com.mibenex.editor.activity.FinishActivity;
import com.mibenex.editor.activity.GalleryActivity;
import com.mibenex.editor.activity.GalleryDetailsActivity;
import com.mibenex.editor.activity.MainActivity;
import com.mibenex.editor.activity.MyCreationActivity;
import com.mibenex.editor.activity.PreviewActivity;
import com.mibenex.editor.activity.SaveSuccessActivity;
import com.mibenex.editor.activity.SplashActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * One test for each job of the app, from the screen where it starts.
 */
public class JobsTest extends AppTest {

    @Test
    public void launcherCountsDownToMain() {
        assertTrue(app instanceof BlurApplication);
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // Width in dp is widthPixels over density; 375 within half a dp is what Density.setDensity
        // gives for widthDp 375.
        assertEquals(375, metrics.widthPixels / metrics.density, 0.5);
        // Resolves the launcher entry the system would use; it must be an activity alias whose
        // target is SplashActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        assertEquals("com.mibenex.editor.SplashAlias", info.name);
        assertEquals(SplashActivity.class.getName(), info.targetActivity);

        SplashActivity splash = open(SplashActivity.class, launcher);
        TextView count = splash.findViewById(R.id.countText);
        // Each countdown step shows the next number and starts nothing early; after three
        // one-second steps the main screen starts.
        for (String shown : new String[]{"3", "2", "1"}) {
            assertEquals(shown, count.getText().toString());
            assertNull(shadowOf(splash).peekNextStartedActivity());
            // Advances the main looper's clock by one second, running the countdown messages that
            // fall due.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());

        // Back during the countdown leaves the app: the main screen does not open later.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Three seconds cover the whole countdown, so any pending start would have fired by now.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(left.get()).peekNextStartedActivity());
    }

    @Test
    public void permissionsAreAskedAgainWhileRefused() {
        shadowOf(app).denyPermissions(PERMISSIONS);
        // With every permission refused, opening main asks for all three at once.
        assertArrayEquals(PERMISSIONS, shadowOf(open(MainActivity.class, null)).getLastRequestedPermission().requestedPermissions);
        // The gallery and camera buttons are checked in turn: main opens with everything granted
        // and so asks nothing, then only the camera permission is revoked before the tap.
        for (int id : new int[]{R.id.gallery, R.id.camera}) {
            shadowOf(app).grantPermissions(PERMISSIONS);
            MainActivity main = open(MainActivity.class, null);
            assertNull(shadowOf(main).getLastRequestedPermission());
            // Losing even one permission makes havePermission false, so the tap must ask again for
            // the full list.
            shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
            shadowOf(main).clearNextStartedActivities();
            click(main, id);
            assertArrayEquals(PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);
            // Robolectric records a permission request as a started activity with this action; the
            // null that follows shows the tap started nothing else, neither gallery nor camera.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // No camera output folder is made, because the camera never opened.
        assertFalse(new File(Constant.OUTPUT_PATH, "takePhoto").exists());
    }

    @Test
    public void galleryListsFoldersAndOpensPhoto() throws Exception {
        // Three photos in two folders, two in DCIM and one in Pictures, so two folder cells are
        // expected.
        jpeg(new File(storage, "DCIM/a.jpg"), 8, 8);
        jpeg(new File(storage, "DCIM/b.jpg"), 8, 8);
        jpeg(new File(storage, "Pictures/c.jpg"), 8, 8);
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.gallery);
        RecyclerView folders = follow(main, GalleryActivity.class).findViewById(R.id.folderRecycler);
        assertEquals(2, ((GridLayoutManager) folders.getLayoutManager()).getSpanCount());
        assertEquals(2, folders.getAdapter().getItemCount());
        // The test does not fix folder order, so the DCIM cell is found by its label.
        for (int i = 0; i < 2; i++) {
            TextView name = folders.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name);
            if (name.getText().toString().equals("DCIM")) {
                clickCell(folders, i);
            }
        }
        GalleryDetailsActivity details = follow(main, GalleryDetailsActivity.class);
        RecyclerView photos = details.findViewById(R.id.photoRecycler);
        assertEquals(2, photos.getAdapter().getItemCount());
        clickCell(photos, 1);
        Intent cut = shadowOf(details).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        // Position 1 may hold either DCIM photo, so the file Uri is matched against a.jpg or
        // b.jpg.
        assertTrue(cut.getBundleExtra("Uri").getString(Constant.SELECT_PHOTO_PATH).matches("file://.*/DCIM/[ab]\\.jpg"));
    }

    @Test
    public void cameraPhotoOpensCrop() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, null).setup();
        MainActivity main = home.get();
        click(main, R.id.camera);
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output must be a content Uri under the app's own authority, not a file Uri.
        assertEquals("com.mibenex.editor.blur", output.getAuthority());
        // Exactly one file is prepared in takePhoto before the camera starts; the test writes a
        // real JPEG into it, as a camera would.
        File[] shots = new File(Constant.OUTPUT_PATH, "takePhoto").listFiles();
        assertEquals(1, shots.length);
        jpeg(shots[0], 8, 8);
        // The system recreates the home screen while the camera is open.
        main = home.recreate().get();
        // The result reaches the recreated instance, so the output Uri has to survive recreation,
        // and crop must receive that same Uri.
        main.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        Intent cut = shadowOf(main).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(output.toString(), cut.getBundleExtra("Uri").getString(Constant.SELECT_PHOTO_PATH));
    }

    @Test
    public void cropWritesJpegAndOpensEdit() throws Exception {
        CutActivity cut = open(CutActivity.class, photoIntent(jpeg(new File(storage, "DCIM/a.jpg"), 64, 48)));
        UCropView crop = cut.findViewById(R.id.ucrop);
        // uCrop loads the picture in the background, so yes is tapped only once the image is
        // shown.
        waitFor(() -> crop.getCropImageView().getDrawable() != null);
        click(cut, R.id.yesIcon);
        // Cropping and saving also run off the main thread, so the test waits until the edit
        // screen has been started.
        waitFor(() -> shadowOf(cut).peekNextStartedActivity() != null);
        // The loading indicator is hidden again once saving ends.
        assertEquals(View.INVISIBLE, cut.findViewById(R.id.loading).getVisibility());
        Intent edit = shadowOf(cut).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        File cropped = new File(Uri.parse(edit.getStringExtra("CroppedUri")).getPath());
        // The cropped JPEG goes to the compress folder under the output path and must decode.
        assertEquals(new File(Constant.OUTPUT_PATH, "compress"), cropped.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(cropped.getPath()));
        click(cut, R.id.cancel);
        assertTrue(cut.isFinishing());
    }

    @Test
    public void editSavesCreationAndOpensPreview() throws Exception {
        EditActivity edit = editWithStroke(storage);
        // The seek bar starts at 13, the level BrushDrawingView blurs with by default.
        assertEquals(13, ((SeekBar) edit.findViewById(R.id.blurSeekBar)).getProgress());
        click(edit, R.id.save);
        Intent preview = shadowOf(edit).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        File saved = new File(preview.getStringExtra("SavePath"));
        assertEquals(new File(Constant.CREATION_PATH), saved.getParentFile());
        // The source is 160 pixels wide, while the saved creation must be 320, twice that.
        assertEquals(320, BitmapFactory.decodeFile(saved.getPath()).getWidth());
    }

    @Test
    public void previewDownloadsAndSaveSuccessGoesHome() throws Exception {
        File saved = jpeg(new File(Constant.CREATION_PATH, "1.jpg"), 8, 8);
        PreviewActivity preview = open(PreviewActivity.class, new Intent().putExtra("SavePath", saved.getPath()));
        ImageView image = preview.findViewById(R.id.preImageView);
        // Glide fills the preview off the main thread, so the test waits for the drawable before
        // downloading.
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        click(preview, R.id.download);
        SaveSuccessActivity success = follow(preview, SaveSuccessActivity.class);
        // From the success screen the function icon starts main, and back on both screens finishes
        // them.
        click(success, R.id.functionIcon);
        follow(success, MainActivity.class);
        click(success, R.id.back);
        click(preview, R.id.back);
        assertTrue(success.isFinishing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void myCreationOpensDetailAndDeleteDropsTheRow() throws Exception {
        // Three creation files give three grid cells.
        for (int i = 0; i < 3; i++) {
            jpeg(new File(Constant.CREATION_PATH, i + ".jpg"), 8, 8);
        }
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.myCreation);
        MyCreationActivity creations = follow(main, MyCreationActivity.class);
        RecyclerView grid = creations.findViewById(R.id.creationRecycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        clickCell(grid, 1);
        // Detail is started for a result, so the grid can be told about a delete.
        ShadowActivity.IntentForResult open = shadowOf(creations).getNextStartedActivityForResult();
        File creation = new File(open.intent.getBundleExtra("CreationDetail").getString("SavePath"));
        CreationDetailActivity detail = open(CreationDetailActivity.class, open.intent);

        // Confirming removes the file, shows the success toast and finishes detail.
        confirmDelete(detail);
        assertFalse(creation.exists());
        assertEquals(app.getString(R.string.delete_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        // Hands detail's result code back to the grid as the system would, and the grid must then
        // drop the deleted row.
        shadowOf(creations).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        // Polls until only two cells are laid out, so the clicks below hit the refreshed rows.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Every remaining cell must open a file that still exists, so the deleted file is gone
        // from the list.
        for (int i = 0; i < 2; i++) {
            clickCell(grid, i);
            String path = shadowOf(creations).getNextStartedActivityForResult().intent.getBundleExtra("CreationDetail").getString("SavePath");
            assertTrue(new File(path).exists());
        }
    }

    @Test
    public void detailBlursAgainInCrop() throws Exception {
        File creation = jpeg(new File(Constant.CREATION_PATH, "1.jpg"), 8, 8);
        CreationDetailActivity detail = openDetail(creation);
        click(detail, R.id.blur);
        Intent cut = shadowOf(detail).getNextStartedActivity();
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());
        // Blur again starts crop on the creation's own file Uri, so it can be edited anew.
        assertEquals(Uri.fromFile(creation).toString(), cut.getBundleExtra("Uri").getString(Constant.SELECT_PHOTO_PATH));
    }

    @Test
    public void detailSetsWallpaper() throws Exception {
        CreationDetailActivity detail = openDetail(jpeg(new File(Constant.CREATION_PATH, "1.jpg"), 8, 8));
        ImageView preview = detail.findViewById(R.id.creationPreview);
        // The wallpaper is set only after Glide has filled the preview.
        waitFor(() -> preview.getDrawable() != null);
        click(detail, R.id.wallpaper);
        // The wallpaper bitmap is as wide as the preview view, not as the 8-pixel file.
        assertEquals(preview.getWidth(), shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals(app.getString(R.string.wallpaperSuccessTip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserWithAppName() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a plain ACTION_SEND whose text is the app's name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyOpensTheAddress() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.privacy);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The privacy button opens a fixed web address for viewing.
        assertEquals("https://docs.example/privacy-policy", view.getDataString());
    }

    @Test
    public void backOnMainAsksToExit() {
        MainActivity main = open(MainActivity.class, null);
        // Back on main finishes it and opens the exit screen instead of leaving at once.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        FinishActivity finish = follow(main, FinishActivity.class);
        // Cancel and Back on the exit screen each finish it and start a fresh main.
        click(finish, R.id.cancelIcon);
        assertTrue(finish.isFinishing());
        follow(finish, MainActivity.class);
        finish = open(FinishActivity.class, null);
        finish.onBackPressed();
        assertTrue(finish.isFinishing());
        follow(finish, MainActivity.class);
        finish = open(FinishActivity.class, null);
        // Yes finishes the exit screen.
        click(finish, R.id.yesIcon);
        assertTrue(finish.isFinishing());
    }
}
