/*
 * Groups the actions a search bar sends to listeners: searching near the user, choosing a zone,
 * and opening a filter. Each action is an immutable holder of its argument.
 */
package com.fentabex.redo.ui.cell;

import com.fentabex.redo.data.api.response.GraphQLFacet;
import com.fentabex.redo.list.action.Action;

public class SearchActions {
  /**
   * Adds no members; it only groups the three action types under one type.
   */
  public interface SearchBarAction extends Action {

  }

  public static class NearMeAction implements SearchBarAction {
    private final String attributable;

    public NearMeAction(String attributable) {
      this.attributable = attributable;
    }

    public String getAttributable() {
      return attributable;
    }
  }

  public static class SearchZoneAction implements SearchBarAction {
    private final GraphQLFacet zone;

    public SearchZoneAction(GraphQLFacet zone) {
      this.zone = zone;
    }

    public GraphQLFacet getZone() {
      return zone;
    }
  }

  public static class OpenFilterAction implements SearchBarAction {

    private final Filter filter;
    /**
     * This is a boxed Boolean, so it may be null as well as true or false.
     */
    private final Boolean selected;

    public OpenFilterAction(Filter filter, Boolean selected) {
      this.filter = filter;
      this.selected = selected;
    }

    public Filter getFilter() {
      return filter;
    }

    public Boolean getSelected() {
      return selected;
    }
  }

  public enum Filter {
    Zone,
    WithDiscount,
    Price,
    Food,
    Style,
    WithOnlineBooking,
    OpenNow
  }
}
