package unnamed;

import java.util.Map;

/**
 * A map entry that reads and writes through the wrapped entry.
 */
public final class EntryWrapper<K> implements Map.Entry<K, Object> {
  public final Map.Entry<K, Object> entry;

  public EntryWrapper(Map.Entry<K, Object> entry, Object unused) {
    this.entry = entry;
  }

  @Override
  public final K getKey() {
    return entry.getKey();
  }

  @Override
  public final Object getValue() {
    return entry.getValue();
  }

  @Override
  public final Object setValue(Object value) {
    return entry.setValue(value);
  }
}
