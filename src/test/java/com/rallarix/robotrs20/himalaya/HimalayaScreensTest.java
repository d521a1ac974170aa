/*
 * Tests the audio catalogue screens on ContentActivity: the category page with its tabs, tag grid
 * and sections, a tag's album list, an album's tracks, and search. holdOnce replaces
 * CommonRequest's static methods with a Mockito static mock. The mock passes calls to the real
 * method but keeps one matching call's callback unanswered. dropConnection then fails that call,
 * and retryAndWait checks that a failed page request is asked for again when the list is scrolled
 * back to its end.
 */
package com.rallarix.robotrs20.himalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.rallarix.StandInServer;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.activity.ContentActivity;
import com.rallarix.robotrs20.activity.MainActivity;
import com.rallarix.robotrs20.adapter.TrackAdapter;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HimalayaScreensTest {
    private ContentActivity activity;
    private MockedStatic<CommonRequest> catalogue;
    /**
     * Null until holdOnce captures a callback. Once set, every later CommonRequest call goes to
     * the real method.
     */
    private IDataCallBack<?> unanswered;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        if (catalogue != null) {
            // A static mock stays registered on its thread until closed, so closing it here keeps
            // CommonRequest real for the next test.
            catalogue.close();
        }
    }

    /** The first catalogue request whose parameter key is value is kept unanswered, for dropConnection. */
    private void holdOnce(String key, String value) {
        catalogue = mockStatic(CommonRequest.class, call -> {
            // The first argument is read as the request's parameter map. For example,
            // holdOnce("page", "2") lets the page-1 request through and holds the first request
            // for page 2.
            if (unanswered != null || !value.equals(call.<Map<String, String>>getArgument(0).get(key))) {
                return call.callRealMethod();
            }
            // The second argument is the callback that would receive the reply. Returning null
            // without calling the real method sends nothing, and the callback waits for
            // dropConnection.
            unanswered = call.getArgument(1);
            return null;
        });
    }

    private void dropConnection() throws Exception {
        StandInServer.waitFor(() -> unanswered != null);
        // Reports an error to the held callback on the test thread.
        unanswered.onError(-1, "offline");
    }

    /** Asks for the next page, lets it fail, then scrolls up and down so the last row asks again. */
    private void retryAndWait(RecyclerView list, int count) throws Exception {
        // The hold is set before scrolling, so the page-2 request that the scroll triggers is the
        // one caught.
        holdOnce("page", "2");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        dropConnection();
        // Scrolling far up and then back to the end makes the last row bind again, which asks for
        // the page anew; this time the real method handles it.
        list.scrollBy(0, -100000);
        scrollAndWait(list, count);
    }

    private void open(ContentType type, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtras(extras).putExtra("content_type", type);
        activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    private Intent next(ContentType type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type, intent.getSerializableExtra("content_type"));
        return intent;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so callers
        // pass only rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void scrollAndWait(RecyclerView list, int count) throws Exception {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    @Test
    public void categoryPageTagsAndSectionsOpenListsAndAlbums() throws Exception {
        open(ContentType.HIMALAYA, new Bundle());
        TabLayout tabs = activity.findViewById(R.id.tab);
        assertEquals(11, tabs.getTabCount());
        assertEquals("English", tabs.getTabAt(0).getText());
        RecyclerView list = firstTabList();
        // Requiring more than one child makes sure the section rows are laid out, not just the
        // first one.
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 1);

        // 10 tags: 8 and a toggle
        GridView grid = list.findViewById(R.id.tag_grid_view);
        // The collapsed grid has 9 cells. Clicking cell 8, the last, expands it to 12; clicking
        // cell 11, the last again, collapses it back to 9 before a tag is tapped.
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(null, 8, 8);
        assertEquals(12, grid.getAdapter().getCount());
        grid.performItemClick(null, 11, 11);
        assertEquals(9, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent intent = next(ContentType.HIMALAYA_ALBUM_LIST);
        assertEquals("Phonics", intent.getStringExtra("tag_name"));
        assertEquals(38, intent.getLongExtra("id", 0));

        View section = row(list, 1);
        section.findViewById(R.id.more_tv).performClick();
        // A section's more link opens the list for that section's own tag, and its first item
        // opens that album's tracks.
        assertEquals(text(section, R.id.tag_tv), next(ContentType.HIMALAYA_ALBUM_LIST).getStringExtra("tag_name"));
        section.findViewById(R.id.item_container0).performClick();
        assertEquals(text(section, R.id.item_tv0),
                next(ContentType.HIMALAYA_ALBUM_CONTENT).<Album>getParcelableExtra("album").getAlbumTitle());
    }

    private RecyclerView firstTabList() {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // This is called again after the pager moves, so each call reads the list from the
        // fragment the adapter currently returns for position 0.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.list_view);
    }

    @Test
    public void aTagWhoseAlbumsFailStillLetsTheOtherSectionsShow() throws Exception {
        holdOnce("tag_name", "Idioms");
        open(ContentType.HIMALAYA, new Bundle());
        RecyclerView list = firstTabList();
        // With the Idioms request held, the list must reach 10 rows, one short of the 11 shown
        // when nothing is held.
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 10);
        boolean[] shown = {false};
        // The observer is added only after the 10 rows show, so it records only what follows the
        // held request's failure.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                shown[0] = true;
            }
        });
        dropConnection();
        // dropConnection calls the callback directly on this thread, so by now the failed tag must
        // already have notified the adapter.
        assertTrue(shown[0]);
    }

    @Test
    public void aTabShownAgainListsEachTagSectionOnce() throws Exception {
        open(ContentType.HIMALAYA, new Bundle());
        StandInServer.waitFor(() -> firstTabList().getAdapter().getItemCount() == 11);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(0, false);
        StandInServer.waitFor(() -> firstTabList().getAdapter().getItemCount() == 11);
        // The pause and extra wait give late replies time to land. Still having 11 rows afterwards
        // means no tag section was added twice.
        Thread.sleep(300);
        StandInServer.waitFor(() -> true);
        assertEquals(11, firstTabList().getAdapter().getItemCount());
    }

    @Test
    public void albumListPagesToTheTotalAndOpensAlbums() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("tag_name", "Grammar");
        extras.putLong("id", 38);
        open(ContentType.HIMALAYA_ALBUM_LIST, extras);
        RecyclerView list = activity.findViewById(R.id.album_recycler_view);
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The first page holds 20 albums, and after the failed and retried second page the list
        // holds 24.
        retryAndWait(list, 24);
        list.scrollToPosition(23);
        // Scrolling to the last row and waiting again must add nothing once 24 albums are listed.
        Thread.sleep(300);
        StandInServer.waitFor(() -> true);
        assertEquals(24, list.getAdapter().getItemCount());

        row(list, 23).performClick();
        assertEquals("Grammar 24", next(ContentType.HIMALAYA_ALBUM_CONTENT).<Album>getParcelableExtra("album")
                .getAlbumTitle());
    }

    @Test
    public void albumTracksShowHeaderFavouritesPageAndPlayFromATap() throws Exception {
        RobotManager.getInstance().setRobot(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity is started and the test waits for its robot before adding Part 2 as a
        // favourite.
        StandInServer.waitFor(() -> RobotManager.getInstance().getRobot() != null);
        boolean[] added = {false};
        RobotManager.getInstance().addFavorites(Arrays.asList(new MediaEntity(
                "Bedtime stories 1 - Part 2", "u")), new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                added[0] = true;
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
        StandInServer.waitFor(() -> added[0]);

        Bundle extras = new Bundle();
        extras.putParcelable("album", new Album(73, "Bedtime stories 1", null));
        open(ContentType.HIMALAYA_ALBUM_CONTENT, extras);
        RecyclerView list = activity.findViewById(R.id.album_recycler_view);
        // Row 0 is the header and row n holds Part n, so 21 rows are the header plus 20 tracks.
        // The favourite added above shows on row 2 and not on row 1.
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 21
                && row(list, 2).findViewById(R.id.favourite_iv).getVisibility() == View.VISIBLE);
        assertEquals("Bedtime stories 1", text(row(list, 0), R.id.head_title_tv));
        assertEquals("共25个", text(row(list, 0), R.id.head_num_tv));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.favourite_iv).getVisibility());

        // Tapping row 3 must change the bar's title to Part 3.
        row(list, 3).performClick();
        View bar = activity.getWindow().getDecorView();
        StandInServer.waitFor(() -> "Bedtime stories 1 - Part 3".equals(text(bar, R.id.music_title)));
        // The retried second page brings the list to 26 rows: the header and 25 tracks.
        retryAndWait(list, 26);
    }

    @Test
    public void searchFindsTracksOfHotWordOrKeywordAndClearingShowsHotWords() throws Exception {
        open(ContentType.HIMALAYA_ALBUM_SEARCH, new Bundle());
        RecyclerView words = activity.findViewById(R.id.tag_recycler_view);
        RecyclerView tracks = activity.findViewById(R.id.track_recycler_view);
        EditText input = activity.findViewById(R.id.search_input_et);
        StandInServer.waitFor(() -> words.getAdapter().getItemCount() == 9 && words.getChildCount() > 0);
        activity.findViewById(R.id.search_btn).performClick();
        // Searching with an empty input only shows a toast asking for a keyword.
        assertEquals(activity.getString(R.string.input_key_word_search), ShadowToast.getTextOfLatestToast());

        row(words, 0).performClick();
        // Tapping a hot word copies it into the input and searches for it, giving 20 tracks at
        // first and 40 after the retried second page.
        assertEquals("Bedtime", input.getText().toString());
        StandInServer.waitFor(() -> tracks.getAdapter().getItemCount() == 20);
        retryAndWait(tracks, 40);
        // Position 20 is the first track of the second page, Part 21.
        assertEquals("Bedtime stories 1 - Part 21", ((TrackAdapter) tracks.getAdapter()).getItem(20).getTrackTitle());

        input.setText("");
        assertEquals(View.VISIBLE, words.getVisibility());
        assertEquals(View.GONE, tracks.getVisibility());

        input.setText("tang");
        activity.findViewById(R.id.search_btn).performClick();
        StandInServer.waitFor(() -> tracks.getAdapter().getItemCount() == 18);
        // The lower-case keyword "tang" must still list titles written "Tang".
        assertEquals("Tang poems 1 - Part 1", ((TrackAdapter) tracks.getAdapter()).getItem(0).getTrackTitle());
    }
}
