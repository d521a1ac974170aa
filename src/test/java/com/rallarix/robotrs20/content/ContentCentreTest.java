/*
 * Covers the content centre on MainActivity and the ContentActivity screens it opens: recommended
 * albums, the rotating banner, the category grid, album lists and contents, categories, search,
 * and pictures loaded from the servers. Each step clicks a view and takes the intent it started,
 * using click, clickRow or clickCell. open then replays that intent into a real ContentActivity,
 * so a test walks from screen to screen. Rows and cells fill from StandInServer replies, so each
 * read first waits for the expected count.
 */
package com.rallarix.robotrs20.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallarix.StandInServer;
import com.rallarix.robotrs20.activity.ContentActivity;
import com.rallarix.robotrs20.activity.MainActivity;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.entity.AlbumEntity;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContentCentreTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // A fresh MainActivity is built for each test. The robot is not reset here, so only the
        // test that needs a robot waits for one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click is paired with
        // exactly the intent it started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private ContentActivity open(Intent intent) {
        return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
    }

    /** Waits for the list of id to show count rows, then clicks row position. */
    private Intent clickRow(Activity activity, int id, int count, int position) throws Exception {
        RecyclerView list = activity.findViewById(id);
        StandInServer.waitFor(() -> list.getChildCount() == count);
        // position must be one of the count rows laid out, since only laid-out rows exist as
        // children.
        list.getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Intent clickCell(Activity activity, int position) throws Exception {
        GridView grid = activity.findViewById(R.id.category_grid);
        // The grid must hold five cells before one is clicked, both on the content centre and on
        // the categories screen.
        StandInServer.waitFor(() -> grid.getCount() == 5);
        // No item view is passed, and the position doubles as the item id.
        grid.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertAlbumList(Intent intent, int typeName, int contentTypeId) {
        assertEquals(ContentType.CUSTOM_ALBUM_LIST, intent.getSerializableExtra("content_type"));
        assertEquals(main.getString(typeName), intent.getStringExtra("typeName"));
        // A missing contentTypeId extra reads as 0, which matches none of the ids these tests
        // expect.
        assertEquals(contentTypeId, intent.getIntExtra("contentTypeId", 0));
    }

    @Test
    public void contentCentreListsTheRecommendedAlbums() throws Exception {
        RecyclerView list = main.findViewById(R.id.album_recycler_view);
        // Names are compared in order, so the server's order of recommended albums is part of what
        // this test pins down.
        StandInServer.waitFor(() -> list.getChildCount() == 4);
        String[] names = {"Mother Goose", "Bedtime Songs", "Aesop's Fables", "Grimm Tales"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.album_name_tv)).getText().toString());
        }
    }

    @Test
    public void bannerRotatesAndOpensTheShownListAndGridOpensItsList() throws Exception {
        int[][] shown = {{R.string.erge, 1}, {R.string.guoxue, 4}, {R.string.gushi, 2}, {R.string.erge, 1}};
        for (int[] type : shown) {
            // Each click opens the list for the banner page shown at that moment. Three seconds of
            // idle time then move the banner on: erge (1), then guoxue (4), then gushi (2), and
            // the fourth click sees erge (1) again.
            assertAlbumList(click(main, R.id.banner), type[0], type[1]);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        Intent intent = clickCell(main, 3);
        assertEquals("Classics", intent.getStringExtra("typeName"));
        assertEquals(4, intent.getIntExtra("contentTypeId", 0));
        // Opening a list must leave the content centre running underneath.
        assertFalse(main.isFinishing());
    }

    @Test
    public void albumListOpensTheTappedAlbum() throws Exception {
        // Opens the first banner page's album list, waits for its two albums and taps the second
        // one, which must carry album id 2.
        Intent intent = clickRow(open(click(main, R.id.banner)), R.id.album_recycler_view, 2, 1);
        assertEquals(ContentType.CUSTOM_ALBUM_CONTENT, intent.getSerializableExtra("content_type"));
        assertEquals(2, ((AlbumEntity) intent.getSerializableExtra("album")).getAlbumId());
    }

    @Test
    public void albumContentsAreListedAndTheMenuStoresThem() throws Exception {
        // Sign-in must have finished before the menu is used further down.
        StandInServer.waitFor(() -> RobotManager.getInstance().getRobot() != null);
        Intent intent = clickRow(open(click(main, R.id.banner)), R.id.album_recycler_view, 2, 0);
        ContentActivity album = open(intent);
        assertEquals("Mother Goose", ((TextView) album.findViewById(R.id.title_text)).getText().toString());
        RecyclerView list = album.findViewById(R.id.album_recycler_view);
        StandInServer.waitFor(() -> list.getChildCount() == 3);
        // The first row's favourite mark is INVISIBLE, so it keeps its space. After menu option 2,
        // the third row's mark must turn visible.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.favourite_iv).getVisibility());
        album.findViewById(R.id.menu_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        StandInServer.waitFor(() -> list.getChildAt(2).findViewById(R.id.favourite_iv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void moreOpensCategoriesWhoseGridAndSearchOpenScreens() throws Exception {
        Intent intent = click(main, R.id.more_tv);
        assertEquals(ContentType.CUSTOM_CONTENT_CATEGORY, intent.getSerializableExtra("content_type"));
        ContentActivity categories = open(intent);
        // On the categories screen, grid cell 1 opens the gushi list with contentTypeId 2, and the
        // control button opens the search screen.
        assertAlbumList(clickCell(categories, 1), R.string.gushi, 2);
        assertEquals(ContentType.CUSTOM_ALBUM_SEARCH,
                click(categories, R.id.control_btn).getSerializableExtra("content_type"));
    }

    @Test
    public void searchListsContentsWhoseNamesMatch() throws Exception {
        ContentActivity search = open(click(main, R.id.search_content));
        ((TextView) search.findViewById(R.id.keyword_et)).setText("little");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView list = search.findViewById(R.id.content_recycler_view);
        StandInServer.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Twinkle Twinkle Little Star", ((TextView) list.getChildAt(0).findViewById(R.id.content_name_tv)).getText());
    }

    private static void showsPicture(View parent, int id) throws Exception {
        // Both checks are needed: the view exists only once its row is laid out, and its drawable
        // is set only after the picture arrives. findViewById returns the first match, so the
        // first row or cell is the one checked.
        StandInServer.waitFor(() -> parent.findViewById(id) != null
                && ((ImageView) parent.findViewById(id)).getDrawable() != null);
    }

    @Test
    public void picturesFromTheServersShow() throws Exception {
        GridView grid = main.findViewById(R.id.category_grid);
        StandInServer.waitFor(() -> grid.getChildCount() == 5);
        showsPicture(grid.getChildAt(0), R.id.type_logo_iv);
        showsPicture(open(click(main, R.id.banner)).findViewById(R.id.album_recycler_view), R.id.album_iv);
        // Pictures are checked on four screens in turn: a category cell, the banner's album list,
        // the audio catalogue, and the screen that the catalogue's first item opens.
        ContentActivity catalogue = open(click(main, R.id.himalaya_btn));
        showsPicture(catalogue.findViewById(R.id.list_view), R.id.item_iv0);
        catalogue.findViewById(R.id.item_container0).performClick();
        showsPicture(open(shadowOf(catalogue).getNextStartedActivity()).getWindow().getDecorView(), R.id.head_iv);
    }

    @Test
    public void audioCatalogueOpensOverTheContentCentre() {
        assertEquals(ContentType.HIMALAYA, click(main, R.id.himalaya_btn).getSerializableExtra("content_type"));
        assertFalse(main.isFinishing());
    }
}
