/*
 * Answers come from catalogue.txt on a new thread, with no network call and no prior init, unlike
 * the SDK, which queries its open API and must be initialised before use; failures come back as
 * onError with code -1 and the exception's text.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.model.word.HotWord;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in for the audio catalogue SDK's requests: answers from catalogue.txt beside it, worked
 * out on a worker thread and delivered on the main thread. Album covers are the stand-in server's
 * cover.png, at the server setting ("server_url").
 */
public class CommonRequest {
    private static final String URL = "http://localhost/xm/";
    private static final Map<String, List<Tag>> TAGS = new HashMap<>();
    private static final List<Album> ALBUMS = new ArrayList<>();
    /** Category id and tag name of each album in ALBUMS. */
    private static final List<String[]> ALBUM_KEYS = new ArrayList<>();
    private static final Map<Long, List<Track>> TRACKS = new HashMap<>();
    private static final List<Track> ALL_TRACKS = new ArrayList<>();
    private static final List<HotWord> HOT_WORDS = new ArrayList<>();

    static {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CommonRequest.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\|");
                if (line.startsWith("#")) {
                    continue;
                }
                List<Tag> tags = new ArrayList<>();
                TAGS.put(f[0], tags);
                for (int i = 1; i < f.length; i++) {
                    String[] t = f[i].split("\\*");
                    if (f[0].equals("hot")) {
                        HOT_WORDS.add(new HotWord(t[0]));
                        continue;
                    }
                    tags.add(new Tag(t[0]));
                    for (int a = 1; a <= (t.length > 1 ? Integer.parseInt(t[1]) : 3); a++) {
                        long id = ALBUMS.size() + 1;
                        Album album = new Album(id, t[0] + " " + a, "/images/cover.png");
                        ALBUMS.add(album);
                        ALBUM_KEYS.add(new String[]{f[0], t[0]});
                        List<Track> tracks = new ArrayList<>();
                        for (int k = 1; k <= (t.length > 2 ? Integer.parseInt(t[2]) : 6); k++) {
                            tracks.add(new Track(album.getAlbumTitle() + " - Part " + k,
                                    URL + "audio/" + id + "-" + k + ".mp3"));
                        }
                        TRACKS.put(id, tracks);
                        ALL_TRACKS.addAll(tracks);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void getTags(Map<String, String> params, IDataCallBack<TagList> callBack) {
        answer(callBack, () -> new TagList(TAGS.getOrDefault(params.get("category_id"), new ArrayList<>())));
    }

    /** Albums of category_id, only those of tag_name when it is given. */
    public static void getAlbumList(Map<String, String> params, IDataCallBack<AlbumList> callBack) {
        answer(callBack, () -> {
            String tag = params.get("tag_name");
            List<Album> found = new ArrayList<>();
            for (int i = 0; i < ALBUMS.size(); i++) {
                String[] key = ALBUM_KEYS.get(i);
                if (key[0].equals(params.get("category_id")) && (tag == null || key[1].equals(tag))) {
                    Album album = ALBUMS.get(i);
                    // Every album gets the same cover, cover.png at server_url, where the SDK
                    // gives each album its own cover URLs.
                    found.add(new Album(album.getId(), album.getAlbumTitle(),
                            System.getProperty("server_url", "http://localhost:8080") + album.getCoverUrlSmall()));
                }
            }
            return new AlbumList(page(found, params), found.size());
        });
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callBack) {
        answer(callBack, () -> {
            List<Track> tracks = TRACKS.getOrDefault(Long.valueOf(params.get("album_id")), new ArrayList<>());
            return new TrackList(page(tracks, params), tracks.size());
        });
    }

    /** Tracks whose title holds q, ignoring case. */
    public static void getSearchedTracks(Map<String, String> params, IDataCallBack<SearchTrackList> callBack) {
        answer(callBack, () -> {
            // Search here is only a case-insensitive substring match on local track titles, where
            // the SDK runs the search on its server.
            String q = params.get("q").toLowerCase();
            List<Track> found = new ArrayList<>();
            for (Track track : ALL_TRACKS) {
                if (track.getTrackTitle().toLowerCase().contains(q)) {
                    found.add(track);
                }
            }
            return new SearchTrackList(page(found, params), found.size());
        });
    }

    public static void getHotWords(Map<String, String> params, IDataCallBack<HotWordList> callBack) {
        answer(callBack, () -> new HotWordList(new ArrayList<>(HOT_WORDS.subList(0,
                Math.min(HOT_WORDS.size(), Integer.parseInt(params.get("top")))))));
    }

    /** The 1-based page of count items (20 unless given). */
    private static <T> List<T> page(List<T> all, Map<String, String> params) {
        int count = Integer.parseInt(params.getOrDefault("count", "20"));
        int from = Math.min(all.size(), (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * count);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + count)));
    }

    /** Works on a worker; a bad or missing parameter is reported through onError. */
    private static <T> void answer(IDataCallBack<T> callBack, Supplier<T> work) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T result = work.get();
                main.post(() -> callBack.onSuccess(result));
            } catch (RuntimeException e) {
                main.post(() -> callBack.onError(-1, String.valueOf(e)));
            }
        }).start();
    }
}
