/*
 * Limits what a component's factory can look up to its declared dependencies. A lookup for a
 * declared interface goes to the wrapped container. Any other interface throws instead of giving
 * null. get() from ComponentContainerBase goes through getProvider, so it is limited the same way.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.zzf;
import com.google.firebase.inject.Provider;

/**
 * The container a component's factory sees: it hands out only what the component declares as its
 * dependencies.
 */
public final class ScopedContainer extends ComponentContainerBase {
  public final Component<?> component;
  public final zzf container;

  public ScopedContainer(Component<?> component, zzf container) {
    this.component = component;
    this.container = container;
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> anInterface) {
    for (Dependency dependency : component.zzb()) {
      // Compares classes by identity, so a subtype or supertype of a declared interface does not
      // match.
      if (dependency.zza() == anInterface) {
        return container.getProvider(anInterface);
      }
    }
    throw new IllegalArgumentException(
        String.format("%s is not a declared dependency of %s.", anInterface, component));
  }
}
