/*
 * Callback invoked with no arguments through onComplete.
 */
package unnamed;

public interface OnCompleteListener {
	void onComplete();
}
