package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.ui.fragment.FavoriteFragment;

/**
 * A tapped favourite fills the inquiry tab with its customer code, as its Check bill button does.
 */
public final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
  public final FavoriteFragment fragment;

  public FavoriteItemClickListener(FavoriteFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    CustomerDataModel model = (CustomerDataModel) parent.getItemAtPosition(position);
    fragment.homeActivity.setInquiryText(model.getCustomerCode());
  }
}
