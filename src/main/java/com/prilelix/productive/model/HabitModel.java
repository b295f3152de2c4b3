/*
 * LitePal row that pairs an icon file name, habitImg, with a habitId. IconGvAdapter uses habitImg
 * to load the matching PNG.
 */
package com.prilelix.productive.model;

import org.litepal.crud.LitePalSupport;

/**
 * An icon that a habit can carry, seeded with the bundled database.
 */
public class HabitModel extends LitePalSupport {

    private int id;
    private String habitImg;
    private int habitId;

    public int getId() {
        return id;
    }

    public String getHabitImg() {
        return habitImg;
    }

    public int getHabitId() {
        return habitId;
    }
}
