/*
 * Plain mutable holder whose three fields stay null or 0 until their setters run.
 */
package ru.cybelio.parking.domain;

/**
 * Place and period of a fine's violation; start and end are epoch milliseconds.
 */
public class Violation {

    private String place;
    /**
     * A value of 0 reads as the start of the epoch, so an unset start looks like a real time.
     */
    private long start;
    private long end;

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
