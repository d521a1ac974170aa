package com.ximalaya.ting.android.opensdk.model.word;

import java.util.List;

/** Stand-in for the audio catalogue SDK's hot word answer. */
public class HotWordList {
    private final List<HotWord> hotWordList;

    public HotWordList(List<HotWord> hotWordList) {
        this.hotWordList = hotWordList;
    }

    public List<HotWord> getHotWordList() {
        return hotWordList;
    }
}
