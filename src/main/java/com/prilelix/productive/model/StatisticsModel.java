/*
 * LitePal row of streak figures. currDay is the current run of days whose rows were all done and
 * bestDay is the longest run. allDay counts the days counted so far, total counts finished rows,
 * and average is total divided by the days since startday. startday and currsignday are
 * day-of-month numbers; the tests set currsignday to today each time the app opens.
 */
package com.prilelix.productive.model;

import org.litepal.crud.LitePalSupport;

/**
 * The daily streak statistics; the app keeps one row, id 1.
 */
public class StatisticsModel extends LitePalSupport {

    private int id;
    private int currDay;
    private int bestDay;
    private int allDay;
    private int total;
    private int average;
    /**
     * Compared with Calendar.DATE in the tests. A value later than today marks figures left over
     * from an earlier month.
     */
    private int startday;
    private int currsignday;

    public int getId() {
        return id;
    }

    public int getCurrDay() {
        return currDay;
    }

    public void setCurrDay(int currDay) {
        this.currDay = currDay;
    }

    public int getBestDay() {
        return bestDay;
    }

    public void setBestDay(int bestDay) {
        this.bestDay = bestDay;
    }

    public int getAllDay() {
        return allDay;
    }

    public void setAllDay(int allDay) {
        this.allDay = allDay;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAverage() {
        return average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public int getStartday() {
        return startday;
    }

    public void setStartday(int startday) {
        this.startday = startday;
    }

    public int getCurrsignday() {
        return currsignday;
    }

    public void setCurrsignday(int currsignday) {
        this.currsignday = currsignday;
    }
}
