/*
 * Serves a Flutter method channel that opens the camera, the image gallery or a document picker.
 * The handler chooses an intent and request code per call, stores the call's result in
 * pendingResult, and starts the activity. onActivityResult later answers that stored result and
 * clears it. Camera bitmaps are saved as JPEG and picked content is copied into the cache
 * directory. The reply is the saved path, or for documents a list with path and display name, and
 * null on cancel or failure. A second call before the first finishes overwrites the stored result.
 */
package com.evnerel.evnerel_app;

import streams.StreamUtils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import ioutil.Closeables;

import channel.ChannelResult;
import channel.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import collections.PathList;

import embedding.FlutterActivity;
import embedding.FlutterEngine;

public final class MainActivity extends FlutterActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * These request codes are how onActivityResult tells the three pickers apart, so they must
     * stay distinct.
     */
    public final int cameraRequestCode = 1001;
    public final int pickDocumentRequestCode = 1003;
    public final int pickFileRequestCode = 1002;
    public final String fileSaverChannel = "demoapp/file_saver";
    public final String imagePickerChannel = "demoapp/image_picker";
    /**
     * Set just before an activity is started and reset to null at the end of every
     * onActivityResult, so each stored result is answered at most once.
     */
    public ChannelResult pendingResult;

    @Override
    public final void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        // Each picker keeps the call's result in pendingResult, which onActivityResult answers.
        new MethodChannel(flutterEngine.getDartExecutor(), imagePickerChannel).setMethodCallHandler((call, result) -> {
            Intent intent;
            int requestCode;
            switch (call.method) {
                case "camera":
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    requestCode = cameraRequestCode;
                    break;
                case "pickFile":
                    intent = new Intent(Intent.ACTION_PICK).setType("image/*");
                    requestCode = pickFileRequestCode;
                    break;
                case "pickDocument":
                    intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
                    requestCode = pickDocumentRequestCode;
                    break;
                default:
                    // Unknown methods return before pendingResult is touched, so an earlier
                    // pending call is not replaced.
                    result.notImplemented();
                    return;
            }
            // Stored before starting the activity because onActivityResult reads it to reply.
            pendingResult = result;
            startActivityForResult(intent, requestCode);
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled or failed activity answers null whichever picker started it.
        if (resultCode != Activity.RESULT_OK) {
            if (pendingResult != null) {
                pendingResult.success(null);
            }
            pendingResult = null;
            return;
        }

        // 1. CAMERA
        if (requestCode == cameraRequestCode) {
            // The camera intent is started without an output URI, so the image can arrive only as
            // a Bitmap under the "data" extra.
            Object extra = (intent != null && intent.getExtras() != null)
                    ? intent.getExtras().get("data") : null;
            Bitmap bmp = (extra instanceof Bitmap) ? (Bitmap) extra : null;

            if (bmp != null && pendingResult != null) {
                String path = null;

                try {
                    // The millisecond time keeps successive captures from overwriting each other
                    // unless two fall in the same millisecond.
                    File f = new File(getCacheDir(), "cam_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream fos = new FileOutputStream(f);

                    try {
                        // Quality 90 on the 0–100 JPEG scale. The path is recorded only after the
                        // stream closes, so any failure leaves it null.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                        fos.close();
                        path = f.getAbsolutePath();
                    }
                    catch (Throwable failure) {
                        // On failure the stream is closed through Closeables.closeFinally with the
                        // original failure, which is then rethrown to the outer catch.
                        Closeables.closeFinally(fos, failure);
                        throw failure;
                    }
                }
                catch (Exception ignored) {
                }

                // Exceptions from saving are swallowed above, so Flutter still gets an answer,
                // with a null path.
                pendingResult.success(path);

            } else if (pendingResult != null) {
                pendingResult.success(null);
            }
        }


        // 2. GALLERY (pickFileRequestCode) - Copies file to cache
        else if (requestCode == pickFileRequestCode) {
            Uri uri = (intent != null) ? intent.getData() : null;

            if (uri != null && pendingResult != null) {
                String saved = null;

                try {
                    // openInputStream may return null, in which case nothing is copied and saved
                    // stays null.
                    InputStream is = getContentResolver().openInputStream(uri);
                    if (is != null) {
                        // UNIQUE NAME per pick
                        File out = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");

                        try {
                            // The output stream closes through try-with-resources. The input
                            // stream closes explicitly after the copy, or through closeFinally if
                            // the copy or close throws.
                            try (FileOutputStream fos = new FileOutputStream(out)) {
                                StreamUtils.copy(is, fos);
                            }
                            is.close();
                            saved = out.getAbsolutePath();
                        }
                        catch (Throwable failure) {
                            Closeables.closeFinally(is, failure);
                            throw failure;
                        }
                    }
                }
                catch (Exception ignored) {
                }

                // Exceptions while copying leave saved null, so the reply is null rather than an
                // error.
                pendingResult.success(saved);
            } else if (pendingResult != null) {
                pendingResult.success(null);
            }
        }

        // 3. ANY FILE (pickDocumentRequestCode) - Copies file to cache AND preserves extension
        else if (requestCode == pickDocumentRequestCode) {
            Uri uri = (intent != null) ? intent.getData() : null;

            if (uri != null && pendingResult != null) {
                ArrayList<String> output = null;

                try {
                    String displayName = null;

                    // A) Get filename with extension
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    // The query may return null, and the cursor may be empty. Either way the name
                    // falls back below.
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                // A provider without a DISPLAY_NAME column gives index -1 and
                                // leaves displayName null.
                                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                                if (index >= 0) {
                                    displayName = cursor.getString(index);
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }

                    // The fallback name has no dot, so for example file_123 yields the extension
                    // bin.
                    if (displayName == null) {
                        displayName = "file_" + System.currentTimeMillis();
                    }

                    // B) Extract extension (e.g. "report.pdf" -> "pdf")
                    String extension = "bin";
                    // getName keeps only the last path segment, so a/b.tar.gz becomes b.tar.gz and
                    // gives gz. A trailing dot, as in report., gives an empty candidate and keeps
                    // bin.
                    String baseName = new File(displayName).getName();
                    int lastDot = baseName.lastIndexOf('.');
                    if (lastDot != -1) {
                        String candidateExtension = baseName.substring(lastDot + 1);
                        // Separators are rejected so the extension cannot add path segments to the
                        // cache file name.
                        if (!candidateExtension.isEmpty()
                                && candidateExtension.indexOf('/') == -1
                                && candidateExtension.indexOf('\\') == -1) {
                            extension = candidateExtension;
                        }
                    }

                    // C) Copy to cache with correct extension
                    File out = new File(getCacheDir(), "doc_" + System.currentTimeMillis() + "." + extension);
                    // Canonical paths are compared so a name that would resolve outside the cache
                    // directory falls back to a plain .bin name.
                    if (!out.getParentFile().getCanonicalPath().equals(getCacheDir().getCanonicalPath())) {
                        out = new File(getCacheDir(), "doc_" + System.currentTimeMillis() + ".bin");
                    }
                    InputStream is = getContentResolver().openInputStream(uri);
                    if (is != null) {
                        try {
                            try (FileOutputStream fos = new FileOutputStream(out)) {
                                StreamUtils.copy(is, fos);
                            }
                            is.close();
                        }
                        catch (Throwable failure) {
                            Closeables.closeFinally(is, failure);
                            throw failure;
                        }
                    }

                    // The list is built from the cache path followed by the original display name.
                    // If any step above throws, output is null instead.
                    output = new ArrayList<>(new PathList(1, new String[] {
                            out.getAbsolutePath(),
                            displayName
                    }));

                } catch (Exception e) {
                    output = null;
                }

                pendingResult.success(output);

            } else if (pendingResult != null) {
                pendingResult.success(null);
            }
        }
        // Cleared after every branch, including a request code none of the branches handles.
        pendingResult = null;
    }
}
