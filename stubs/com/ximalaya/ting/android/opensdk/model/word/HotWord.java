package com.ximalaya.ting.android.opensdk.model.word;

/** Stand-in for the audio catalogue SDK's hot search word. */
public class HotWord {
    private final String searchword;

    public HotWord(String searchword) {
        this.searchword = searchword;
    }

    public String getSearchword() {
        return searchword;
    }
}
