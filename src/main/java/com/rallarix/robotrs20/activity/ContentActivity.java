/*
 * Hosts one content screen for browsing Himalaya or custom albums, chosen by the content_type
 * extra of the launching intent, together with a play bar that shows the current track title, a
 * play/pause button and a rotating music icon. initView sets up the fragment and title bar for
 * that type and registers for MediaStateEvent; onDestroy undoes the registration and releases
 * PlayStateManager. Play state comes from MediaHolder and from bus events into updatePlayState,
 * which sets the shared MediaHolder.isPlaying flag, the button image and the icon animation. The
 * menu button gathers the items of the tagged fragment into MediaEntity entries and offers to
 * play, queue or favorite them through RobotManager.
 */
package com.rallarix.robotrs20.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.entity.MediaState;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.View.OptionsDialog;
import com.rallarix.robotrs20.media.MediaHolder;
import com.rallarix.robotrs20.utils.PlayStateManager;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.util.ActivityLauncher;
import com.rallarix.robotrs20.util.ToastUtil;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.constant.PlayCmd;
import com.rallarix.robotrs20.entity.AlbumContentEntity;
import com.rallarix.robotrs20.entity.AlbumEntity;
import com.rallarix.robotrs20.event.MediaStateEvent;
import com.rallarix.robotrs20.fragment.ContentCategoryFragment;
import com.rallarix.robotrs20.fragment.CustomAlbumCategoryFragment;
import com.rallarix.robotrs20.fragment.CustomAlbumContentFragment;
import com.rallarix.robotrs20.fragment.HimalayaAlbumContentFragment;
import com.rallarix.robotrs20.fragment.HimalayaAlbumListFragment;
import com.rallarix.robotrs20.fragment.HimalayaSearchFragment;
import com.rallarix.robotrs20.fragment.MainHimalayaFragment;
import com.rallarix.robotrs20.fragment.SearchMoreFragment;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 内容资源显示的Activity */
public class ContentActivity extends BaseBarActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    /**
     * Used only inside initView, where whichever replace runs goes into this one transaction,
     * committed once at the end.
     */
    private FragmentTransaction fragmentTransaction;
    private FrameLayout contentContainer;
    private Bundle extras;
    private ContentType contentType;
    private ImageView musicIcon;
    private AppCompatTextView titleText;
    private ImageView playButton, listButton;
    /**
     * Last state read from MediaHolder or received by event; sendPlayCmd writes the new state into
     * MediaHolder's object after a successful command.
     */
    private MediaState mediaState;
    /**
     * Recreated on every start of rotation, so it holds at most the latest animator; it is
     * cancelled when playback stops and in onDestroy.
     */
    private ObjectAnimator rotateAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content;
    }

    /**
     * Reads content_type from the intent extras and sets up the title bar and fragment for it.
     * Four types add their fragment with a tag equal to the type name, and the get...Fragment
     * lookups below use those same strings, so a tag changed here must be changed there too. The
     * types that take arguments receive the whole extras bundle.
     */
    @Override
    protected void initView() {
        super.initView();
        playButton = findView(R.id.play_btn);
        listButton = findView(R.id.list_btn);
        titleText = findView(R.id.music_title);
        musicIcon = findViewById(R.id.music_ic);
        playButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        // Registered here and unregistered in onDestroy; PlayStateManager's start and release are
        // paired the same way.
        EventBus.getDefault().register(this);
        PlayStateManager.getInstance().start();

        extras = getIntent().getExtras();
        contentType = (ContentType) extras.getSerializable("content_type");
        contentContainer = findView(R.id.content_fragment_container);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        switch (contentType) {
            case HIMALAYA:
                titleBar.setTitleText(getString(R.string.ximalaya_resource));
                titleBar.setMenuBtnVisible(View.GONE);
                titleBar.setControlBtnText(getString(R.string.search));
                // HIMALAYA and CUSTOM_CONTENT_CATEGORY are the only types whose control button
                // gets the search text, and they are the two that onMoreClick handles.
                fragmentTransaction
                        .replace(R.id.content_fragment_container, new MainHimalayaFragment());
                break;
            case HIMALAYA_ALBUM_SEARCH:
                titleBar.setTitleText(getString(R.string.search));
                titleBar.setControlBtnVisible(View.GONE);
                titleBar.setMenuBtnVisible(View.VISIBLE);

                fragmentTransaction.replace(R.id.content_fragment_container,
                        new HimalayaSearchFragment(), "HIMALAYA_ALBUM_SEARCH");
                break;
            case HIMALAYA_ALBUM_LIST:
                titleBar.setTitleText(extras.getString("tag_name"));
                titleBar.setControlBtnVisible(View.GONE);
                titleBar.setMenuBtnVisible(View.GONE);

                HimalayaAlbumListFragment albumListFragment = new HimalayaAlbumListFragment();
                albumListFragment.setArguments(extras);
                fragmentTransaction.replace(R.id.content_fragment_container, albumListFragment);
                break;
            case HIMALAYA_ALBUM_CONTENT:
                titleBar.setTitleText(getString(R.string.album_list));
                titleBar.setControlBtnVisible(View.GONE);
                titleBar.setMenuBtnVisible(View.VISIBLE);

                HimalayaAlbumContentFragment albumContentFragment =
                        new HimalayaAlbumContentFragment();
                albumContentFragment.setArguments(extras);
                fragmentTransaction.replace(R.id.content_fragment_container, albumContentFragment,
                        "HIMALAYA_ALBUM_CONTENT");
                break;
            case CUSTOM_CONTENT_CATEGORY:
                titleBar.setTitleText(getString(R.string.content_assortment));
                titleBar.setMenuBtnVisible(View.GONE);
                titleBar.setControlBtnText(getString(R.string.search));

                fragmentTransaction.replace(R.id.content_fragment_container,
                        new ContentCategoryFragment());
                break;
            case CUSTOM_ALBUM_LIST:
                titleBar.setTitleText(extras.getString("typeName"));
                titleBar.setControlBtnVisible(View.GONE);
                titleBar.setMenuBtnVisible(View.GONE);
                CustomAlbumCategoryFragment albumCategoryFragment =
                        new CustomAlbumCategoryFragment();
                albumCategoryFragment.setArguments(extras);
                fragmentTransaction.replace(R.id.content_fragment_container, albumCategoryFragment);
                break;
            case CUSTOM_ALBUM_CONTENT:
                // The title comes from the serialized AlbumEntity under the album key, so this
                // type needs that extra.
                AlbumEntity albumEntity = (AlbumEntity) extras.getSerializable("album");
                titleBar.setTitleText(albumEntity.getAlbumName());
                titleBar.setControlBtnVisible(View.GONE);
                titleBar.setMenuBtnVisible(View.VISIBLE);

                CustomAlbumContentFragment customAlbumContentFragment =
                        new CustomAlbumContentFragment();
                customAlbumContentFragment.setArguments(extras);
                fragmentTransaction.replace(R.id.content_fragment_container, customAlbumContentFragment,
                        "CUSTOM_ALBUM_CONTENT");
                break;
            case CUSTOM_ALBUM_SEARCH:
                titleBar.setTitleText(getString(R.string.search));
                titleBar.setControlBtnVisible(View.GONE);
                titleBar.setMenuBtnVisible(View.VISIBLE);

                fragmentTransaction.replace(R.id.content_fragment_container, new SearchMoreFragment(),
                        "CUSTOM_ALBUM_SEARCH");
            default:
                break;
        }

        // Commits once for whichever case ran; a type with no case commits an empty transaction
        // and leaves the container empty.
        fragmentTransaction.commit();
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }

    /**
     * The play button toggles according to the shared MediaHolder.isPlaying flag and does nothing
     * when MediaHolder.canPlay() is false; the button and icon change only once the robot answers,
     * inside sendPlayCmd.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn: // 控制音乐播放和暂停
                if (MediaHolder.canPlay()) {
                    if (MediaHolder.isPlaying) {
                        sendPlayCmd(PlayCmd.pause);
                    } else {
                        sendPlayCmd(PlayCmd.play);
                    }
                }
                break;
            case R.id.list_btn:
                ActivityLauncher.start(this, PlayListActivity.class, "no_finish");
                break;
            default:
                break;
        }
    }

    /**
     * Undoes what initView set up: the bus registration, the running rotation and
     * PlayStateManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        PlayStateManager.getInstance().release();
    }

    /**
     * Resyncs the bar each time the screen comes back, since playback may have changed in the
     * meantime. When no state is known or MediaHolder.isPlaying is false, it forces the paused
     * look with state 2, which also stops the icon.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mediaState = MediaHolder.getMediaState();
        if (mediaState != null && MediaHolder.isPlaying) {
            updatePlayState(mediaState.getState());
            setTitle(mediaState.getMusicOrVideoname());
        } else
            updatePlayState(2);
    }

    /**
     * 播放状态变化，发送了mediastate的bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaStateChangeEvent(MediaStateEvent event) {
        mediaState = event.mediaState;
        // Runs on the main thread by the subscription mode, so views are updated directly; a null
        // state is ignored and leaves the bar as it was.
        if (mediaState != null) {
            setTitle(mediaState.getMusicOrVideoname());
            updatePlayState(mediaState.getState());
        }
    }

    /**
     * Only 1 and 2 change MediaHolder.isPlaying and the button image. Any other value leaves both
     * unchanged but still stops the icon, because only 1 counts as playing; for example, state 3
     * keeps the current button and resets the icon rotation to 0. The title is refreshed from
     * MediaHolder's state, not from the argument.
     */
    public void updatePlayState(int state) {
        MediaState ms = MediaHolder.getMediaState();
        if (ms != null) {
            setTitle(ms.getMusicOrVideoname());
        }
        // 1: playing, 2: paused
        boolean isPlaying = state == 1;
        if (isPlaying) {
            MediaHolder.isPlaying = true;
            playButton.setImageResource(R.drawable.ic_pause);
        } else if (state == 2) {
            MediaHolder.isPlaying = false;
            playButton.setImageResource(R.drawable.ic_play);
        }
        setIconRotating(isPlaying);
    }

    /**
     * Sends the command with zero for the three numeric arguments. On success it sets
     * MediaHolder.isPlaying, redraws through updatePlayState and stores the matching state, 1 or
     * 2, in MediaHolder's MediaState, so later reads such as onResume agree. Commands other than
     * play and pause change nothing on response, and a failed command leaves the bar as it was.
     */
    private void sendPlayCmd(PlayCmd playCmd) {
        RobotManager.getInstance().controlPlay(playCmd, 0, 0, 0, new RequestCallback() {
            @Override
            public void onResponse(Object object) {
                mediaState = MediaHolder.getMediaState();
                if (playCmd == PlayCmd.play) {
                    MediaHolder.isPlaying = true;
                    updatePlayState(1);
                    if (mediaState != null) {
                        mediaState.setState(1);
                    }
                } else if (playCmd == PlayCmd.pause) {
                    MediaHolder.isPlaying = false;
                    updatePlayState(2);
                    if (mediaState != null) {
                        mediaState.setState(2);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String description) {
            }
        });
    }

    /**
     * Rotation restarts from the icon's current angle, so resuming does not jump: at 90 degrees it
     * animates from 90 to 450 over 5000 ms, linearly, repeating forever. A running animator is
     * cancelled first so that two never drive the icon. Stopping cancels the animator and snaps
     * the icon back to 0.
     */
    private void setIconRotating(boolean rotating) {
        float rotation = musicIcon.getRotation();

        if (rotating) {
            if (rotateAnimator != null && rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
            rotateAnimator = ObjectAnimator.ofFloat(musicIcon, "rotation", rotation, 360 + rotation);
            rotateAnimator.setDuration(5000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(Animation.INFINITE);
            rotateAnimator.start();
        } else {
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            musicIcon.setRotation(0);
        }
    }

    /**
     * Replaced by a new list on each menu click through collectMediaEntities, and read by
     * showMediaOptions and addToFavoriteList.
     */
    private List<MediaEntity> mediaEntities;

    /**
     * Turns the items of the fragment tagged for the current type into MediaEntity name and URL
     * pairs; Himalaya tracks use getPlayUrl64. Types without a tagged fragment leave the list
     * empty, which showMediaOptions reports with a toast.
     */
    private void collectMediaEntities() {
        mediaEntities = new ArrayList<>();
        switch (contentType) {
            case CUSTOM_ALBUM_CONTENT:
                for (AlbumContentEntity entity : getCustomAlbumContentFragment().getContents()) {
                    mediaEntities.add(new MediaEntity(entity.getContentName(),
                            entity.getContentUrl()));
                }
                break;
            case CUSTOM_ALBUM_SEARCH:
                for (AlbumContentEntity entity : getSearchMoreFragment().getContents()) {
                    mediaEntities.add(new MediaEntity(entity.getContentName(),
                            entity.getContentUrl()));
                }
                break;
            case HIMALAYA_ALBUM_CONTENT:
                for (Track track : getHimalayaAlbumContentFragment().getTracks()) {
                    mediaEntities.add(new MediaEntity(track.getTrackTitle(), track.getPlayUrl64()));
                }
                break;
            case HIMALAYA_ALBUM_SEARCH:
                for (Track track : getHimalayaSearchFragment().getTracks()) {
                    mediaEntities.add(new MediaEntity(track.getTrackTitle(), track.getPlayUrl64()));
                }
            default:
                break;
        }
    }

    /**
     * Each lookup casts the fragment found under the tag set in initView; only the tag that
     * matches the current content type has a fragment behind it.
     */
    private SearchMoreFragment getSearchMoreFragment() {
        return (SearchMoreFragment) getSupportFragmentManager()
                .findFragmentByTag("CUSTOM_ALBUM_SEARCH");
    }

    private CustomAlbumContentFragment getCustomAlbumContentFragment() {
        return (CustomAlbumContentFragment) getSupportFragmentManager()
                .findFragmentByTag("CUSTOM_ALBUM_CONTENT");
    }

    private HimalayaAlbumContentFragment getHimalayaAlbumContentFragment() {
        return (HimalayaAlbumContentFragment) getSupportFragmentManager()
                .findFragmentByTag("HIMALAYA_ALBUM_CONTENT");
    }

    private HimalayaSearchFragment getHimalayaSearchFragment() {
        return (HimalayaSearchFragment) getSupportFragmentManager()
                .findFragmentByTag("HIMALAYA_ALBUM_SEARCH");
    }

    /**
     * A missing or empty list shows a toast instead of the dialog. The three option strings map to
     * positions 0, 1 and 2 in the click handler.
     */
    private void showMediaOptions() {
        if (mediaEntities == null || mediaEntities.size() == 0) {
            ToastUtil.showLong(this, getString(R.string.search_no_content));
            return;
        }
        new OptionsDialog(this, new String[] {
                getString(R.string.all_device_play), getString(R.string.all_add_to_list),
                getString(R.string.all_store)
        }, 1, new OptionsDialog.OnOptionClickListener() {
            @Override
            public void onOptionClick(int type, int position, String text) {
                // Option 0 replaces MediaHolder's play list with the collected entries, option 1
                // appends them to it. Both play on from the index returned by setPlayList.
                switch (position) {
                    case 0:
                        int index = MediaHolder.setPlayList(mediaEntities);
                        RobotManager.getInstance().play(MediaHolder.playList, index);
                        break;
                    case 1:
                        // Builds a fresh list of the current play list followed by the new
                        // entries, so 3 queued plus 5 collected gives 8. It then hands that list
                        // to setPlayList and plays from the index returned.
                        List<MediaEntity> list = new ArrayList<>();
                        if (MediaHolder.playList != null) {
                            list.addAll(MediaHolder.playList);
                        }
                        list.addAll(mediaEntities);
                        RobotManager.getInstance().play(list, MediaHolder.setPlayList(list));
                        break;
                    case 2:
                        addToFavoriteList();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Copies the entries into a final list, so the callback works on the same items even if a
     * later menu click replaces mediaEntities. On success the favorites go to the fragment for the
     * current type before the success toast; CUSTOM_ALBUM_SEARCH and the other types get only the
     * toast.
     */
    private void addToFavoriteList() {
        final List<MediaEntity> favorites = new ArrayList<>();
        for (MediaEntity mediaEntity : mediaEntities) {
            favorites.add(mediaEntity);
        }

        RobotManager.getInstance().addFavorites(favorites, new RequestCallback() {
            @Override
            public void onResponse(Object object) {
                switch (contentType) {
                    case HIMALAYA_ALBUM_CONTENT:
                        getHimalayaAlbumContentFragment().addMediaList(favorites);
                        break;
                    case HIMALAYA_ALBUM_SEARCH:
                        getHimalayaSearchFragment().showMediaEntities(favorites);
                        break;
                    case CUSTOM_ALBUM_CONTENT:
                        getCustomAlbumContentFragment().addMediaList(favorites);
                        break;
                    default:
                        break;
                }
                ToastUtil.show(ContentActivity.this, getResources().getString(R.string.add_to_favorite_list_success));
            }

            @Override
            public void onFail(int errorCode, String description) {
                ToastUtil.show(context, R.string.add_to_favorite_fail);
            }
        });
    }

    /**
     * Writes into the play bar's track title view.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Opens a new ContentActivity on the search screen for the current source: custom categories
     * lead to CUSTOM_ALBUM_SEARCH and Himalaya leads to HIMALAYA_ALBUM_SEARCH. Other types do
     * nothing.
     */
    @Override
    public void onMoreClick(View view) {
        switch (contentType) {
            case CUSTOM_CONTENT_CATEGORY:
                Bundle customSearchExtras = new Bundle();
                customSearchExtras.putSerializable("content_type", ContentType.CUSTOM_ALBUM_SEARCH);
                ActivityLauncher.start(this, ContentActivity.class, "no_finish",
                        customSearchExtras);
                break;
            case HIMALAYA:
                Bundle himalayaSearchExtras = new Bundle();
                himalayaSearchExtras.putSerializable("content_type", ContentType.HIMALAYA_ALBUM_SEARCH);
                ActivityLauncher.start(this, ContentActivity.class, "no_finish",
                        himalayaSearchExtras);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMenuClick(View view) {
        collectMediaEntities();
        showMediaOptions();
    }
}
