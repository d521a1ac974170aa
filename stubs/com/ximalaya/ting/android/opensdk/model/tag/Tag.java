package com.ximalaya.ting.android.opensdk.model.tag;

/** Stand-in for the audio catalogue SDK's tag of a category. */
public class Tag {
    private final String tagName;

    public Tag(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }
}
