package com.fentabex.redo.controller.event;

import com.fentabex.redo.model.RegionWithCountry;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Posted on the bus once the user's region has been chosen, by hand or automatically.
 */
@Getter
@AllArgsConstructor
public class OnSelectedRegion {
  private final RegionWithCountry regionWithCountry;
}
