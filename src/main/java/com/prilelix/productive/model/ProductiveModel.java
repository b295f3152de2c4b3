/*
 * LitePal row for one slot of a habit: one weekday in repeatWeek and one part of the day in am
 * ("am", "pm" or "em"). A habit chosen for several days and parts is saved as several rows that
 * share habitUuid. Listing, deleting and logging therefore go by habitUuid, and each slot remains
 * its own row with its own id.
 */
package com.prilelix.productive.model;

import org.litepal.crud.LitePalSupport;

/**
 * A habit scheduled for one weekday and one part of the day; the rows of one habit share habitUuid.
 */
public class ProductiveModel extends LitePalSupport {

    private int id;
    private String uuid;
    /**
     * Shared by every row of one habit. Seven weekdays times three parts gives at most 21 rows
     * with the same value, which the add-habit test checks.
     */
    private String habitUuid;
    private String productiveName;
    private String icon;
    /**
     * The add-habit test expects habitId 3 together with icon "read" after grid position 2 is
     * picked, so this is stored with the chosen icon.
     */
    private int habitId;
    /**
     * Weekday key using App.WEEK's spellings: sun, mon, tues, wed, thur, fri, sat.
     */
    private String repeatWeek;
    private String am;
    private String year;
    private String month;
    private String date;
    private String state;

    public int getId() {
        return id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getHabitUuid() {
        return habitUuid;
    }

    public void setHabitUuid(String habitUuid) {
        this.habitUuid = habitUuid;
    }

    public String getProductiveName() {
        return productiveName;
    }

    public void setProductiveName(String productiveName) {
        this.productiveName = productiveName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setHabitId(int habitId) {
        this.habitId = habitId;
    }

    public String getRepeatWeek() {
        return repeatWeek;
    }

    public void setRepeatWeek(String repeatWeek) {
        this.repeatWeek = repeatWeek;
    }

    public String getAm() {
        return am;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setState(String state) {
        this.state = state;
    }
}
