/*
 * Shows a full-screen dialog that offers camera, gallery and document sources, starts the matching
 * system activity for a result, and hands the chosen file to a NoticeDialogListener. Each source
 * is started with its own request code, and onActivityResult uses that code to pick the branch
 * that handles the result. Images end up as a JPEG in the app's external Pictures directory,
 * re-encoded at quality 50. Documents are copied byte for byte into the Documents directory.
 * createImageFile records the path it creates in currentPhotoPath, and both image branches later
 * read the file back from that field.
 */
package com.lordeto.rider.screens.upload_file;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.lordeto.rider.R;
import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The text, the visible options and the listener arrive through the constructor and are kept only
 * in fields.
 */
public class UploadFileDialogFragment extends DialogFragment {
    private String currentPhotoPath;
    private NoticeDialogListener listener;
    private String title, description;
    /**
     * Ids of views in the dialog layout that are set VISIBLE when the dialog is built; options not
     * listed keep the visibility the layout gives them.
     */
    private int visibleItemIds[];

    /**
     * Passed to startActivityForResult and matched again in onActivityResult to choose the branch
     * that handles the result.
     */
    private static final int REQUEST_TAKE_PHOTO = 1, REQUEST_IMAGE_GET = 2, REQUEST_DOCUMENT_OPEN = 3;

    public UploadFileDialogFragment(String title, String description, int visibleItemIds[], NoticeDialogListener listener) {
        this.title = title;
        this.description = description;
        this.visibleItemIds = visibleItemIds;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Uses a full-screen theme over a translucent black ARGB background, so the screen behind
        // the dialog stays visible.
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_upload_file, null);
        ((TextView) view.findViewById(R.id.title_text_view)).setText(title);
        ((TextView) view.findViewById(R.id.description_text_view)).setText(description);
        // Every id must exist in the inflated layout, or findViewById returns null and
        // setVisibility throws.
        for (int id : visibleItemIds) {
            view.findViewById(id).setVisibility(View.VISIBLE);
        }
        dialog.setContentView(view);

        view.findViewById(R.id.cross_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way leaves the listener uncalled.
                dismiss();
            }
        });

        view.findViewById(R.id.camera_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        view.findViewById(R.id.gallery_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        view.findViewById(R.id.documents_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDocument();
            }
        });

        return dialog;
    }

    private void selectDocument() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The wildcard type together with EXTRA_MIME_TYPES lets the picker narrow its choice to
        // the two listed types, since setType can hold only one.
        intent.setType("*/*");
        String[] mimeTypes = {"application/pdf", "application/msword"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // Limits results to URIs that can be opened as streams, which the copy in onActivityResult
        // depends on.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_DOCUMENT_OPEN);
    }

    private void selectImage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // If no app can handle the pick, nothing is started and the dialog stays open.
        if (pickPhoto.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(pickPhoto, REQUEST_IMAGE_GET);
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // As with the gallery, nothing happens when no camera app can take the request.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI = null;
                Context context = getContext();
                if (context != null) {
                    // Wraps the file in a content URI from the FileProvider, so the camera app can
                    // write to it. The authority must match a provider declared for the app, or
                    // getUriForFile throws.
                    photoURI = FileProvider.getUriForFile(context,
                            "com.example.android.fileprovider",
                            photoFile);
                }
                // The camera writes the full-size photo to this URI, so onActivityResult reads the
                // photo from currentPhotoPath and not from the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory and stores
     * its absolute path in currentPhotoPath. The name is JPEG_, then the timestamp, an underscore,
     * a unique part from createTempFile, and .jpg.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the file path
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Creates an empty file in the Documents directory whose suffix is the whole display name, so
     * the extension survives. For example, report.pdf gives DOCUMENT_<timestamp>_<unique
     * part>report.pdf. A null name gives createTempFile's default .tmp suffix.
     */
    private File createDocumentFile(String fileName) throws IOException {
        // Create a document file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String documentFileName = "DOCUMENT_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // getName keeps only the last path segment, so a name containing separators cannot point
        // outside storageDir.
        String suffix = fileName == null ? null : new File(fileName).getName();
        return File.createTempFile(
                documentFileName,  /* prefix */
                suffix,         /* suffix */
                storageDir      /* directory */
        );
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the dialog stays open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // The dialog is dismissed before any processing, so it closes even when the photo
                // is later dropped.
                dismiss();
                // currentPhotoPath is a plain path, so the parsed Uri has that path as its path
                // and the file name as its last segment.
                Uri uri = Uri.parse(currentPhotoPath);
                File f = new File(uri.getPath());

                try {
                    // Re-encodes the captured photo as JPEG at quality 50, over the same file, so
                    // a smaller file is passed on. A photo that cannot be decoded or written is
                    // not passed on.
                    Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        out.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // The listener receives the temp file name, such as JPEG_<timestamp>_<unique
                // part>.jpg, as the display name.
                listener.onFileSelect(Uri.fromFile(f), uri.getLastPathSegment(), "image/jpeg");

            } else if (requestCode == REQUEST_IMAGE_GET && data != null) {
                dismiss();
                Uri uri = data.getData();
                File f = null;

                try {
                    // Creates the local target and also resets currentPhotoPath, which the decode
                    // further down reads.
                    f = createImageFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                InputStream inputStream = null;
                try {
                    inputStream = getActivity().getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Copies the picked image byte for byte into the local file before it is
                // re-encoded, and closes both streams. A failed copy is not passed on.
                try (OutputStream output = new FileOutputStream(f)) {
                    IOUtils.copyStream(inputStream, output, true, 1024);
                } catch (IOException e) {
                    return;
                }

                // The display name is read from the first row the provider returns.
                Cursor returnCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                returnCursor.moveToFirst();

                try {
                    // currentPhotoPath was just set by createImageFile, so this reads the copy in
                    // f and rewrites it as JPEG at quality 50. An image that cannot be decoded or
                    // written is not passed on.
                    Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath);
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                        out.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    returnCursor.close();
                    return;
                }

                // The copy is now a JPEG, so it is named and typed as one: "beach.png" is passed
                // on as "beach.jpg", image/jpeg.
                listener.onFileSelect(Uri.fromFile(f), returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)).replaceFirst("\\.[^.]*$", "") + ".jpg", "image/jpeg");
                // The cursor is closed only after the display name has been read from it.
                returnCursor.close();
            } else if (requestCode == REQUEST_DOCUMENT_OPEN && data != null) {
                dismiss();
                Uri uri = data.getData();

                // The display name and the MIME type are both read from the first row of the
                // provider's metadata query, so the cursor stays open until the listener has been
                // called.
                Cursor returnCursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                returnCursor.moveToFirst();
                // The same name serves as the temp file suffix and as the name handed to the
                // listener.
                String fileName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                File f = null;

                try {
                    // The display name becomes the suffix of the local copy, so its extension
                    // carries over.
                    f = createDocumentFile(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                InputStream inputStream = null;
                try {
                    inputStream = getActivity().getContentResolver().openInputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Both streams are closed after the copy, and a failed copy is not passed on.
                try (OutputStream output = new FileOutputStream(f)) {
                    IOUtils.copyStream(inputStream, output, true, 1024);
                } catch (IOException e) {
                    returnCursor.close();
                    return;
                }

                // The MIME type comes from the provider's mime_type column instead of being fixed,
                // as it is for images.
                listener.onFileSelect(Uri.fromFile(f), fileName, returnCursor.getString(returnCursor.getColumnIndex("mime_type")));
                returnCursor.close();
            }
        }
    }

    /**
     * Called after the dialog has been dismissed, with a file URI of the local copy, a display
     * name and a MIME type.
     */
    public interface NoticeDialogListener {
        void onFileSelect(Uri fileUri, String fileName, String fileMimeType);
    }
}
