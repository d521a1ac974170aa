package com.rallarix.robot.entity;

/** A playable item: its name and url. */
public class MediaEntity {
    private String name;
    private String url;

    public MediaEntity(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
