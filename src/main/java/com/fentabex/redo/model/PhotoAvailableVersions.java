/*
 * Holds the version names that Photo substitutes for %{version_name}, one per image size, read
 * through these getters. The keys square_hd, full_size and mobile_header_648_820 map to their
 * fields through annotations. The no-arg constructor leaves every name null, and Photo's URL then
 * contains "null,q_auto:good" for that version.
 */
package com.fentabex.redo.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PhotoAvailableVersions implements Serializable {
    private String mobile_header;

    public String getMobile_header() {
        return mobile_header;
    }

    private String square;

    public String getSquare() {
        return square;
    }

    @JsonProperty("square_hd")
    private String squareHd;

    public String getSquareHd() {
        return squareHd;
    }

    @JsonProperty("full_size")
    private String fullSize;

    public String getFullSize() {
        return fullSize;
    }

    @JsonProperty("mobile_header_648_820")
    private String mobileHeader648x820;

    public String getMobileHeader648x820() {
        return mobileHeader648x820;
    }

    public PhotoAvailableVersions() {}

    public PhotoAvailableVersions(String mobile_header, String square, String squareHd, String fullSize, String mobileHeader648x820) {
        this.mobile_header = mobile_header;
        this.square = square;
        this.squareHd = squareHd;
        this.fullSize = fullSize;
        this.mobileHeader648x820 = mobileHeader648x820;
    }
}
