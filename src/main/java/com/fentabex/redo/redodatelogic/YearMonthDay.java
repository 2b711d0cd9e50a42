package com.fentabex.redo.redodatelogic;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Calendar day given as year, zero-based month and day of month.
 */
@AllArgsConstructor
@Data
public class YearMonthDay implements Serializable {

  public final int year;
  public final int month;
  public final int day;

  /**
   * Month is stored zero-based and printed one-based without padding, so month 0, day 5 ends in
   * "-1-5".
   */
  public String toServerRepresentation() {
    return String.format("%s-%s-%s", year, (month + 1), day);
  }
}
