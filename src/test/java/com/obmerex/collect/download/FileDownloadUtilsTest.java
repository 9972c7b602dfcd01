/*
 * Runs FileDownloadUtils against files written into the test server's folder. Write permission and
 * a mounted external storage are set up before each test. A listener records every callback in
 * events, and each progress entry notes the percentage the progress dialog showed then, or -1 once
 * the dialog is hidden. The tests cover a full download whose progress must rise strictly up to
 * 100 and whose bytes match. They also cover a start refused without permission, then an error for
 * a file the server lacks, and a cancel pressed on the dialog at the first progress callback.
 */
package com.obmerex.collect.download;

import static com.lanrelor.monkey.rubikapp.AppHarness.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;
import com.lanrelor.monkey.server.FileApi;
import com.obmerex.collect.R;
import com.obmerex.collect.download.inter.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadUtilsTest {

    private ApiServer server;
    private Activity activity;
    /** What the listener was told, each progress with what the dialog showed at that moment. */
    private final List<String> events = new ArrayList<>();
    /**
     * Read and cleared on the first onProgress, so the dialog's cancel is pressed at most once per
     * test.
     */
    private boolean cancelOnProgress;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted here for every test; the permission test denies it again itself before its first
        // download.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheProgressInTheDialogAndSavesTheFile() throws Exception {
        byte[] content = serve("report.pdf", 512 * 1024);
        download("report.pdf");
        // The wait ends on the first event that is not a progress entry, meaning success or error,
        // and that event must be the last one.
        waitUntil("the file", () -> !events.isEmpty() && !events.get(events.size() - 1).startsWith("progress"));

        File saved = new File(FileDownloadUtils.getDefaultDir(), "report.pdf");
        // Removes the final event, so the loop below sees only progress entries.
        assertEquals("success " + saved.getAbsolutePath(), events.remove(events.size() - 1));
        // At least three progress entries are required, so a single jump straight to 100 fails.
        assertTrue(events.size() > 2);
        int last = 0;
        for (String event : events) {
            // Each entry reads "progress shown N"; N is cut out after the fixed prefix, and a -1
            // from a hidden dialog fails the check below.
            int shown = Integer.parseInt(event.substring("progress shown ".length()));
            // Strictly rising and capped at 100: 12, 40, 77, 100 passes, while a repeated 40 or a
            // 101 fails.
            assertTrue(event, shown > last && shown <= 100);
            last = shown;
        }
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.download_success, saved.getAbsolutePath()), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failsWithoutStoragePermissionAndOnAMissingFile() throws Exception {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the permission, start() must leave isDownloading false and show only the
        // permission toast.
        assertFalse(download("missing.pdf").isDownloading());
        assertEquals(activity.getString(R.string.permission_write_external_storage), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        download("missing.pdf");
        waitUntil("the failure", () -> !events.isEmpty());
        // Exactly one event is allowed, so no progress may be reported before the error.
        assertEquals("[error]", events.toString());
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        // A failed download leaves no file at the target path.
        assertFalse(new File(FileDownloadUtils.getDefaultDir(), "missing.pdf").exists());
    }

    @Test
    public void theDialogsCancelStopsTheDownloadAndDropsThePart() throws Exception {
        serve("video.mp4", 2 * 1024 * 1024);
        cancelOnProgress = true;
        download("video.mp4");
        waitUntil("the cancel", () -> events.contains("cancel"));

        // cancel must be the last event and success must never appear, so progress may come before
        // the cancel but nothing after it.
        assertEquals("cancel", events.get(events.size() - 1));
        assertFalse(events.toString(), events.toString().contains("success"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The part already written must be removed once the download is cancelled.
        assertFalse(new File(FileDownloadUtils.getDefaultDir(), "video.mp4").exists());
    }

    private static byte[] serve(String name, int size) throws Exception {
        byte[] content = new byte[size];
        // Seeding Random with the size makes the content repeat for a given size, so every run
        // serves the same bytes.
        new Random(size).nextBytes(content);
        // The folder is created first, so Files.write finds its directory.
        Files.createDirectories(FileApi.folder());
        Files.write(FileApi.folder().resolve(name), content);
        return content;
    }

    private FileDownloadUtils download(String name) {
        // The download URL comes from the app's API path by swapping its api/exec segment for
        // files/ plus the name, so a path ending in api/exec ends in files/report.pdf.
        String url = activity.getString(R.string.http_path).replace("api/exec", "files/" + name);
        FileDownloadUtils utils = FileDownloadUtils.from(activity).setSource(url, name);
        utils.setDownloadListener(new DownloadListener() {
            @Override
            public void onProgress(float progress) {
                // The progress dialog is taken to be the latest dialog shown; the cast relies on
                // the utility's dialog being the most recent one.
                ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
                events.add("progress shown " + (dialog.isShowing() ? dialog.getProgress() : -1));
                if (cancelOnProgress) {
                    cancelOnProgress = false;
                    // Pressing the dialog's negative button is the user's cancel, which the test
                    // expects to end in onCancel.
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                }
            }

            @Override
            public void onSuccess(String path) {
                events.add("success " + path);
            }

            @Override
            public void onError() {
                events.add("error");
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        // The listener is attached before start(), so callbacks from the very start reach events.
        utils.start();
        return utils;
    }
}
