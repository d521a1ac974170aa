package com.rallarix.robotrs20.entity;

import java.util.ArrayList;
import java.util.List;

/** One tag's row of the category overview: its title entry, then its albums. */
public class HimalayaSection {
    public List<HimalayaListEntity> items = new ArrayList<>();

    public void add(HimalayaListEntity entity) {
        items.add(entity);
    }
}
