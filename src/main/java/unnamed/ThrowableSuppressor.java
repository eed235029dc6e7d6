/*
 * Records suppressed throwables for each thrown throwable in a ReferenceCache whose keys are weak
 * references, so entries for collected throwables are purged on later calls.
 */
package unnamed;

import java.lang.ref.Reference;
import java.util.List;
import java.util.Vector;

public final class ThrowableSuppressor extends SuppressionBase {
	
  public final ReferenceCache suppressions = new ReferenceCache();

  @Override
  public final void addSuppressed(Throwable thrown, Throwable suppressed) {
	// The self check comes first, so null passed for both throwables throws
	// IllegalArgumentException, not NullPointerException.
	if (suppressed == thrown) {
      throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
	}
    if (suppressed == null) {
      throw new NullPointerException("The suppressed exception cannot be null.");
    }
    ReferenceCache cache = this.suppressions;
    // drop entries whose throwables have been garbage collected
    for (Reference reference = cache.queue.poll(); reference != null; reference = cache.queue.poll()) {
      cache.map.remove(reference);
    }
    WeakKey lookupKey = new WeakKey(thrown, null);
    List<Throwable> list = cache.map.get(lookupKey);
    if (list == null) {
      // If another caller stores a list first, putIfAbsent returns it and that list is used, so
      // both suppressions land in one list; Vector keeps add synchronized.
      list = new Vector<>(2);
      List<Throwable> existing = cache.map.putIfAbsent(new WeakKey(thrown, cache.queue), list);
      if (existing != null) {
        list = existing;
      }
    }
    list.add(suppressed);
  }
}
