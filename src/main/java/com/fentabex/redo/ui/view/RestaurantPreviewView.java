/*
 * Base layout for a compact restaurant card showing a photo, name, zone and primary cuisine. Each
 * constructor forwards to the abstract init. Nothing here fills the @Inject and @BindView fields,
 * so init in a subclass must get them filled before setBasicRestaurantInfo runs.
 * setBasicRestaurantInfo stores the restaurant and writes it into those views. getRestaurantId and
 * getRestaurantName read through that stored restaurant, so they throw a NullPointerException if
 * called before it is set.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.api.response.RestaurantCuisine;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.model.Photo;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.location.LocationUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class RestaurantPreviewView extends RelativeLayout {


    @Inject
    ConfigurationsService.Response config;
    @Inject
    DeviceUtils deviceUtils;
    @Inject
    Picasso picasso;
    @Inject
    LocationUtils locationUtils;
    @BindView(R.id.restaurantPhoto)
    ImageView restaurantPhoto;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.zone)
    TextView zone;
    @BindView(R.id.cuisine)
    TextView cuisine;
    private GraphQLRestaurant restaurant;

    public GraphQLRestaurant getRestaurant() {
        return restaurant;
    }

    public RestaurantPreviewView(Context context) {
        super(context);
        // init runs inside this class's constructor, before any subclass field initializers have
        // run.
        init(context, null, 0);
    }

    public RestaurantPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RestaurantPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    protected abstract void init(Context context, AttributeSet attrs, int defStyleAttr);

    public String getRestaurantId() {
        return getRestaurant().getId();
    }

    public String getRestaurantName() {
        return getRestaurant().getName();
    }

    protected void setBasicRestaurantInfo(GraphQLRestaurant restaurant, ActionListener actionListener) {
        this.restaurant = restaurant;
        // The try covers only the photo, so a failure there is logged and the text fields below
        // are still filled.
        try{
            Photo photo = restaurant.getPrimaryPhoto();
            // deviceUtils builds the square image request from the photo and the photo config, and
            // the photo's getMainColor result is passed as Picasso's placeholder.
            picasso.load(deviceUtils.loadSquare(photo, config.getMapiPhotoConfig()))
                    .placeholder(photo.getMainColor())
                    .into(restaurantPhoto);
        }catch(Exception e){
            Timber.w(e, "Unable to load photo");
        }
        // Exceptions from here on are not caught and reach the caller.
        title.setText(restaurant.getName());
        zone.setText(restaurant.getZone().getName());
        // The list always holds exactly one entry, which may be null, and a null primary cuisine
        // leaves the cuisine text empty.
        List<RestaurantCuisine> cuisines = new ArrayList<>(Collections.singleton(restaurant.getPrimaryCuisine()));
        cuisine.setText(cuisines != null && cuisines.size() > 0 && cuisines.get(0) != null ? cuisines.get(0).getName() : "");
    }
}
