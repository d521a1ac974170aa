package com.rallarix.robot.entity;

import java.util.List;

/** A play list for the robot and the index to start at. */
public class PlayListData {
    private List<MediaEntity> list;
    private int index;

    public PlayListData(List<MediaEntity> list, int index) {
        this.list = list;
        this.index = index;
    }
}
