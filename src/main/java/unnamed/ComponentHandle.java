package unnamed;

/**
 * A handle to a component of type T, as ComponentLookup returns it.
 */
public interface ComponentHandle<T> {}
