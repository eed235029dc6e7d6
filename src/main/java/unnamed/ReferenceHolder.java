package unnamed;

import android.util.Pair;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests still running, by key. Guard the map by synchronizing on this holder.
 */
public final class ReferenceHolder {
  public final Map<Pair<?, ?>, Task<?>> pendingRequests = new HashMap<>();
}
