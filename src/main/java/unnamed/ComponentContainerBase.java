package unnamed;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;

/**
 * A container that gives an instance through the provider registered for its interface, or null
 * when there is none.
 */
public abstract class ComponentContainerBase implements ComponentContainer {
  public abstract <T> Provider<T> getProvider(Class<T> anInterface);

  @Override
  public <T> T get(Class<T> anInterface) {
    Provider<T> provider = getProvider(anInterface);
    return provider == null ? null : provider.get();
  }
}
