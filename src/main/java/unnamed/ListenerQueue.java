/*
 * Holds runnables back until the first flush: before that each is queued to go to its own
 * executor, and afterward runWhenReady submits at once. Only the first flush drains the queue;
 * later calls return immediately.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzadh;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@zzadh
public final class ListenerQueue {
	
    public final Object lock = new Object();
    public final List<Runnable> pending = new ArrayList<Runnable>();
    public boolean ready = false;

    public final void runWhenReady(Runnable runnable, Executor executor) {
        synchronized (lock) {
            if (ready) {
                executor.execute(runnable);
            } else {
                pending.add(
                		() -> executor.execute(runnable));
            }
        }
    }

    public final void flush() {
        List<Runnable> localPending = new ArrayList<Runnable>();
        synchronized (lock) {
            if (ready) {
                return;
            }
            localPending.addAll(pending);
            pending.clear();
            ready = true;
        }
        // Queued runnables are submitted outside the lock, so a runWhenReady call arriving just
        // after ready is set may reach its executor before earlier queued ones.
        for (Runnable runnable : localPending) {
            runnable.run();
        }
    }
    
}
