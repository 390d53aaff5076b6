/*
 * Runs Runnables either on the main thread through a Handler on the main Looper, or in the
 * background on scheduled executors chosen by an integer index. Executors are created the first
 * time their index is asked for and stored in static fields, so every caller that uses the same
 * index shares that executor. release() shuts down every executor that exists and clears its
 * field, so a later call with that index starts a new one. The same index must be passed to
 * removeMainTask as to runAtMain for the removal to find the task.
 */
package com.elnedex.store.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

	/**
	 * One executor per index, left null until first requested.
	 */
	private static ScheduledExecutorService mExecutor0 = null;
	private static ScheduledExecutorService mExecutor1 = null;
	private static ScheduledExecutorService mExecutor2 = null;
	private static ScheduledExecutorService mExecutor3 = null;
	private static ScheduledExecutorService mExecutor4 = null;
	private static ScheduledExecutorService mExecutor6 = null;

	private static ScheduledExecutorService mExecutorOther = null;
	private static ScheduledExecutorService mExecutorCheck = null;
	/**
	 * Bound to the main Looper, so posted tasks run on the UI thread whichever thread posts them.
	 */
	private static Handler mHandler0 = new Handler(Looper.getMainLooper());

	private static ScheduledExecutorService getScheduledExecutorService(
			int executorIndex) {

		ScheduledExecutorService mExecutor = null;
		// Indexes 0 to 4, 6 and 7 each get one thread, so tasks sent to the same index run one at
		// a time in the order they were sent. Index 5 has two threads, so its tasks can overlap.
		// Any other index returns null.
		switch (executorIndex) {
		case 0:
			if (mExecutor0 == null) {
				mExecutor0 = Executors.newSingleThreadScheduledExecutor();
			}
			mExecutor = mExecutor0;
			break;
		case 1:
			if (mExecutor1 == null) {
				mExecutor1 = Executors.newSingleThreadScheduledExecutor();
			}
			mExecutor = mExecutor1;
			break;
		case 2:
			if (mExecutor2 == null) {
				mExecutor2 = Executors.newSingleThreadScheduledExecutor();
			}
			mExecutor = mExecutor2;
			break;
		case 3:
			if (mExecutor3 == null) {
				mExecutor3 = Executors.newSingleThreadScheduledExecutor();
			}
			mExecutor = mExecutor3;
			break;
		case 4:
			if (mExecutor4 == null) {
				mExecutor4 = Executors.newSingleThreadScheduledExecutor();
			}
			mExecutor = mExecutor4;
			break;
		case 5:
			if (mExecutorOther == null) {
				mExecutorOther = Executors.newScheduledThreadPool(2);
			}
			mExecutor = mExecutorOther;
			break;
		case 6:
			if (mExecutor6 == null) {
				mExecutor6 = Executors.newSingleThreadScheduledExecutor();
			}
			mExecutor = mExecutor6;
			break;
		case 7:
			if (mExecutorCheck == null) {
				mExecutorCheck = Executors.newSingleThreadScheduledExecutor();
			}
			mExecutor = mExecutorCheck;
			break;
		}

		return mExecutor;
	}

	private static Handler getHandler(int handlerIndex) {

		Handler mHandler = null;
		// Only index 0 maps to a handler; every other index gives null.
		switch (handlerIndex) {
		case 0:
			mHandler = mHandler0;
			break;
		}

		return mHandler;
	}

	public static boolean runAtMain(Runnable task, int handlerIndex) {// 0-handler0
		return getHandler(handlerIndex).post(task);
	}

	public static boolean runAtMain(Runnable task, long delayMillis,
			int handlerIndex) {
		return getHandler(handlerIndex).postDelayed(task, delayMillis);
	}

	public static void removeMainTask(Runnable task, int handlerIndex) {
		getHandler(handlerIndex).removeCallbacks(task);
	}

	public static void runAtBg(Runnable task, int executorIndex) {
		ScheduledExecutorService mExecutor = getScheduledExecutorService(executorIndex);

		Logcat.d("threadutil",
				">>>>>>mExecutor=" + mExecutor + ";task=" + task
						+ ";executorIndex=" + executorIndex);

		// With an unknown index the executor is null and the task is dropped without error; only
		// the log line above shows it.
		if (mExecutor != null) {
			mExecutor.execute(task);
		}
	}

	public static Future<?> runAtBgWithFixedDelay(Runnable task, long delay,
			long period, int executorIndex) {
		Future<?> future = null;
		ScheduledExecutorService mExecutor = getScheduledExecutorService(executorIndex);
		// The wait is measured from the end of one run to the start of the next: with delay 1000
		// and period 5000, a run that takes 2000 ms starts the next one 7000 ms after its own
		// start. The future is null if the index has no executor.
		if (mExecutor != null) {
			future = mExecutor.scheduleWithFixedDelay(task, delay, period,
					TimeUnit.MILLISECONDS);
		}
		return future;
	}

	public static Future<?> runAtBgAtFixedRate(Runnable task, long delay,
			long period, int executorIndex) {
		Future<?> future = null;
		ScheduledExecutorService mExecutor = getScheduledExecutorService(executorIndex);
		if (mExecutor != null) {
			// Runs are timed from start to start: with delay 1000 and period 5000 they start at
			// 1000, 6000, 11000 and so on. Runs that overrun are delayed, never run at the same
			// time.
			future = mExecutor.scheduleAtFixedRate(task, delay, period,
					TimeUnit.MILLISECONDS);
		}
		return future;
	}

	public static Future<?> runAtBg(Runnable task, long delayMillis,
			int executorIndex) {
		Future<?> future = null;
		ScheduledExecutorService mExecutor = getScheduledExecutorService(executorIndex);
		if (mExecutor != null) {
			future = mExecutor.schedule(task, delayMillis,
					TimeUnit.MILLISECONDS);
		}
		return future;
	}

	/**
	 * shutdown() refuses new tasks and returns without waiting. Under the executor's default
	 * policy, already queued one-shot tasks still run and periodic tasks stop. Futures returned
	 * earlier stay tied to the old executor.
	 */
	public static void release() {
		if (mExecutor0 != null) {
			mExecutor0.shutdown();
			mExecutor0 = null;
		}
		if (mExecutor1 != null) {
			mExecutor1.shutdown();
			mExecutor1 = null;
		}
		if (mExecutor2 != null) {
			mExecutor2.shutdown();
			mExecutor2 = null;
		}
		if (mExecutor3 != null) {
			mExecutor3.shutdown();
			mExecutor3 = null;
		}
		if (mExecutor4 != null) {
			mExecutor4.shutdown();
			mExecutor4 = null;
		}
		if (mExecutor6 != null) {
			mExecutor6.shutdown();
			mExecutor6 = null;
		}
		if (mExecutorOther != null) {
			mExecutorOther.shutdown();
			mExecutorOther = null;
		}
		if (mExecutorCheck != null) {
			mExecutorCheck.shutdown();
			mExecutorCheck = null;
		}
	}

	public static PowerManager.WakeLock getLock(Context context, boolean isKeepScreenOn) {
		PowerManager manager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// Each call creates a new, unacquired lock that the caller must acquire and release. true
		// keeps the screen on (full lock); false keeps only the CPU awake (partial lock).
		return manager.newWakeLock(isKeepScreenOn ? PowerManager.FULL_WAKE_LOCK
				: PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
	}
}
