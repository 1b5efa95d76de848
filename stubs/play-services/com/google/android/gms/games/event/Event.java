/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.games.event;

public class Event {
    private final String eventId;
    private final long value;

    public Event(String eventId, long value) {
        this.eventId = eventId;
        this.value = value;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return eventId;
    }

    public long getValue() {
        return value;
    }
}
