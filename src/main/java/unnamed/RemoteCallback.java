/*
 * Sends a RemoteRequest; dispatch may throw RemoteException.
 */
package unnamed;

import android.os.RemoteException;

public interface RemoteCallback {
    void dispatch(RemoteRequest request) throws RemoteException;
}
