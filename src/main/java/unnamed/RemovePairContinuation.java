/*
 * When the task finishes, removes its key pair from the owner's pendingRequests under the owner's
 * lock and returns the same task, so later steps chain on the original result.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class RemovePairContinuation implements Continuation {
  public final ReferenceHolder owner;
  public final Pair key;

  public RemovePairContinuation(ReferenceHolder owner, Pair key) {
    this.owner = owner;
    this.key = key;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object then(Task task) {
    synchronized (owner) {
      owner.pendingRequests.remove(key);
      return task;
    }
  }
}
