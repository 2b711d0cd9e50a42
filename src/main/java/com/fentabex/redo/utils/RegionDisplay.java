/*
 * Compound view that shows a region's name beside its country's flag. Each constructor goes
 * through init, which inflates the region_selector layout into this LinearLayout and binds its two
 * child views. setRegionWithCountry then sets the name and has Picasso load the flag image into
 * the image view asynchronously.
 */
package com.fentabex.redo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;
import com.fentabex.redo.model.RegionWithCountry;
import com.squareup.picasso.Picasso;

public class RegionDisplay extends LinearLayout {

    @BindView(R.id.regionTextView)
    TextView regionTextView;

    @BindView(R.id.flagImageView)
    ImageView flagImageView;

    public RegionDisplay(Context context) {
        super(context);
        init(null, 0);
    }

    public RegionDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RegionDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // attachToRoot is true, so the layout's children become children of this view, which is
        // why binding uses this as both target and source.
        LayoutInflater.from(getContext()).inflate(R.layout.region_selector, this, true);
        ButterKnife.bind(this, this);
    }

    /**
     * Both the region and the country must be non-null, or a NullPointerException is thrown.
     */
    public void setRegionWithCountry(RegionWithCountry regionWithCountry) {
        regionTextView.setText(regionWithCountry.getRegion().getName());

        // A newer Picasso load into the same ImageView replaces any pending one, so calling this
        // repeatedly leaves the latest flag.
        Picasso.with(getContext())
               .load(regionWithCountry.getCountry().getFlag_image_url())
               .into(flagImageView);
    }
}
