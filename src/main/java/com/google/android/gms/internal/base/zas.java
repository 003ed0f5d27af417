/*
 * Builds fixed-size executor services whose idle threads shut down after sixty seconds.
 */
package com.google.android.gms.internal.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class zas implements zaq {
	public zas(zar parent) {
	}

	@Override // com.google.android.gms.internal.base.zaq
	public final ExecutorService a(int poolSize, ThreadFactory threadFactory, int option) {
		// Core and maximum size are equal and the queue is unbounded, so the pool never grows past
		// poolSize and extra tasks wait in the queue.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
		threadPoolExecutor.allowCoreThreadTimeOut(true);
		// The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize or
		// reconfigure the returned pool.
		return Executors.unconfigurableExecutorService(threadPoolExecutor);
	}

	@Override // com.google.android.gms.internal.base.zaq
	public final ExecutorService b(int poolSize, int option) {
		// Returns a four-thread pool with the default thread factory, whatever arguments are
		// passed.
		return a(4, Executors.defaultThreadFactory(), 2);
	}

	@Override // com.google.android.gms.internal.base.zaq
	public final ExecutorService c(ThreadFactory threadFactory, int option) {
		// Returns a single-thread pool that uses the caller's thread factory.
		return a(1, threadFactory, 1);
	}

	public zas() {
	}
}
