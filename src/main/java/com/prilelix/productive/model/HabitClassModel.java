/*
 * LitePal table row for a habit class, holding only its id.
 */
package com.prilelix.productive.model;

import org.litepal.crud.LitePalSupport;

/**
 * A class of habits.
 */
public class HabitClassModel extends LitePalSupport {

    private int id;

    public int getId() {
        return id;
    }
}
