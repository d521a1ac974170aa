/*
 * Eight values: four HIMALAYA screens and four CUSTOM screens. ContentCategoryFragment passes
 * CUSTOM_ALBUM_LIST under "content_type".
 */
package com.rallarix.robotrs20.constant;

/**
 * The screens ContentActivity can show.
 */
public enum ContentType {
    HIMALAYA,
    HIMALAYA_ALBUM_SEARCH,
    HIMALAYA_ALBUM_LIST,
    HIMALAYA_ALBUM_CONTENT,
    CUSTOM_CONTENT_CATEGORY,
    CUSTOM_ALBUM_LIST,
    CUSTOM_ALBUM_CONTENT,
    CUSTOM_ALBUM_SEARCH
}
