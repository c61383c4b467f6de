/*
 * Tests picking an image through UploadFileDialogFragment's gallery option on a LoginActivity
 * host. pickFromGallery registers an app that answers the pick intent, shows the dialog with only
 * the gallery option, taps it and returns the pick started for a result. Each test then answers
 * that pick. The fragment's callback writes its uri, name and type into selected, so selected[0]
 * staying null means the callback was never called.
 */
package com.lordeto.rider.screens.upload_file;

import static com.lordeto.rider.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadFileDialogFragmentTest {

    private final Object[] selected = new Object[3];

    /** The dialog with only its gallery option, shown on the login screen; returns the started pick. */
    private ShadowActivity.IntentForResult pickFromGallery(LoginActivity activity) {
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // An activity is registered for the pick intent, so a package-manager query for something
        // that handles it finds a gallery.
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new android.content.pm.ActivityInfo();
        galleryApp.activityInfo.packageName = "com.example.gallery";
        galleryApp.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(gallery, galleryApp);

        // Only the gallery id is passed, which is why the camera option is expected to be GONE.
        UploadFileDialogFragment dialog = new UploadFileDialogFragment("Upload", "Choose a file",
                new int[]{R.id.gallery_text_view}, (uri, name, type) -> {
                    selected[0] = uri;
                    selected[1] = name;
                    selected[2] = type;
                });
        dialog.show(activity.getSupportFragmentManager(), "upload");
        waitFor(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        // The root view is taken so the option views can be looked up alongside the title.
        View content = dialog.getDialog().findViewById(R.id.title_text_view).getRootView();
        assertEquals(View.GONE, content.findViewById(R.id.camera_text_view).getVisibility());
        content.findViewById(R.id.gallery_text_view).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        return pick;
    }

    @Test
    public void aGalleryPickReachesTheCallerAsACopyInAppStorage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = pickFromGallery(activity);

        Uri photo = Uri.parse("content://com.example.gallery/photos/42");
                ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver now serves the PNG bytes for the photo URI. The cursor below
        // answers a query on that URI with one row holding the display name and MIME type.
        shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME, "mime_type"));
        row.setResults(new Object[][]{{"beach.png", "image/png"}});
        shadowOf(activity.getContentResolver()).setCursor(photo, row);
        // The result is delivered against the pick's own intent, so it reaches whoever started
        // that request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The callback can come after receiveResult returns, so the test waits for it.
        waitFor(() -> selected[0] != null);

        File copy = new File(((Uri) selected[0]).getPath());
        // The callback gets a file URI inside the app's own Pictures folder, not the gallery's
        // content URI.
        assertEquals(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), copy.getParentFile());
        // the picked 40 x 30 PNG, copied and re-encoded as JPEG, and named and typed as one
        Bitmap copied = BitmapFactory.decodeFile(copy.getPath());
        assertEquals(40, copied.getWidth());
        assertEquals(30, copied.getHeight());
        // The name keeps the picked base name, beach, but with a jpg extension to match the
        // re-encoded copy.
        assertEquals("beach.jpg", selected[1]);
        assertEquals("image/jpeg", selected[2]);
    }

    @Test
    public void aCancelledPickCallsNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = pickFromGallery(activity);
        // A cancelled pick carries no data intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        assertNull(selected[0]);
    }
}
