/*
 * Wraps a map-entry iterator: entries whose value is a zzbbx come back wrapped in an EntryWrapper,
 * others unchanged, while hasNext and remove pass straight through.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbbx;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator<K> implements Iterator {
	
  public Iterator<Map.Entry<K, Object>> delegate;

  public EntryIterator(Iterator<Map.Entry<K, Object>> delegate) {
    this.delegate = delegate;
  }

  @Override
  public final boolean hasNext() {
    return delegate.hasNext();
  }

  @Override
  public final Object next() {
    Map.Entry<K, Object> next = delegate.next();
    if (next.getValue() instanceof zzbbx) {
      return new EntryWrapper<>(next, null);
    }
    return next;
  }

  @Override
  public final void remove() {
    delegate.remove();
  }
  
}
