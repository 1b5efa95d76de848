/*
 * Stand-in for Google Play services, which no machine here has: only the members that Letter Lock
 * calls, keeping the signed-in account and the event counters in memory. See the README.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.event.Event;
import com.google.android.gms.games.event.EventBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The events are counters kept in memory per event id: increment adds to one, load returns them
 * all.
 */
public class EventsClient {
    static final Map<String, Long> counters = new TreeMap<>();

    private final GoogleSignInAccount account;

    EventsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void increment(String eventId, int incrementAmount) {
        counters.merge(eventId, (long) incrementAmount, Long::sum);
    }

    public Task<AnnotatedData<EventBuffer>> load(boolean forceReload) {
        List<Event> events = new ArrayList<>();
        for (Map.Entry<String, Long> counter : counters.entrySet()) {
            events.add(new Event(counter.getKey(), counter.getValue()));
        }
        return new Task<>(new AnnotatedData<>(new EventBuffer(events)), null);
    }

    public GoogleSignInAccount getApiOptions() {
        return account;
    }
}
