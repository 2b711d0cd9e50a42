/*
 * Shows the user's loyalty audit history. loadList asks the repository for audits using the stored
 * login token and shows a progress bar, then either the list or a retry view. Loading starts as
 * soon as the view is created and again on each retry, and the subscription ends when the view is
 * destroyed. The adapter tints each row by the sign of its points and shows a status tag whose
 * icon and text depend on the audit's status string.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.LoyaltyAudit;
import com.fentabex.redo.data.repository.LoyaltyAuditsRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.widget.SingleActionStateView;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.List;

import javax.inject.Inject;

public class LoyaltyAuditsFragment extends BaseInteractiveFragment<LoyaltyAuditsFragment.LoyaltyAuditsFragmentListener> {

    public interface LoyaltyAuditsFragmentListener extends ActionListener {
    }

    @BindView(R.id.list)
    RecyclerView list;

    @BindView(R.id.errorView)
    SingleActionStateView singleActionStateView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Inject
    LoyaltyAuditsRepository loyaltyAuditsDatabase;


    /**
     * Set only in onNext, just before the adapter is created, so every adapter sees a non-null
     * list.
     */
    private List<LoyaltyAudit> loyaltyAudits;

    public static LoyaltyAuditsFragment newInstance() {
        return new LoyaltyAuditsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_loyalty_audits, container, false);
        bind(rootView);
        singleActionStateView.setPrimaryListener(this::loadList);
        // Unlike the actions screen, the fetch starts here, once per view creation, rather than in
        // onResume; the views must already be bound because loadList changes their visibility.
        loadList();
        return rootView;
    }

    private void loadList() {
        singleActionStateView.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Results are delivered until the view is destroyed; onError leaves the list hidden and
        // shows the retry view in place of the progress bar.
        loyaltyAuditsDatabase.subscribe(userPreferences.getLoginToken(), new EndlessObserver<List<LoyaltyAudit>>() {
            @Override
            public void onError(Throwable e) {
                singleActionStateView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onNext(List<LoyaltyAudit> loyaltyAudits) {
                LoyaltyAuditsFragment.this.loyaltyAudits = loyaltyAudits;
                // Each delivery installs a new adapter over the latest list instead of updating
                // the old one.
                list.setAdapter(new LoyaltyAuditsAdapter());
                list.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, bindUntilEvent(FragmentEvent.DESTROY_VIEW));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.audit_frame)
        RelativeLayout auditFrame;

        @BindView(R.id.audit_title)
        FontTextView title;

        @BindView(R.id.audit_points)
        FontTextView points;

        @BindView(R.id.audit_tag)
        FontTextView tag;

        @BindView(R.id.audit_tag_frame)
        FrameLayout tagFrame;


        public RelativeLayout getAuditFrame() {
            return auditFrame;
        }

        public FontTextView getTitle() {
            return title;
        }

        public FontTextView getPoints() {
            return points;
        }

        public FontTextView getTag() {
            return tag;
        }

        public FrameLayout getTagFrame() {
            return tagFrame;
        }

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private class LoyaltyAuditsAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.cell_loyalty_audit, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LoyaltyAudit loyaltyAudit = loyaltyAudits.get(position);

            holder.title.setText(loyaltyAudit.getDescription());
            // The label resource is a format string that is filled in with the point count.
            holder.points.setText(String.format(getContext().getString(R.string.audit_points_label), loyaltyAudit.getActionPoints()));

            // Negative points, for example -20, tint the row very pale yellow; zero or positive
            // points, for example 0 or 35, leave it white.
            int color = loyaltyAudit.getActionPoints() < 0
                    ? ContextCompat.getColor(getContext(), R.color.very_pale_yellow)
                    : ContextCompat.getColor(getContext(), R.color.white);

            // All four views get the same colour, and it is set on every bind, so a recycled
            // holder never keeps the tint of an earlier row.
            holder.auditFrame.setBackgroundColor(color);
            holder.tagFrame.setBackgroundColor(color);
            holder.points.setBackgroundColor(color);
            holder.title.setBackgroundColor(color);

            // These defaults matter only on the hidden-tag path, where the drawable and text are
            // never applied.
            int auditTagDrawable = 0;
            String auditTagMessage = "";
            int auditTagVisibility = View.VISIBLE;

            // The status must be non-null, since a switch on a String throws NullPointerException
            // for null. Missed, rejected and expired share one icon but each gets its own text.
            switch (loyaltyAudit.getStatus()) {
                case "missed":
                    auditTagDrawable = R.drawable.loyalty_audits_rejected;
                    auditTagMessage = getContext().getString(R.string.audit_tag_missed);
                    break;
                case "rejected":
                    auditTagDrawable = R.drawable.loyalty_audits_rejected;
                    auditTagMessage = getContext().getString(R.string.audit_tag_rejected);
                    break;
                case "completed":
                    auditTagDrawable = R.drawable.loyalty_audits_done;
                    auditTagMessage = getContext().getString(R.string.audit_tag_completed);
                    break;
                case "pending":
                    auditTagDrawable = R.drawable.loyalty_audits_pending;
                    auditTagMessage = getContext().getString(R.string.audit_tag_pending);
                    break;
                case "expired":
                    auditTagDrawable = R.drawable.loyalty_audits_rejected;
                    auditTagMessage = getContext().getString(R.string.audit_tag_expired);
                    break;
                default:
                    // Unknown status: hide the tag
                    auditTagVisibility = View.GONE;
                    break;
            }

            // Visibility is set on every bind because a recycled holder may still have the tag
            // hidden from an unknown-status row; for example, "pending" shows the tag with the
            // pending icon, while any unlisted status hides it.
            holder.tag.setVisibility(auditTagVisibility);
            if(auditTagVisibility != View.GONE) {
                // The icon goes in the left slot; the zeros leave the top, right and bottom slots
                // empty.
                holder.tag.setCompoundDrawablesWithIntrinsicBounds(auditTagDrawable, 0, 0,0);
                holder.tag.setText(auditTagMessage);
            }

        }

        @Override
        public int getItemCount() {
            // Relies on loyaltyAudits being set before this adapter exists, which onNext ensures
            // by assigning the field first.
            return loyaltyAudits.size();
        }
    }
}
