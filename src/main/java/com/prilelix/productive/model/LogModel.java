/*
 * LitePal row for one habit on one day. The date is split into year, month and day strings. The
 * row copies the habit's icon, name, part of day and weekday so the home list can show it without
 * a join. habituuid groups it with the ProductiveModel rows of the same habit, and state holds the
 * text the list displays.
 */
package com.prilelix.productive.model;

import org.litepal.crud.LitePalSupport;

/**
 * One day's row of a scheduled habit (habit is the ProductiveModel's id), with its state.
 */
public class LogModel extends LitePalSupport {

    private int id;
    /**
     * Set from a ProductiveModel id; the tests link a log with setHabit(read.getId()).
     */
    private int habit;
    private String icon;
    private String name;
    private String year;
    /**
     * App.log, which mirrors the app, stores Calendar.MONTH plus 2. In March (MONTH 2) that gives
     * "5", so queries on month must use the same offset.
     */
    private String month;
    private String day;
    private String am;
    private String repeatWeek;
    /**
     * Holds display text such as 已完成 or 进行中..., which the tests compare directly.
     */
    private String state;
    private String habituuid;

    public int getId() {
        return id;
    }

    public void setHabit(int habit) {
        this.habit = habit;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setAm(String am) {
        this.am = am;
    }

    public void setRepeatWeek(String repeatWeek) {
        this.repeatWeek = repeatWeek;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHabituuid() {
        return habituuid;
    }

    public void setHabituuid(String habituuid) {
        this.habituuid = habituuid;
    }
}
