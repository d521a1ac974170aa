package com.ximalaya.ting.android.opensdk.model.tag;

import java.util.List;

/** Stand-in for the audio catalogue SDK's tag answer. */
public class TagList {
    private final List<Tag> tagList;

    public TagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public List<Tag> getTagList() {
        return tagList;
    }
}
