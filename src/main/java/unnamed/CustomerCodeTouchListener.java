package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jaltavia.android.ui.fragment.HomeFragment;

/**
 * Consumes every touch on the customer code field, so no keyboard opens: the code is entered
 * with the fragment's digit keys.
 */
public final class CustomerCodeTouchListener implements View.OnTouchListener {
  public final HomeFragment fragment;

  public CustomerCodeTouchListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    return true;
  }
}
