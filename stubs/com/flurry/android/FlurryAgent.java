// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): written from the game's callers.
// Sends nothing; logged events are kept in memory, in order, for tests to read.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	/** One logged event: its name and a copy of its parameters. */
	public static final class Event {
		public final String name;
		public final Map<String, String> params;

		Event(String name, Map<String, String> params) {
			this.name = name;
			this.params = Collections.unmodifiableMap(params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
		}

		@Override
		public String toString() {
			return name + params;
		}
	}

	private static final List<Event> sEvents = new ArrayList<Event>();

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		// no session to open
	}

	public static void onEndSession(Context context) {
		// no session to close
	}

	public static void logEvent(String eventName, Map<String, String> params) {
		synchronized (sEvents) {
			sEvents.add(new Event(eventName, params));
		}
	}

	/** Test hook: the events logged so far, oldest first. */
	public static List<Event> getEvents() {
		synchronized (sEvents) {
			return new ArrayList<Event>(sEvents);
		}
	}

	/** Test hook: forgets the logged events. */
	public static void clearEvents() {
		synchronized (sEvents) {
			sEvents.clear();
		}
	}
}
