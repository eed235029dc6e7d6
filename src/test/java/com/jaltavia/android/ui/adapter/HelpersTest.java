package com.jaltavia.android.ui.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltavia.android.AppTestBase;
import com.jaltavia.android.R;
import com.jaltavia.android.dao.CustomerDataDAO;
import com.jaltavia.android.model.CustomerDataModel;
import com.jaltavia.android.ui.fragment.FavoriteFragment;
import com.jaltavia.android.ui.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTestBase {

    private static int shownRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void iconLoaderShowsBlankThenServedImageAndCachesIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        answers.put("/icon.png", new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        String host = "http://127.0.0.1:" + server.getPort(), url = host + "/icon.png", missing = host + "/none.png";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DashboardIconLoader loader = new DashboardIconLoader(activity);
        ImageView view = new ImageView(activity), failed = new ImageView(activity);
        loader.DisplayImage(url, activity, view);
        loader.DisplayImage(missing, activity, failed);
        assertEquals(R.drawable.blank, shownRes(view));
        waitFor(() -> loader.queue.stack.isEmpty() && loader.photoLoaderThread.getState() == Thread.State.WAITING);
        idle();
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertSame(loader.cache.get(url), bitmap);
        assertEquals(8, bitmap.getWidth());
        assertTrue(new File(loader.cacheDir, String.valueOf(url.hashCode())).exists());
        assertEquals(R.drawable.blank, shownRes(failed));
        // A failed download is not remembered: once the image is there, the next call fetches it.
        answers.put("/none.png", new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        loader.DisplayImage(missing, activity, failed);
        waitFor(() -> shownRes(failed) != R.drawable.blank);
        assertSame(loader.cache.get(missing), ((BitmapDrawable) failed.getDrawable()).getBitmap());
        loader.stopThread();

        // A new loader finds the file and shows it at once, without a download.
        DashboardIconLoader again = new DashboardIconLoader(activity);
        ImageView next = new ImageView(activity);
        again.DisplayImage(url, activity, next);
        assertNotNull(((BitmapDrawable) next.getDrawable()).getBitmap());
        assertEquals(Thread.State.NEW, again.photoLoaderThread.getState());
    }

    @Test
    public void autoCompleteFindsCustomerCodesByKeyword() throws Exception {
        for (String code : new String[]{"512345678901", "512399999999", "600000000001"}) {
            CustomerDataModel c = new CustomerDataModel();
            c.setCustomerCode(code);
            c.setCustomerName("N" + code);
            CustomerDataDAO.insert(c);
        }
        CustomerAutoCompleteAdapter adapter = new CustomerAutoCompleteAdapter(app, 0, android.R.layout.simple_list_item_1);
        boolean[] invalidated = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onInvalidated() {
                invalidated[0] = true;
            }
        });
        adapter.getFilter().filter("5123");
        waitFor(() -> adapter.customerCodes != null && adapter.getCount() == 2);
        assertEquals(Arrays.asList("512345678901", "512399999999"),
                Arrays.asList(adapter.getItem(0), adapter.getItem(1)));
        // On a phone filtering runs on a worker thread: the list shown changes only when the
        // results are published on the main thread.
        Method perform = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        perform.setAccessible(true);
        perform.invoke(adapter.getFilter(), "9");
        assertEquals(2, adapter.getCount());
        adapter.getFilter().filter("9");
        waitFor(() -> invalidated[0]);
        assertEquals(0, adapter.getCount());
    }

    @Test
    public void spinnerRowsUseFontSizeAndPagerHasTwoFixedPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CustomSpinnerAdapter spinner = new CustomSpinnerAdapter(activity, Arrays.asList("Jan", "Feb"));
        TextView row = (TextView) spinner.getView(1, null, null);
        assertEquals("Feb", row.getText().toString());
        assertEquals(14f, row.getTextSize(), 0.01f);

        HomeFragmentPageAdapter pages = new HomeFragmentPageAdapter(activity, activity.getSupportFragmentManager());
        assertEquals(2, pages.getCount());
        assertTrue(pages.getItem(0) instanceof HomeFragment);
        assertSame(pages.getItem(0), pages.getItem(0));
        assertTrue(pages.getItem(1) instanceof FavoriteFragment);
        assertSame(pages.getItem(1), pages.getItem(3));
        assertEquals(activity.getString(R.string.bill_inquiry), pages.getPageTitle(0));
        assertEquals(activity.getString(R.string.favorites), pages.getPageTitle(1));
        assertEquals(PagerAdapter.POSITION_NONE, pages.getItemPosition(pages.getItem(0)));
    }
}
