/*
 * Drives the playback bar on ContentActivity: the menu's play-all, append and favourite options,
 * the play/pause button and the play-list button. setUp clears the static MediaHolder state and
 * the robot, then starts MainActivity so that it signs in. open then builds ContentActivity with a
 * content type and a one-album extra. Playback state reaches the bar asynchronously, so assertions
 * wait on the title text, the play icon or MediaHolder fields.
 */
package com.rallarix.robotrs20.bar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarix.StandInServer;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robotrs20.activity.ContentActivity;
import com.rallarix.robotrs20.activity.MainActivity;
import com.rallarix.robotrs20.activity.PlayListActivity;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.entity.AlbumEntity;
import com.rallarix.robotrs20.fragment.CustomAlbumContentFragment;
import com.rallarix.robotrs20.media.MediaHolder;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContentBarTest {
    private ContentActivity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // MediaHolder's fields are static and outlive each test, so a play list or playing flag
        // from an earlier test would otherwise show on the bar.
        MediaHolder.setMediaState(null);
        MediaHolder.playList = null;
        MediaHolder.isPlaying = false;
        RobotManager.getInstance().setRobot(null);
        // The activity is started only so that sign-in happens; it is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandInServer.waitFor(() -> RobotManager.getInstance().getRobot() != null);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private void open(ContentType type) {
        AlbumEntity album = new AlbumEntity();
        album.setAlbumId(1);
        album.setAlbumName("Album");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("content_type", type).putExtra("album", album);
        activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.music_title)).getText().toString();
    }

    private int playIcon() {
        ImageView view = activity.findViewById(R.id.play_btn);
        // Compares icons by the drawable resource each was built from, as recorded by
        // Robolectric's shadow, rather than by drawable object.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void chooseOption(int position) {
        activity.findViewById(R.id.menu_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
        // Choosing an option must close the dialog, and each chooseOption call opens a fresh
        // dialog through the menu button.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuPlaysAllOnTheRobotAndAddsFavourites() throws Exception {
        open(ContentType.CUSTOM_ALBUM_CONTENT);
        CustomAlbumContentFragment fragment = (CustomAlbumContentFragment) activity
                .getSupportFragmentManager().findFragmentByTag("CUSTOM_ALBUM_CONTENT");
        // The fragment's contents come from the server, so options are chosen only after at least
        // one content is listed.
        StandInServer.waitFor(() -> !fragment.getContents().isEmpty());
        String first = fragment.getContents().get(0).getContentName();

        chooseOption(0);
        // the robot's push reaches the bar through PlayStateManager and MediaHolder
        StandInServer.waitFor(() -> first.equals(title()));
        assertTrue(MediaHolder.isPlaying);
        assertEquals(R.drawable.ic_pause, playIcon());
        chooseOption(1);
        // Option 1 appends the listed contents to what option 0 already queued. With n contents
        // listed, the play list holds 2n entries.
        assertEquals(2 * fragment.getContents().size(), MediaHolder.playList.size());

        chooseOption(2);
        String added = activity.getString(R.string.add_to_favorite_list_success);
        StandInServer.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withNothingListedMenuOnlyToastsAndPlaySendsNothing() {
        // The search screen lists nothing until a keyword is searched, which gives this test its
        // empty case.
        open(ContentType.CUSTOM_ALBUM_SEARCH);
        activity.findViewById(R.id.menu_btn).performClick();
        assertEquals(activity.getString(R.string.search_no_content), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.play_btn).performClick();
        // A second of main-looper idle time lets any posted reply land, so an unchanged play icon
        // shows that nothing started playing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.ic_play, playIcon());
    }

    @Test
    public void playButtonPausesAndPlaysTheRobot() throws Exception {
        open(ContentType.CUSTOM_ALBUM_SEARCH);
        ImageView disc = activity.findViewById(R.id.music_ic);
        RobotManager.getInstance().play(Arrays.asList(new MediaEntity("Song", "http://s/1")), 0);
        StandInServer.waitFor(() -> MediaHolder.isPlaying);
        activity.findViewById(R.id.play_btn).performClick();
        StandInServer.waitFor(() -> playIcon() == R.drawable.ic_play);
        assertFalse(MediaHolder.isPlaying);
        assertEquals(0f, disc.getRotation(), 0f);

        activity.findViewById(R.id.play_btn).performClick();
        StandInServer.waitFor(() -> playIcon() == R.drawable.ic_pause);
        // Idling a second lets the disc's spin advance, so a rotation above zero shows that it
        // turns again after resuming.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(MediaHolder.isPlaying && disc.getRotation() > 0);
    }

    @Test
    public void listButtonShowsThePlayList() throws Exception {
        open(ContentType.CUSTOM_ALBUM_SEARCH);
        RobotManager.getInstance().play(Arrays.asList(new MediaEntity("One", "http://s/1"),
                new MediaEntity("Two", "http://s/2")), 1);
        // Index 1 was asked to play, so the bar must show "Two" before the play list is compared.
        StandInServer.waitFor(() -> "Two".equals(title()));
        // play all starts at the item playing now
        assertEquals(1, MediaHolder.setPlayList(Arrays.asList(new MediaEntity("One", ""),
                new MediaEntity("Two", ""))));
        activity.findViewById(R.id.list_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into a real PlayListActivity so its list can be read. The
        // list must show both titles, with "Two" at position 1.
        ListView list = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get()
                .findViewById(R.id.play_list);
        StandInServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Two", list.getAdapter().getItem(1));
    }
}
