/*
 * Tests the secret videos list against real files in Robolectric's external storage. setUp makes
 * AsyncTask run its work inline and points folder at the shown videos folder; video() creates
 * files of an exact byte length; open() builds the activity and idles the main looper so the
 * scan's posted result reaches the list. rowAction opens the first row's settings and clicks a
 * dialog button, then returns the newest dialog, which for rename and delete is the follow-up
 * dialog. Checks read the adapter, the activity's videos list, the static textEmpty view, the
 * latest toast, shown dialogs and started intents.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaranor.shutterhidescreenandsecretrecorder.R;
import com.quaranor.shutterhidescreenandsecretrecorder.classes.StorePreferenceValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/** The videos folder: list, play, rename, share, delete one, delete all, and the size text. */
@RunWith(RobolectricTestRunner.class)
public class VideosListTest {
    /**
     * The shown videos folder; hideVideosListsTheHiddenFolder uses the folder named by
     * secret_hide_app_folder_name next to it.
     */
    File folder;

    @Before
    public void setUp() {
        // The list's AsyncTask runs its scan on this thread, so the test sees its result at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Not created here: video() makes it when a test adds a file, and
        // anEmptyFolderShowsTheEmptyText expects the activity to make it.
        folder = new File(Environment.getExternalStorageDirectory(), QuaranorHelper.secret_app_folder_name);
    }

    private static File video(File folder, String name, long size) throws Exception {
        // mkdirs does nothing when the folder already exists, so several files can be added in a
        // row.
        folder.mkdirs();
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file exactly size bytes without writing data; closing it by
            // try-with-resources before the activity lists it fixes that length.
            out.setLength(size);
        }
        return file;
    }

    private SecretVideosListActivity open() {
        SecretVideosListActivity activity = Robolectric.buildActivity(SecretVideosListActivity.class).setup().get();
        // The inline executor runs the scan itself, but its result is posted to the main looper,
        // so without this idle the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the settings of the list's first row and clicks one of its buttons. */
    private static Dialog rowAction(SecretVideosListActivity activity, int button) {
        // A null convertView makes the adapter inflate a fresh row for position 0, whose buttons
        // carry the adapter's listeners.
        View row = activity.listAdapter.getView(0, null, activity.listVideos);
        row.findViewById(R.id.image_settings).performClick();
        // The settings click shows an actions dialog; a button there may open a second dialog, so
        // the latest dialog is read again afterwards.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsOneRowPerFileOfTheFolder() throws Exception {
        video(folder, "a.mp4", 500);
        video(folder, "b.mp4", 1536);
        // Files of 500 and 1536 bytes give two rows.
        SecretVideosListActivity activity = open();

        assertEquals(2, activity.listAdapter.getCount());
        assertEquals(View.GONE, SecretVideosListActivity.textEmpty.getVisibility());
        // The R.id.avi view must be gone once the scan has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
        // The order of activity.videos is not fixed by the test, so the row for b.mp4 is picked by
        // checking the first entry's name.
        View row = activity.listAdapter.getView(activity.videos.get(0).getFileName().equals("b.mp4") ? 0 : 1, null, activity.listVideos);
        assertEquals("b.mp4", ((TextView) row.findViewById(R.id.txt_video_name)).getText().toString());
        // 1536 bytes is 1536 / 1024 = 1.5 kilobytes, shown as 1.5KB.
        assertEquals("1.5KB", ((TextView) row.findViewById(R.id.txt_video_size)).getText().toString());
        // Only checked non-empty, since the file's time depends on when the test runs.
        assertFalse(((TextView) row.findViewById(R.id.txt_video_date_time)).getText().toString().isEmpty());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyText() {
        SecretVideosListActivity activity = open();

        // Nothing in this test created the folder, so the activity must have made it.
        assertTrue(folder.isDirectory());
        assertEquals(View.VISIBLE, SecretVideosListActivity.textEmpty.getVisibility());
        assertEquals(View.GONE, activity.listVideos.getVisibility());
    }

    @Test
    public void hideVideosListsTheHiddenFolder() throws Exception {
        // With HIDE_VIDEOS set, only the hidden folder is listed and shown.mp4 is left out.
        StorePreferenceValue.setHideVideos("HIDE_VIDEOS", true, RuntimeEnvironment.getApplication());
        video(folder, "shown.mp4", 10);
        video(new File(Environment.getExternalStorageDirectory(), QuaranorHelper.secret_hide_app_folder_name), "hidden.mp4", 10);
        SecretVideosListActivity activity = open();

        assertEquals(1, activity.videos.size());
        assertEquals("hidden.mp4", activity.videos.get(0).getFileName());
    }

    @Test
    public void aTapPlaysTheVideo() throws Exception {
        File file = video(folder, "a.mp4", 10);
        SecretVideosListActivity activity = open();

        // Position 0 runs the list's item click listener for the first row.
        activity.listVideos.performItemClick(null, 0, 0);

        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // Expected: ACTION_VIEW with a file Uri of the video and type video/mp4.
        assertEquals(Uri.fromFile(file), play.getData());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void renameAddsMp4AndRefusesAnEmptyOrTakenName() throws Exception {
        video(folder, "a.mp4", 10);
        video(folder, "b.mp4", 20);
        SecretVideosListActivity activity = open();
        // Indexes 0 and 1 are read because the order is not fixed; the first row's file is renamed
        // and the second's name is the taken one.
        File file = new File(folder, activity.videos.get(0).getFileName());
        String taken = activity.videos.get(1).getFileName();

        Dialog rename = rowAction(activity, R.id.btn_rename_file);
        // Yes with the name field empty must show this toast and leave the file in place.
        rename.findViewById(R.id.button_yes).performClick();
        assertEquals("Please Enter filename to rename file!", ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());

        // The other video's name: both files and the row stay.
        rename = rowAction(activity, R.id.btn_rename_file);
        ((EditText) rename.findViewById(R.id.edittext_file_name)).setText(taken.replace(".mp4", ""));
        // The typed name has no extension; after .mp4 is added it equals the other file's name, so
        // the folder still holds two files and row 0 keeps its name.
        rename.findViewById(R.id.button_yes).performClick();
        assertEquals(2, folder.list().length);
        assertEquals(file.getName(), activity.videos.get(0).getFileName());

        rename = rowAction(activity, R.id.btn_rename_file);
        ((EditText) rename.findViewById(R.id.edittext_file_name)).setText("holiday");
        // holiday becomes holiday.mp4 on disk, the old file is gone, and row 0 shows the new name
        // without reopening the screen.
        rename.findViewById(R.id.button_yes).performClick();
        assertFalse(file.exists());
        assertTrue(new File(folder, "holiday.mp4").exists());
        assertEquals("holiday.mp4", activity.videos.get(0).getFileName());
    }

    @Test
    public void shareOffersTheFileToOtherApps() throws Exception {
        File file = video(folder, "a.mp4", 10);
        SecretVideosListActivity activity = open();

        rowAction(activity, R.id.btn_share_file);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        File file = video(folder, "a.mp4", 10);
        SecretVideosListActivity activity = open();

        // The delete button opens a confirm dialog, and only its yes button deletes.
        rowAction(activity, R.id.btn_delete_file).findViewById(R.id.button_yes).performClick();

        assertFalse(file.exists());
        // The row goes with the file, and with no rows left the empty text shows.
        assertEquals(0, activity.listAdapter.getCount());
        assertEquals(View.VISIBLE, SecretVideosListActivity.textEmpty.getVisibility());
    }

    @Test
    public void deleteAllEmptiesTheFolder() throws Exception {
        video(folder, "a.mp4", 10);
        video(folder, "b.mp4", 10);
        SecretVideosListActivity activity = open();

        activity.findViewById(R.id.image_delete).performClick();
        // The delete-all icon asks first; yes must empty the folder and the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();

        assertEquals(0, folder.list().length);
        assertEquals(0, activity.listAdapter.getCount());
        assertEquals(View.VISIBLE, SecretVideosListActivity.textEmpty.getVisibility());
    }

    @Test
    public void deleteAllWithNoVideosSaysSo() {
        SecretVideosListActivity activity = open();

        activity.findViewById(R.id.image_delete).performClick();

        // With no videos the click only shows a toast: no dialog is shown at all.
        assertEquals("No videos to delete!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fileSizeTextCoversEachUnit() throws Exception {
        // 500 bytes stays under 1024 so it is shown as bytes with one decimal; 1536 / 1024 gives
        // 1.5KB and 5242880 / 1048576 gives 5.0MB.
        assertEquals("500.0B", SecretVideosListActivity.getFileSize(video(folder, "b", 500)));
        assertEquals("1.5KB", SecretVideosListActivity.getFileSize(video(folder, "kb", 1536)));
        assertEquals("5.0MB", SecretVideosListActivity.getFileSize(video(folder, "mb", 5242880)));
        // A file that does not exist and the folder itself, a directory, must both give Unknown.
        assertEquals("Unknown", SecretVideosListActivity.getFileSize(new File(folder, "missing")));
        assertEquals("Unknown", SecretVideosListActivity.getFileSize(folder));
    }
}
