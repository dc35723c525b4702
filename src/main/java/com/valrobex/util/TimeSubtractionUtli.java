/*
 * Parses an end date, then a daemon Timer computes the time left every second and hands it,
 * formatted, to a callback. setEndDate must come first; the first tick runs at once.
 */
package com.valrobex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls back once a second, off the UI thread, with the time left until the end date.
 */
public class TimeSubtractionUtli {

	public interface Callback {
		void run(String diffTime);
	}

	private Date endDate;
	private Timer timer;

	public void setEndDate(String date) {
		try {
			endDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
		} catch (ParseException e) {
			// An unparseable date becomes now, so the countdown shows 00:00:00 and stops at the
			// first tick.
			endDate = new Date();
		}
	}

	public void setCallbackListener(final Callback callback) {
		timer = new Timer(true);
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				long left = endDate.getTime() - System.currentTimeMillis();
				if (left <= 0) {
					timer.cancel();
					left = 0;
				}
				callback.run(format(left / 1000));
			}
		}, 0, 1000);
	}

	/** "1d 02:03:04", or "02:03:04" under a day */
	static String format(long seconds) {
		// 93784 seconds give 1d 02:03:04: 93784/3600 = 26, and 26 % 24 = 2 hours, the whole day
		// going to the prefix.
		String time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
		return seconds >= 86400 ? seconds / 86400 + "d " + time : time;
	}
}
