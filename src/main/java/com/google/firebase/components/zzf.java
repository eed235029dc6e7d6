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
  public final List<Component<?>> a;
  public final Map<Class<?>, LazyProvider<?>> b;
  public final EventBus c;

  /**
   * Creates the container with the given components.
   *
   * @param registrars the component registrars.
   * @param components additional components to register.
   */
  public zzf(
      Executor defaultExecutor, Iterable<ComponentRegistrar> registrars, Component<?>... components) {
    b = new HashMap<>();
    c = new EventBus(defaultExecutor);

    List<Component<?>> components2 = new ArrayList<>();
    components2.add(Component.of(c, EventBus.class, Subscriber.class, Publisher.class));

    for (ComponentRegistrar registrar : registrars) {
      components2.addAll(registrar.getComponents());
    }
    for (Component<?> component : components) {
      components2.add(component);
    }

    Map<Class<?>, ComponentNode> components3 = new HashMap<>(components2.size());
    for (Component<?> component : components2) {
      ComponentNode node = new ComponentNode(component);
      for (Class<?> anInterface : component.zza()) {
        ComponentNode previous = components3.put(anInterface, node);
        if (previous != null) {
          throw new IllegalArgumentException(String.format("Multiple components provide %s.", anInterface));
        }
      }
    }
    for (ComponentNode node : components3.values()) {
      for (Dependency dependency : node.component.zzb()) {
        if (dependency.zzc()) {
          ComponentNode parent = components3.get(dependency.zza());
          if (parent != null) {
            node.dependencies.add(parent);
            parent.dependents.add(node);
          }
        }
      }
    }

    Set<ComponentNode> roots = new HashSet<>(components3.values());
    // Nodes that no other node depends on.
    Set<ComponentNode> unsatisfied = new HashSet<>();

    for (ComponentNode component : roots) {
      if (component.isRoot()) {
        unsatisfied.add(component);
      }
    }

    List<Component<?>> result = new ArrayList<>();
    while (!unsatisfied.isEmpty()) {
      ComponentNode current = unsatisfied.iterator().next();
      unsatisfied.remove(current);

      result.add(current.component);

      for (ComponentNode dependent : current.dependencies) {
        dependent.dependents.remove(current);
        if (dependent.isRoot()) {
          unsatisfied.add(dependent);
        }
      }
    }

    if (result.size() == components2.size()) {
      Collections.reverse(result);
      this.a = Collections.unmodifiableList(result);
    } else {
      // Find components that don't get instantiated due to a cyclic dependency.
      List<Component<?>> componentsInCycle = new ArrayList<>();
      for (ComponentNode entry : roots) {
        if (!entry.isRoot() && !entry.dependencies.isEmpty()) {
          componentsInCycle.add(entry.component);
        }
      }
      throw new DependencyCycleException(componentsInCycle);
    }

    for (Component<?> component : this.a) {
      LazyProvider<?> provider =
          new LazyProvider<>(component.zzc(), new ScopedContainer(component, this));
      for (Class<?> iface : component.zza()) {
        b.put(iface, provider);
      }
    }

    for (Component<?> component : this.a) {
      for (Dependency dependency : component.zzb()) {
        if (dependency.zzb() && !b.containsKey(dependency.zza())) {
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
    return (Provider<T>) b.get(anInterface);
  }

  /** Instantiates eager components, then delivers the events queued so far. */
  public final void zza(boolean sendEvents) {
    for (Component<?> component : a) {
      if (component.zze() || (component.zzf() && sendEvents)) {
        get(component.zza().iterator().next());
      }
    }
    EventBus bus = this.c;
    Queue pending = null;
    synchronized (bus) {
      if (bus.pendingEvents != null) {
        pending = bus.pendingEvents;
        bus.pendingEvents = null;
      }
    }
    if (pending != null) {
      for (Event event : (Queue<Event>) pending) {
        bus.publish(event);
      }
    }
  }
}
