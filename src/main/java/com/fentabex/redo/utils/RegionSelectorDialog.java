/*
 * Lets the user pick a region from a list grouped under sticky country headers, then reports the
 * choice. onAttach injects dependencies, registers on the bus and tracks the screen, and
 * onCreateView reads the region list from the current configuration and attaches an inner adapter
 * that reads that same list field for rows and headers. Tapping a row selects its region, while
 * tapping a header selects the country's region only when the country has exactly one, and
 * otherwise shows a hint toast. A selection posts two bus events, notifies the listener and
 * dismisses the dialog.
 */
package com.fentabex.redo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.controller.event.OnSelectedRegion;
import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.model.Country;
import com.fentabex.redo.model.Region;
import com.fentabex.redo.model.RegionWithCountry;
import com.fentabex.redo.trackers.TrackingUtils;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.List;

import javax.inject.Inject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

public class RegionSelectorDialog
        extends AppCompatDialogFragment
        implements AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener {

    public static final String REGION_SELECTOR_NAME = "RegionSelector";
    public static final String CONFIG = "config";

    @BindView(R.id.regionSelectorListView)
    StickyListHeadersListView regionSelectorListView;

    @Inject
    TrackingUtils trackingUtils;

    @Inject
    ConfigManager configManager;

    @Inject
    Bus bus;

    @Inject
    Picasso picasso;

    /**
     * Optional: when null, selection still posts bus events and dismisses.
     */
    private RegionSelectorDialogListener listener;

    /**
     * Shared by the click handlers and the adapter, with row positions indexing it directly.
     * Headers group consecutive rows that share a header id, so a country's regions must be
     * adjacent here to appear under one header.
     */
    private List<RegionWithCountry> regionsWithCountries;
    private Unbinder unbinder;
    /**
     * Kept so the next tap can cancel a hint toast that is still visible.
     */
    private Toast previousToast;
    private Adapter adapter;

    public static RegionSelectorDialog newInstance() {
        return new RegionSelectorDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_region_selection, container, false);
        // The unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        getDialog().setTitle(getString(R.string.select_a_region_title));

        // Read after binding and before the adapter exists, since the adapter reads this field for
        // every row.
        regionsWithCountries = configManager.getConfig().getRegionsWithCountry();

        adapter = new Adapter(getActivity());
        regionSelectorListView.setAdapter(adapter);
        regionSelectorListView.setOnItemClickListener(this);
        regionSelectorListView.setOnHeaderClickListener(this);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here, before onCreateView, so configManager is ready when the list is
        // built; this registration is undone in onDetach.
        RedoApplication.get(context).inject(this);
        bus.register(this);
        trackingUtils.trackView(REGION_SELECTOR_NAME);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        bus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        // Views are released before super tears the view down.
        unbinder.unbind();
        super.onDestroyView();
    }

    public void setListener(RegionSelectorDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        dismissPreviousToastIfExists();

        // position is used directly as the index into regionsWithCountries.
        selectRegion(regionsWithCountries.get(position));
    }

    private void selectRegion(RegionWithCountry regionWithCountry) {
        // Posts this class's OnSelectRegion and then OnSelectedRegion, both carrying the same
        // object. The listener is then told, and dismiss comes last, so the listener's onSuccess
        // runs before its onDismiss.
        bus.post(new OnSelectRegion(regionWithCountry));

        bus.post(new OnSelectedRegion(regionWithCountry));
        if (listener != null) {
            listener.onSuccess(regionWithCountry);
        }
        dismiss();
    }

    private void dismissPreviousToastIfExists() {
        if (previousToast != null) {
            previousToast.cancel();
            previousToast = null;
        }
    }

    /**
     * The adapter is created in onCreateView, so this must not be called before that has run.
     */
    public void updateRegionWithCurrentConfig() {
        regionsWithCountries = configManager.getConfig().getRegionsWithCountry();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs on every dismissal, including one that follows a selection.
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    @Override
    public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
        try {
            dismissPreviousToastIfExists();

            // The tapped header belongs to the row at itemPosition, and that row's country code
            // identifies the group. For example, with rows A1, A2 for country A and B1 for B,
            // tapping B's header filters to [B1] and selects it, while tapping A's header finds
            // two rows and shows the toast.
            String countryCode
                    = regionsWithCountries.get(itemPosition).getCountry().getCode();
            // The filter scans the whole list, so a country's regions are counted even when they
            // are not adjacent.
            List<RegionWithCountry> foundRegions = CollectionsUtils.filter(regionsWithCountries,
                                                          regionWithCountry
                                                                  -> regionWithCountry.getCountry()
                                                                                      .getCode()
                                                                                      .equals(countryCode));
            if (foundRegions.size() == 1) {
                selectRegion(foundRegions.get(0));
            } else {
                previousToast = Toast.makeText(
                        getActivity(),
                        getActivity().getString(R.string.please_select_a_region_instead_of_a_country),
                        Toast.LENGTH_LONG);
                previousToast.show();
            }
        } catch (Exception e) {
            // Any exception from the list data is logged as a warning, and the tap then has no
            // further effect.
            Timber.w(e, "Error infering region.");
        }
    }

    @Override
    public int getTheme() {
        return R.style.FixedDialog;
    }

    /**
     * Bus event carrying the chosen region, posted just before OnSelectedRegion.
     */
    public static class OnSelectRegion {

        private final RegionWithCountry regionWithCountry;

        public OnSelectRegion(RegionWithCountry regionWithCountry) {
            this.regionWithCountry = regionWithCountry;
        }

        public RegionWithCountry getRegionWithCountry() {
            return regionWithCountry;
        }
    }

    public interface RegionSelectorDialogListener {

        void onSuccess(RegionWithCountry regionWithCountry);

        void onDismiss(RegionSelectorDialog dialog);
    }

    /**
     * Non-static inner class that reads the dialog's regionsWithCountries and picasso directly, so
     * it sees the list replaced by updateRegionWithCurrentConfig.
     */
    class Adapter
            extends BaseAdapter
            implements
            StickyListHeadersAdapter {

        private final Context context;

        public Adapter(Context context) {
            this.context = context;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            CountryViewHolder holder;
            // A header view is inflated only when no recycled one is offered; its holder is stored
            // as the tag and reused afterwards.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                                            .inflate(R.layout.cell_country_header, parent, false);
                holder = new CountryViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CountryViewHolder) convertView.getTag();
            }
            // Each header shows the country of the row at its position.
            convertCountry(holder, regionsWithCountries.get(position).getCountry());
            return convertView;
        }

        private void convertCountry(CountryViewHolder holder, Country country) {
            holder.countryTextView.setText(country.getName());

            picasso.load(country.getFlag_image_url())
                   .into(holder.flagImageView);
        }

        @Override
        public long getHeaderId(int position) {
            // The header id comes from the country code's hash, so rows of the same country share
            // an id and group together.
            return regionsWithCountries.get(position).getCountry()
                                       .getCode()
                                       .hashCode();
        }

        @Override
        public int getCount() {
            return regionsWithCountries.size();
        }

        @Override
        public Object getItem(int position) {
            // Click handling indexes regionsWithCountries by position, so no item object or id is
            // needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RegionViewHolder holder;
            if (convertView == null) {
                // Uses the same recycling pattern as the headers, caching a RegionViewHolder in
                // the row view's tag.
                convertView = LayoutInflater.from(context)
                                            .inflate(R.layout.cell_region, parent, false);
                holder = new RegionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RegionViewHolder) convertView.getTag();
            }
            convertRegion(holder, regionsWithCountries.get(position).getRegion());
            return convertView;
        }

        private void convertRegion(RegionViewHolder holder, Region region) {
            holder.regionTextView.setText(region.getName());
        }

        class CountryViewHolder {

            @BindView(R.id.countryTextView)
            TextView countryTextView;

            @BindView(R.id.flagImageView)
            ImageView flagImageView;

            CountryViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        class RegionViewHolder {

            @BindView(R.id.regionTextView)
            TextView regionTextView;

            RegionViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
