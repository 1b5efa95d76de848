/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.games.event;

import java.util.List;

public class EventBuffer {
    private final List<Event> events;

    public EventBuffer(List<Event> events) {
        this.events = events;
    }

    public int getCount() {
        return events.size();
    }

    public Event get(int position) {
        return events.get(position);
    }

    public void close() {
    }
}
