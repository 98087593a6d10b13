/*
 * Gives static access to three lazily created runners: a fixed-size pool for background work, a
 * two-thread scheduler for delayed background work, and a Handler on the main looper for posts to
 * the UI thread. Each public call creates its runner on first use.
 */
package uniform.custom.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

	/**
	 * On a 4-core device this is 4 * 2 + 1 = 9 threads.
	 */
	private static final int				CORE_POOL_SIZE	= Runtime.getRuntime().availableProcessors() * 2 + 1;
	private static final int				MAX_POOL_SIZE	= CORE_POOL_SIZE;

	private static Handler					mainHandler		= null;

	private static ExecutorService			executor		= null;
	private static ScheduledThreadPoolExecutor scheduler		= null;

	public static void execute(final Runnable r) {
		initExecutor();

		executor.execute(r);
	}

	public static void schedule(final long delay, final Runnable r) {
		initScheduler();

		// delay is in milliseconds.
		scheduler.schedule(r, delay, TimeUnit.MILLISECONDS);
	}

	public static void postDelayed(final Runnable pRunnable, final long pDelayInMillis) {
		initHandler();

		mainHandler.postDelayed(pRunnable, pDelayInMillis);
	}

	public static void post(final Runnable pRunnable) {
		initHandler();

		mainHandler.post(pRunnable);
	}

	public static void removeCallbacks(final Runnable pRunnable) {
		initHandler();

		mainHandler.removeCallbacks(pRunnable);
	}

	// -------------- 私有方法 --------------
	private static void initHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
	}

	private static synchronized void initExecutor() {
		if (executor == null) {
			// With an unbounded queue the pool never grows past its core size, so tasks beyond 9
			// busy threads wait in the queue, and the 60 s keep-alive would apply only above that
			// size.
			executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory());
		}
	}
	
	private static synchronized void initScheduler() {
		if (scheduler == null) {
			scheduler = new ScheduledThreadPoolExecutor(2);
		}
	}

}
