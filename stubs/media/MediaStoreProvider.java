// Stand-in for the phone's media store, which Robolectric lacks: it answers queries for images from
// the image files under external storage, with the columns that MediaHelper asks for, each computed
// from the file. The start example and the tests register it for the media authority; the app's
// manifest does not declare it.
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        addImages(cursor, Environment.getExternalStorageDirectory());
        return cursor;
    }

    private static void addImages(MatrixCursor cursor, File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addImages(cursor, file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                File folder = file.getParentFile();
                row.add(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                row.add(MediaStore.Images.Media.BUCKET_ID, folder.getAbsolutePath().toLowerCase().hashCode());
                row.add(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
