/*
 * Builds a login prompt cell that sorts to the top of the list. When its primary button is
 * pressed, it hands a LoginAction, tagged with the caller's origin string, to the bound listener.
 * One shared static factory creates the SingleActionStateView holders, so every instance of this
 * cell uses the same view type.
 */
package com.fentabex.redo.ui.cell;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.ViewGroup;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.FacebookActivity;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.list.BaseViewHolder;
import com.fentabex.redo.list.ViewHolderFactory;
import com.fentabex.redo.list.action.LoginAction;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.widget.SingleActionStateView;

public class LoginActionCell extends BaseActionCell<BaseViewHolder<SingleActionStateView>> {

  public static final String TYPE = "TYPE";

  private static final ViewHolderFactory<BaseViewHolder<SingleActionStateView>> FACTORY =
      new ViewHolderFactory<BaseViewHolder<SingleActionStateView>>() {
        @Override public BaseViewHolder<SingleActionStateView> newViewHolder(Context context,
            ViewGroup parent) {
          SingleActionStateView stateView = new SingleActionStateView(context);
          // Keeps the view's own left, right and bottom padding and replaces only the top, using
          // the login_action_cell_margin_top dimension truncated from float to int.
          int paddingLeft = stateView.getPaddingLeft();
          int paddingRight = stateView.getPaddingRight();
          int paddingBottom = stateView.getPaddingBottom();
          stateView.setPadding(paddingLeft,
              (int) context.getResources().getDimension(R.dimen.login_action_cell_margin_top),
              paddingRight,
              paddingBottom);
          return new BaseViewHolder<>(stateView);
        }

        @Override public String getType() {
          return TYPE;
        }
      };

  private final int iconRes;
  private final int loginSubtitle;
  private final int iconBigRes;
  private final int loginTitle;
  private final String from;

  public LoginActionCell(@DrawableRes int iconRes, @StringRes int loginTitle,
      @StringRes int loginSubtitle, @DrawableRes int iconBigRes, String from) {
    // Negative infinity puts this cell before any cell with a finite priority under
    // BaseActionCell.compareTo.
    super(Float.NEGATIVE_INFINITY, FACTORY);
    this.iconRes = iconRes;
    this.loginTitle = loginTitle;
    this.loginSubtitle = loginSubtitle;
    this.iconBigRes = iconBigRes;
    this.from = from;
  }

  @Override public void bindViewHolder(Context context, BaseViewHolder<SingleActionStateView> vh) {
    SingleActionStateView itemView = vh.getItemView();
    itemView.loadLayoutResources(iconRes, loginTitle, loginSubtitle, R.string.log_in);
    // Zero means no large icon was given, so setIconBig is skipped.
    if (iconBigRes != 0) {
      itemView.setIconBig(iconBigRes);
    }
    // The listener is read when the button is clicked, not at bind time, so bindListener must have
    // run before the first click. The tracking context carries no item, only this class.
    itemView.setPrimaryListener(() -> listener.onAction(new LoginAction(from,
        new FacebookActivity.LoginCallback() {
      @Override public void onLogin(GraphQLUser user) {
      }

      @Override public void onReset() {
      }

      @Override public void onWaiting() {

      }
    }), new TrackingContext(null, LoginActionCell.class)));
  }
}
