package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jaltavia.android.ui.fragment.FavoriteFragment;

/**
 * The Enter key searches the favourites for the field's text; other keys go on to the field.
 */
public final class SearchKeyListener implements View.OnKeyListener {
  public final FavoriteFragment fragment;
  public final EditText field;

  public SearchKeyListener(FavoriteFragment fragment, EditText field) {
    this.fragment = fragment;
    this.field = field;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
      fragment.searchData(field.getText().toString());
      return true;
    }
    return false;
  }
}
