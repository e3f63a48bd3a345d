/*
 * Prints the reply from the real handler for any method, then prints the size of every reply item
 * that names an existing file.
 */
package com.evnerel.evnerel_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import channel.ChannelResult;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity, calls -Dmethod (camera, pickFile or pickDocument) on the image
 * picker channel as Dart would, answers the picker with -Dfile as the picker app would, and prints
 * the reply with the size of each cached file that it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerExample {
    @Test
    public void run() throws Exception {
        // Without -Dmethod the document picker is used.
        String method = System.getProperty("method", "pickDocument");
        // -Dfile is needed, since new File(null) throws NullPointerException.
        File file = new File(System.getProperty("file"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getFlutterEngine().getDartExecutor().invokeMethod(activity.imagePickerChannel, method, new ChannelResult() {
            @Override
            public void success(Object result) {
                System.out.println(method + " replied " + result);
                // A single path is wrapped, so path replies and document lists print alike; a null
                // reply becomes a list holding null.
                for (Object item : result instanceof List ? (List<?>) result : Collections.singletonList(result)) {
                    // null replies and items that are not files print only in the reply line
                    // above.
                    if (item != null && new File(item.toString()).isFile()) {
                        System.out.println(item + ": " + new File(item.toString()).length() + " bytes");
                    }
                }
            }

            @Override
            public void notImplemented() {
                System.out.println(method + " is not implemented");
            }
        });
        Intent started = shadowOf(activity).getNextStartedActivity();
        // null when the call started no picker, for example an unknown method that answered
        // notImplemented.
        if (started != null) {
            // Camera gets the file decoded as a Bitmap in the "data" extra; the other methods get
            // a content URI serving the file's bytes under its name.
            Intent data = MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction())
                    ? new Intent().putExtra("data", BitmapFactory.decodeFile(file.getPath()))
                    : MainActivityTest.content(activity, file.getName(), new FileInputStream(file));
            // Always answers RESULT_OK, so the cancel path is never taken here.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        }
    }
}
