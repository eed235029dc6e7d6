/*
 * Creates the component from its factory and container on the first get call and returns that same
 * instance afterward, using double-checked locking on volatile fields.
 */
package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Provider;

public final class LazyProvider<T> implements Provider<T> {
  public static final Object UNINITIALIZED = new Object();
  public volatile Object value = UNINITIALIZED;
  public volatile Provider<T> provider;

  public LazyProvider(ComponentFactory<T> factory, ComponentContainer container) {
    provider = () -> factory.create(container);
  }

  @Override
  public final T get() {
    Object supplied = value;
    if (supplied == UNINITIALIZED) {
      synchronized (this) {
        supplied = value;
        if (supplied == UNINITIALIZED) {
          value = supplied = provider.get();
          // Dropping the provider releases this object's hold on the factory and container it
          // captured.
          provider = null;
        }
      }
    }
    @SuppressWarnings("unchecked")
    T result = (T) supplied;
    return result;
  }
}
