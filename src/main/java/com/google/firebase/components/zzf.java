/*
 * Builds a dependency container. It gathers an EventBus component, every registrar's components
 * and the extra components, then indexes them by each class their zza() yields. Nodes are linked
 * along dependencies whose zzc() is true and ordered so each component follows those it depends
 * on. Each component then gets one LazyProvider, shared by all its classes, which getProvider
 * hands out. The constructor throws on duplicate classes, on cycles and on unmet dependencies
 * whose zzb() is true; zza(boolean) later requests selected components and flushes the EventBus's
 * queued events.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;

import unnamed.ComponentContainerBase;
import unnamed.ComponentNode;
import unnamed.EventBus;
import unnamed.LazyProvider;
import unnamed.ScopedContainer;

public final class zzf extends ComponentContainerBase {
  public final List<Component<?>> sortedComponents;
  public final Map<Class<?>, LazyProvider<?>> providers;
  public final EventBus eventBus;

  /**
   * Creates the container with the given components.
   *
   * @param registrars the component registrars.
   * @param components additional components to register.
   */
  public zzf(
      Executor defaultExecutor, Iterable<ComponentRegistrar> registrars, Component<?>... components) {
    providers = new HashMap<>();
    eventBus = new EventBus(defaultExecutor);

    List<Component<?>> allComponents = new ArrayList<>();
    // The bus is registered as an ordinary component, so other components can depend on EventBus,
    // Subscriber or Publisher like any other class.
    allComponents.add(Component.of(eventBus, EventBus.class, Subscriber.class, Publisher.class));

    for (ComponentRegistrar registrar : registrars) {
      allComponents.addAll(registrar.getComponents());
    }
    for (Component<?> component : components) {
      allComponents.add(component);
    }

    Map<Class<?>, ComponentNode> nodesByInterface = new HashMap<>(allComponents.size());
    for (Component<?> component : allComponents) {
      ComponentNode node = new ComponentNode(component);
      for (Class<?> anInterface : component.zza()) {
        // Two components yielding the same class would make lookups ambiguous, so the second one
        // makes construction fail.
        ComponentNode previous = nodesByInterface.put(anInterface, node);
        if (previous != null) {
          throw new IllegalArgumentException(String.format("Multiple components provide %s.", anInterface));
        }
      }
    }
    // Dependencies with zzc() false add no edge, so they affect neither ordering nor cycle
    // detection. A class no component yields is skipped here; the check after the providers are
    // built reports it when zzb() is true.
    for (ComponentNode node : nodesByInterface.values()) {
      for (Dependency dependency : node.component.zzb()) {
        if (dependency.zzc()) {
          ComponentNode parent = nodesByInterface.get(dependency.zza());
          if (parent != null) {
            node.dependencies.add(parent);
            parent.dependents.add(node);
          }
        }
      }
    }

    Set<ComponentNode> nodes = new HashSet<>(nodesByInterface.values());
    // Nodes that no other node depends on.
    Set<ComponentNode> roots = new HashSet<>();

    for (ComponentNode node : nodes) {
      if (node.isRoot()) {
        roots.add(node);
      }
    }

    List<Component<?>> result = new ArrayList<>();
    // A node enters roots once its last dependent has been emitted, so result lists dependents
    // before their dependencies. For A depending on B, A is the only root, and emitting A frees B,
    // giving [A, B].
    while (!roots.isEmpty()) {
      ComponentNode current = roots.iterator().next();
      roots.remove(current);

      result.add(current.component);

      for (ComponentNode dependency : current.dependencies) {
        dependency.dependents.remove(current);
        if (dependency.isRoot()) {
          roots.add(dependency);
        }
      }
    }

    // Nodes in a cycle never lose all their dependents, so the list comes up short; otherwise
    // reversing [A, B] gives [B, A], with dependencies first.
    if (result.size() == allComponents.size()) {
      Collections.reverse(result);
      this.sortedComponents = Collections.unmodifiableList(result);
    } else {
      // Find components that don't get instantiated due to a cyclic dependency.
      List<Component<?>> componentsInCycle = new ArrayList<>();
      for (ComponentNode node : nodes) {
        if (!node.isRoot() && !node.dependencies.isEmpty()) {
          componentsInCycle.add(node.component);
        }
      }
      throw new DependencyCycleException(componentsInCycle);
    }

    // Providers are created in dependency order, one per component, and each is stored under every
    // class that component yields, so those classes share one LazyProvider.
    for (Component<?> component : sortedComponents) {
      LazyProvider<?> provider =
          new LazyProvider<>(component.zzc(), new ScopedContainer(component, this));
      for (Class<?> iface : component.zza()) {
        providers.put(iface, provider);
      }
    }

    // Runs only after every provider exists, so a dependency counts as missing only when no
    // component at all supplies its class.
    for (Component<?> component : sortedComponents) {
      for (Dependency dependency : component.zzb()) {
        if (dependency.zzb() && !providers.containsKey(dependency.zza())) {
          throw new MissingDependencyException(
              String.format(
                  "Unsatisfied dependency for component %s: %s", component, dependency.zza()));
        }
      }
    }
  }

  @Override
  public <T> Provider<T> getProvider(Class<T> anInterface) {
    Preconditions.checkNotNull(anInterface, "Null interface requested.");
    // Returns null for a class nobody registered; the cast is unchecked and relies on the map
    // pairing each class with its own component's provider.
    return (Provider<T>) providers.get(anInterface);
  }

  /** Instantiates eager components, then delivers the events queued so far. */
  public final void zza(boolean sendEvents) {
    // Walks in dependency order, so a requested component's dependencies come earlier in the walk.
    // zze() alone selects a component, while zzf() selects it only when sendEvents is true; the
    // instance is requested through the first class of zza().
    for (Component<?> component : sortedComponents) {
      if (component.zze() || (component.zzf() && sendEvents)) {
        get(component.zza().iterator().next());
      }
    }
    Queue<Event> pending = null;
    // The queue is taken and the field cleared while holding the bus's monitor, so concurrent
    // callers cannot both take the same batch; publishing happens after the lock is released.
    synchronized (eventBus) {
      if (eventBus.pendingEvents != null) {
        pending = eventBus.pendingEvents;
        eventBus.pendingEvents = null;
      }
    }
    if (pending != null) {
      for (Event event : pending) {
        eventBus.publish(event);
      }
    }
  }
}
