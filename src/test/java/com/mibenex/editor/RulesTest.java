/*
 * Checks the rules the app's jobs rest on: photos grouped by folder id, blur that stays under the
 * drawn strokes and strengthens with the level, the blur seek bar's floor, cleanup after a
 * cancelled camera, and the tip shown when a delete fails. Each test drives real screens through
 * the base class's helpers and reads the outcome from saved files, Robolectric's record of started
 * activities, or the latest toast.
 */
package com.mibenex.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.SparseArray;
import android.widget.SeekBar;

import com.mibenex.editor.activity.CreationDetailActivity;
import com.mibenex.editor.activity.EditActivity;
import com.mibenex.editor.activity.MainActivity;
import com.mibenex.editor.model.PhotoFolderInfo;
import com.mibenex.editor.model.PhotoInfo;
import com.mibenex.editor.util.MediaHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The rules, branches and error paths that the jobs rest on.
 */
public class RulesTest extends AppTest {

    @Test
    public void mediaIsGroupedByFolderInScanOrder() {
        PhotoInfo a = new PhotoInfo("/s/A/1.jpg", 7, "A");
        PhotoInfo b = new PhotoInfo("/s/B/2.jpg", 3, "B");
        PhotoInfo c = new PhotoInfo("/s/A/3.jpg", 7, "A");
        // The grouping is keyed by the second constructor argument, and photos keep their input
        // order within a key: a and c share 7, so folder 7 holds [a, c] and folder 3 holds [b],
        // which makes two folders.
        SparseArray<PhotoFolderInfo> folders = MediaHelper.mergeToFolder(Arrays.asList(a, b, c));
        assertEquals(2, folders.size());
        assertEquals("A", folders.get(7).getName());
        assertEquals(Arrays.asList(a, c), folders.get(7).getList());
        assertEquals(Collections.singletonList(b), folders.get(3).getList());
    }

    @Test
    public void blurShowsOnlyUnderStrokesAndGrowsWithLevel() throws Exception {
        // The levels cover low, middle and high blur.
        int[] levels = {1, 13, 25};
        int[] under = new int[levels.length];
        for (int i = 0; i < levels.length; i++) {
            EditActivity edit = editWithStroke(storage, levels[i]);
            click(edit, R.id.save);
            Bitmap saved = BitmapFactory.decodeFile(shadowOf(edit).getNextStartedActivity().getStringExtra("SavePath"));
            // The middle row is treated as lying under the stroke, and the row at an eighth of the
            // height as lying outside it, where the stripes must stay at least twice as sharp.
            under[i] = contrast(saved, saved.getHeight() / 2);
            assertTrue(under[i] < contrast(saved, saved.getHeight() / 8) / 2);
        }
        // Contrast under the stroke must fall strictly as the level rises.
        assertTrue(under[0] > under[1] && under[1] > under[2]);
    }

    /**
     * The sum of the steps in red between neighbouring pixels of row y: high where the stripes are
     * sharp, low where they are blurred.
     */
    private static int contrast(Bitmap picture, int y) {
        int sum = 0;
        // Forty pixels are skipped at each edge, and stopping at width minus 40 keeps x + 1 inside
        // the picture; at width 200, x runs from 40 to 159, giving 120 steps.
        for (int x = 40; x < picture.getWidth() - 40; x++) {
            sum += Math.abs(Color.red(picture.getPixel(x + 1, y)) - Color.red(picture.getPixel(x, y)));
        }
        return sum;
    }

    @Test
    public void seekBarSnapsZeroToOne() throws Exception {
        // A requested level of 0 must show as 1 on the seek bar.
        assertEquals(1, ((SeekBar) editWithStroke(storage, 0).findViewById(R.id.blurSeekBar)).getProgress());
    }

    @Test
    public void cancelledCameraDeletesItsEmptyFile() {
        MainActivity main = open(MainActivity.class, null);
        click(main, R.id.camera);
        // The camera click must already have created the output file before any result arrives,
        // and the test takes the first entry of that folder.
        File shot = new File(Constant.OUTPUT_PATH, "takePhoto").listFiles()[0];
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(shot.exists());
        // After the cancel, nothing else may be started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedDeleteShowsFailureTip() throws Exception {
        File creation = new File(Constant.CREATION_PATH, "1.jpg");
        // Giving the creation's path a file inside it makes it a non-empty directory, which
        // File.delete cannot remove, so the delete fails.
        jpeg(new File(creation, "inside.jpg"), 8, 8);
        CreationDetailActivity detail = openDetail(creation);
        confirmDelete(detail);
        assertTrue(creation.exists());
        assertEquals(app.getString(R.string.delete_failed_tip), ShadowToast.getTextOfLatestToast());
        // The screen stays open after the failure.
        assertFalse(detail.isFinishing());
    }
}
