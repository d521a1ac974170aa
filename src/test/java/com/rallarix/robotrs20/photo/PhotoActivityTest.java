/*
 * Tests the photo screen opened from MainActivity's photo button. Refresh fetches photos into the
 * grid, a long press selects photos for deletion, a tap shows one full size, and saved thumbnails
 * stay inside their folder. setUp signs in, keeps the screen's intent and opens the screen. open
 * can be called again with that intent to see what a reopened screen shows.
 */
package com.rallarix.robotrs20.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.rallarix.StandInServer;
import com.rallarix.robotrs20.activity.BigImageActivity;
import com.rallarix.robotrs20.activity.MainActivity;
import com.rallarix.robotrs20.activity.PhotoActivity;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {
    private Intent intent;
    private PhotoActivity activity;
    private GridView grid;
    private Button refresh;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInServer.waitFor(() -> RobotManager.getInstance().getRobot() != null);
        main.findViewById(R.id.photo_btn).performClick();
        // The intent is kept so that open can build further PhotoActivity instances from it.
        intent = shadowOf(main).getNextStartedActivity();
        open();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        grid = activity.findViewById(R.id.photo);
        refresh = activity.findViewById(R.id.photo_refersh);
        StandInServer.waitFor(() -> grid.getAdapter() != null);
    }

    private void refresh() throws Exception {
        refresh.performClick();
        // A fetch ends when the refresh button is enabled again, so this waits for that.
        StandInServer.waitFor(() -> refresh.isEnabled());
    }

    @Test
    public void refreshFetchesOnlyNewPhotosWhichShowOnOpen() throws Exception {
        // A new screen starts empty. The first refresh brings three photos, a second finds nothing
        // new and shows a no_more toast, and a reopened screen shows the three again.
        assertEquals(0, grid.getCount());
        refresh();
        assertEquals(3, grid.getCount());
        refresh();
        assertEquals(activity.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
        open();
        assertEquals(3, grid.getCount());
    }

    @Test
    public void aFailedFetchEndsTheRefresh() throws Exception {
        // Disabling the button and downloading a name with no photo behind it reproduces a fetch
        // in progress. The button must come back even though the download fails.
        refresh.setEnabled(false);
        // a photo that the robot no longer has, as while a refresh fetches them
        activity.downloadPhotos(Arrays.asList("photo_9.png"));
        StandInServer.waitFor(() -> refresh.isEnabled());
        StandInServer.stop();
        refresh();
        assertEquals(0, grid.getCount());
    }

    @Test
    public void tickedPhotosAreDeletedOnTheRobotAndLocally() throws Exception {
        refresh();
        Button delete = activity.findViewById(R.id.photo_delete);
        // A long press enters selection mode, where the refresh button reads cancel. Delete with
        // nothing ticked only shows a toast, and cancel leaves the mode and hides delete.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(activity.getString(R.string.cancel), refresh.getText().toString());
        delete.performClick();
        assertEquals(activity.getString(R.string.choose_picture), ShadowToast.getTextOfLatestToast());
        refresh.performClick();
        assertFalse(delete.isShown());

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        String name = new File((String) grid.getItemAtPosition(1)).getName();
        // The tick is clicked on a newly built row for position 1, not on a row on screen.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.photo_tick).performClick();
        delete.performClick();
        StandInServer.waitFor(() -> grid.getCount() == 2);
        assertEquals(activity.getString(R.string.refresh), refresh.getText().toString());
        // Deleting removes the grid entry and its thumbnail file. The next refresh then finds
        // nothing new, and the grid stays at two.
        assertFalse(new File(activity.getSmallDir(), name).exists());
        refresh();
        assertEquals(activity.getString(R.string.no_more), ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getCount());
    }

    @Test
    public void aTapShowsThePhotoBigAndBackCloses() throws Exception {
        refresh();
        grid.performItemClick(null, 2, 2);
        Intent big = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
        ImageView image = Robolectric.buildActivity(BigImageActivity.class, big).setup().get()
                .findViewById(R.id.big_image);
        // The big screen's bitmap must have been decoded from the same path as grid item 2.
        assertEquals(grid.getItemAtPosition(2), shadowOf(((BitmapDrawable) image.getDrawable())
                .getBitmap()).getCreatedFromPath());
        activity.findViewById(R.id.photo_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNameResolvingOutsideTheThumbnailFolderIsNotWritten() throws Exception {
        Method save = PhotoActivity.class.getDeclaredMethod("saveThumbnail", String.class, byte[].class);
        save.setAccessible(true);
        // saveThumbnail is private, so it is reached by reflection. "../out.png" resolves to the
        // thumbnail folder's parent, while "in.png" stays inside the folder.
        save.invoke(activity, "../out.png", new byte[1]);
        save.invoke(activity, "in.png", new byte[1]);
        // One grid entry after both calls means only in.png was saved. The file checks then
        // confirm that out.png was not written beside the folder.
        StandInServer.waitFor(() -> grid.getCount() == 1);
        File dir = activity.getSmallDir();
        assertFalse(new File(dir.getParentFile(), "out.png").exists());
        assertTrue(new File(dir, "in.png").exists());
    }
}
