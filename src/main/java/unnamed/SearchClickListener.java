/*
 * Click handler that reads the field's text at click time and passes it to the fragment's
 * searchData, as SearchKeyListener does for Enter.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.jaltavia.android.ui.fragment.FavoriteFragment;

/**
 * Searches the favourites for the field's text.
 */
public final class SearchClickListener implements View.OnClickListener {
  public final FavoriteFragment fragment;
  public final EditText field;

  public SearchClickListener(FavoriteFragment fragment, EditText field) {
    this.fragment = fragment;
    this.field = field;
  }

  @Override
  public final void onClick(View view) {
    fragment.searchData(field.getText().toString());
  }
}
