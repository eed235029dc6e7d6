package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference to a throwable that equals any other WeakKey on the same throwable.
 */
public final class WeakKey extends WeakReference<Throwable> {
  private final int hash;

  public WeakKey(Throwable referent, ReferenceQueue<Throwable> queue) {
    super(referent, queue);
    hash = System.identityHashCode(referent);
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (other == null || other.getClass() != getClass()) {
      return false;
    }
    Throwable referent = get();
    return referent != null && referent == ((WeakKey) other).get();
  }
}
