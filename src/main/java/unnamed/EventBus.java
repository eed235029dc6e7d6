package unnamed;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Events published before the container delivers them wait in pendingEvents. The container takes
 * the queue under this bus's lock, sets it to null and publishes each event again.
 */
public final class EventBus implements Subscriber, Publisher {
  public Queue<Event> pendingEvents = new ArrayDeque<>();

  public EventBus(Executor defaultExecutor) {}

  @Override
  public final void publish(Event event) {
    synchronized (this) {
      if (pendingEvents != null) {
        pendingEvents.add(event);
      }
    }
    // Once delivery has started there is nobody to hand the event to: nothing subscribes.
  }
}
