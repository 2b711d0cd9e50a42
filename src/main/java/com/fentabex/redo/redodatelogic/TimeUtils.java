/*
 * Injectable singleton clock; epochInMillis reads getCurrentDate, so both share one time source.
 */
package com.fentabex.redo.redodatelogic;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TimeUtils {
  @Inject
  public TimeUtils() {
  }

  public static int randomFromDate() {
    // Seconds since the epoch, reduced modulo Integer.MAX_VALUE so that the int cast stays
    // non-negative.
    return (int) ((System.currentTimeMillis() / 1000) % Integer.MAX_VALUE);
  }

  public Date getCurrentDate() {
    return new Date();
  }

  public long epochInMillis() {
    Date currentDate = getCurrentDate();
    return currentDate.getTime();
  }
}
