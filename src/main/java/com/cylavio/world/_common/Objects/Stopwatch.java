/*
 * Measures wall-clock milliseconds since construction or the last reset, and logs them verbosely
 * when App.enable_stopwatch_log is set.
 */
package com.cylavio.world._common.Objects;

import com.cylavio.world.App;

public class Stopwatch {
	public Stopwatch() {
		reset();
	}

	long startTime = 0;
	public long getEllapsedMilliseconds() {
		return System.currentTimeMillis() - startTime;
	}
	public void logTime(String actionName) {
		// Returns without logging when App.h is null.
		if(App.h == null) { return; }
		if(App.enable_stopwatch_log) {
			App.h.logVerbose("Stopwatch", "logTime", actionName + " - took " + getEllapsedMilliseconds() + " ms.");
		}
	}
	public void logTime(String category, String actionName) {
		logTime(category + "." + actionName);
	}

	public void reset() {
		startTime = System.currentTimeMillis();
	}
}
