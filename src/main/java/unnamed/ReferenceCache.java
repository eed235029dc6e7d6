package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Suppressed throwables per throwable, held weakly: the keys of collected throwables turn up in
 * queue.
 */
public final class ReferenceCache {
  public final ReferenceQueue<Throwable> queue = new ReferenceQueue<>();
  public final ConcurrentMap<WeakKey, List<Throwable>> map = new ConcurrentHashMap<>();
}
