package android.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.obbboot.Launch;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * In place of Android's media provider, a host: keeps the rows inserted and gives each back by
     * its id. Android asks it to scan a file:// URI that a camera is to write to, and hands the
     * camera the content URI that the scan answers.
     */
    public static class MediaProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no projection, all columns come, in the provider's own order.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection
                    : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DATA});
            long id = ContentUris.parseId(uri);
            ContentValues row = rows.get((int) id - 1);
            cursor.newRow() // fills only the columns the cursor has
                    .add(MediaStore.Images.Media._ID, id)
                    .add(MediaStore.Images.Media.TITLE, row.getAsString(MediaStore.Images.Media.TITLE))
                    .add(MediaStore.Images.Media.DATA, row.getAsString(MediaStore.Images.Media.DATA));
            return cursor;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            ContentValues file = new ContentValues();
            file.put(MediaStore.Images.Media.DATA, path);
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file));
            return scanned;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaProvider media;
    private MyNativeActivity game;

    @Before
    public void start() throws Exception {
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        game = Launch.startApp().get();
    }

    private void answer(Intent request, int resultCode, Intent data) {
        shadowOf(game).receiveResult(request, resultCode, data);
        assertEquals(1, game.PsPhotoGetSignal());
        assertEquals(resultCode == Activity.RESULT_OK ? 0 : 1, game.PsPhotoIsCanceled());
    }

    @Test
    public void aShotPhotoIsSavedToTheMediaStore() throws Exception {
        assertEquals(0, game.PsPhotoShootStartSession(true, false));
        Intent capture = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(media.rows.get((int) ContentUris.parseId(output) - 1).getAsString(MediaStore.Images.Media.DATA));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Pictures/com.android.obbboot"),
                photo.getParentFile());
        assertEquals(0, game.PsPhotoGetSignal());
        Files.write(photo.toPath(), new byte[] {1, 2, 3}); // as the camera app does

        answer(capture, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), game.PsPhotoGetImagePath());
        ContentValues row = media.rows.get(media.rows.size() - 1);
        assertEquals(photo.getName(), row.getAsString(MediaStore.Images.ImageColumns.TITLE));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE));
        assertEquals(Long.valueOf(3), row.getAsLong(MediaStore.Images.ImageColumns.SIZE));

        game.PsPhotoShootStartSession(true, false);
        answer(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void aPickedPhotoGivesItsPath() throws Exception {
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.TITLE, "beach");
        picture.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/Camera/beach.jpg");
        Uri picked = game.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);

        assertEquals(0, game.PsPhotoPickupStartSession());
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        answer(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("/sdcard/DCIM/Camera/beach.jpg", game.PsPhotoGetImagePath());

        game.PsPhotoPickupStartSession();
        answer(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }
}
