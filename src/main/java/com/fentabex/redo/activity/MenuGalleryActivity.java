/*
 * Shows a menu's photos as a swipeable, zoomable gallery with a "current / total" page counter and
 * an optional block of terms text. Callers build the launch Intent with one of the newInstance
 * overloads, which pack the photo list and terms list into extras. onCreate reads them back into
 * the photos and terms fields, and initializeGallery then wires the pager adapter and page
 * listener to those same lists. The inner adapter creates one TouchImageView per page and has
 * Picasso load each photo's full-size image into it. The activity is the listener for both the
 * image views and the single-action state view, and it closes itself on their action or on the
 * back button.
 */
package com.fentabex.redo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.fentabex.redo.R;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.Menu;
import com.fentabex.redo.model.Photo;
import com.fentabex.redo.ui.view.ExtendedViewPager;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.ui.view.TouchImageView;
import com.fentabex.redo.widget.SingleActionStateView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MenuGalleryActivity extends BaseActivity implements TouchImageView.TouchImageViewListener, SingleActionStateView.SingleActionStateListener {

  /**
   * Extra keys, also used as keys in the saved instance state bundle.
   */
  public static final String PHOTOS = "PHOTOS";
  public static final String TERMS = "TERMS";

  @BindView(R.id.extendedViewPager) ExtendedViewPager extendedViewPager;
  @BindView(R.id.pageNumber) TextView pageNumber;
  @BindView(R.id.disclaimer) TextView disclaimer;
  @BindView(R.id.terms) TextView termsTextView;
  @BindView(R.id.specialMenu) FontTextView specialMenu;

  @Inject ConfigurationsService.Response config;
  @Inject Picasso picasso;

  private ArrayList<Photo> photos;
  private ArrayList<String> terms;

  /**
   * A Benefit supplies both the menu and its terms, so the gallery shows the terms block.
   */
  public static Intent newInstance(Context context, Benefit benefit) {
    return newInstance(context, benefit.getMenu(), benefit.getTerms());
  }

  /**
   * Passes null terms, which the three-argument overload turns into an empty list.
   */
  public static Intent newInstance(Context context, Menu menu) {
    return newInstance(context, menu, null);
  }

  public static Intent newInstance(Context context, Menu menu, List<String> terms) {
    Intent intent = new Intent(context, MenuGalleryActivity.class);
    Bundle extras = new Bundle();

    // Copies into ArrayLists because Bundle stores a String list only as an ArrayList, and the
    // photo list goes in as a Serializable. The ArrayList constructor throws on a null photo
    // collection, so the menu must have photos set.
    ArrayList<Photo> arrayListPhotos = new ArrayList<>(menu.getPhotos());
    ArrayList<String> arrayListTerms = (terms != null) ? new ArrayList<>(terms) : new ArrayList<String>();

    extras.putSerializable(PHOTOS, arrayListPhotos);
    extras.putStringArrayList(TERMS, arrayListTerms);

    intent.putExtras(extras);
    return intent;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.MenuGalleryActivity");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_menu_gallery);
    bind();

    // If the extras are missing or fail to cast, photos and terms keep their previous values and
    // the failure is only logged.
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      try {
        photos = (ArrayList<Photo>) extras.getSerializable(PHOTOS);
        terms = extras.getStringArrayList(TERMS);
      } catch (Exception e) {
        Timber.w(e, "Couldn't parse extras at Gallery.");
      }
    }

    initializeGallery();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putSerializable(PHOTOS, photos);
    outState.putStringArrayList(TERMS, terms);
  }

  @Override public void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.MenuGalleryActivity");
    super.onResume();
  }

  @Override protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.MenuGalleryActivity");
    super.onStart();
  }

  @Override public void zoomingPhoto() {
  }

  @Override public void onAction() {
    finish();
  }

  @OnClick(R.id.back_button) void backButtonClick() {
    finish();
  }

  private void initializeGallery() {
    extendedViewPager.setAdapter(new TouchImageAdapter());
    extendedViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      // The pager reports zero-based positions, while the counter is one-based. For example,
      // swiping to position 2 of 5 shows "3 / 5".
      @Override public void onPageSelected(int position) {
        loadPageNumber(position + 1);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });

    // The counter starts at the first photo, or at "0 / 0" when there are none.
    loadPageNumber(photos.isEmpty() ? 0 : 1);

    // The terms view keeps its layout text unless at least one term exists. Multiple terms are
    // shown one per line.
    if (terms != null && terms.size() > 0) {
      termsTextView.setText(TextUtils.join("\n", terms));
    }
  }

  private void loadPageNumber(int selectedPage) {
    pageNumber.setText(String.format("%d / %d", selectedPage, photos.size()));
  }

  public class TouchImageAdapter extends PagerAdapter {

    /**
     * Returns zero pages while photos is null.
     */
    @Override public int getCount() {
      return photos != null ? photos.size() : 0;
    }

    @Override public View instantiateItem(ViewGroup container, int position) {
      // Passing the activity makes it the listener for zoom events on this page.
      TouchImageView img = new TouchImageView(container.getContext(), MenuGalleryActivity.this);

      Photo photo = photos.get(position);

      // A failed image load is only logged. The empty view is still added, so the page count and
      // positions stay aligned with photos.
      try {
        picasso.load(photo.getFullSize(config.getMapiPhotoConfig())).into(img);
      } catch (Exception e) {
        Timber.w(e, "Unable to load photo");
      }
      container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // The page key is the view itself, so isViewFromObject and destroyItem can use it directly.
      return img;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }
  }
}
