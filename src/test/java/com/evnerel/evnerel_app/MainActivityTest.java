/*
 * Drives MainActivity's image picker channel as Dart would. Each test invokes a method, takes the
 * intent the activity started, and feeds a result back through Robolectric. It then checks the
 * reply that this class records as the ChannelResult. The reply must name a file directly in the
 * cache directory, with a prefix, digits and an extension chosen per method. For documents it is a
 * list of that path and a display name.
 */
package com.evnerel.evnerel_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import channel.ChannelResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest implements ChannelResult {
    /**
     * Bytes the fake provider serves, compared with the cached copy.
     */
    private static final byte[] BYTES = {1, 2, 3, 4};
    private MainActivity activity;
    /**
     * Sentinel distinguishing "no reply yet" from a null reply.
     */
    private Object reply = "unanswered";
    private boolean notImplemented;

    @Override
    public void success(Object result) {
        reply = result;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
    }

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Makes Dart's call, then answers the picker that it started.
    private Intent pick(String method, int resultCode, Intent data) {
        // Reset so a reply left by an earlier pick cannot satisfy the next assertion.
        reply = "unanswered";
        activity.getFlutterEngine().getDartExecutor().invokeMethod(activity.imagePickerChannel, method, this);
        // The call must start exactly the picker intent that is answered here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, resultCode, data);
        return started;
    }

    // Answers as a picker app: a content URI whose provider gives the bytes and the display name.
    static Intent content(Activity activity, String displayName, InputStream bytes) {
        // The display name in the path keeps each registered URI distinct.
        Uri uri = Uri.parse("content://picker/" + displayName);
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.registerInputStream(uri, bytes);
        RoboCursor cursor = new RoboCursor();
        // The cursor answers the display name query with the given name.
        cursor.setColumnNames(List.of(OpenableColumns.DISPLAY_NAME));
        cursor.setResults(new Object[][] {{displayName}});
        resolver.setCursor(uri, cursor);
        return new Intent().setData(uri);
    }

    private Intent content(String displayName) {
        return content(activity, displayName, new ByteArrayInputStream(BYTES));
    }

    private byte[] cached(Object path, String pattern) throws Exception {
        File file = new File((String) path);
        assertEquals(activity.getCacheDir(), file.getParentFile());
        // The file name is the failure message.
        assertTrue(file.getName(), file.getName().matches(pattern));
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void cameraRepliesCachedJpegOrNull() throws Exception {
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick("camera", Activity.RESULT_OK, data).getAction());
        byte[] jpeg = cached(reply, "cam_\\d+\\.jpg");
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the bitmap was compressed as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);

        // A "data" extra that is not a Bitmap must give a null reply, not an error.
        pick("camera", Activity.RESULT_OK, new Intent().putExtra("data", "not a bitmap"));
        assertNull(reply);
    }

    @Test
    public void galleryCopiesPickIntoCache() throws Exception {
        assertEquals(Intent.ACTION_PICK, pick("pickFile", Activity.RESULT_OK, content("photo.png")).getAction());
        // The gallery copy is named .jpg even though the picked name ends in .png.
        assertArrayEquals(BYTES, cached(reply, "pick_\\d+\\.jpg"));
    }

    @Test
    public void documentKeepsExtensionAndName() throws Exception {
        Intent started = pick("pickDocument", Activity.RESULT_OK, content("report.pdf"));
        assertTrue(started.hasCategory(Intent.CATEGORY_OPENABLE));
        List<?> paths = (List<?>) reply;
        assertArrayEquals(BYTES, cached(paths.get(0), "doc_\\d+\\.pdf"));
        // The second item is the provider's display name as given.
        assertEquals("report.pdf", paths.get(1));

        // A file URI has no provider cursor, so the name must fall back to file_ plus digits and
        // the extension to .bin.
        File file = new File(activity.getFilesDir(), "picked.pdf");
        Files.write(file.toPath(), BYTES);
        pick("pickDocument", Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        paths = (List<?>) reply;
        assertArrayEquals(BYTES, cached(paths.get(0), "doc_\\d+\\.bin"));
        assertTrue(((String) paths.get(1)).matches("file_\\d+"));

        // An empty extension after the dot also falls back to .bin.
        pick("pickDocument", Activity.RESULT_OK, content("report."));
        cached(((List<?>) reply).get(0), "doc_\\d+\\.bin");
    }

    @Test
    public void cancelRepliesNullAndUnknownMethodIsNotImplemented() {
        // A cancel with no data must reply null and clear pendingResult.
        pick("pickFile", Activity.RESULT_CANCELED, null);
        assertNull(reply);
        assertNull(activity.pendingResult);

        // An unknown method must answer notImplemented and start nothing.
        activity.getFlutterEngine().getDartExecutor().invokeMethod(activity.imagePickerChannel, "other", this);
        assertTrue(notImplemented);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
