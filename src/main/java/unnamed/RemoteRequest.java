package unnamed;

/**
 * The request a RemoteCallback dispatches.
 */
public interface RemoteRequest {}
