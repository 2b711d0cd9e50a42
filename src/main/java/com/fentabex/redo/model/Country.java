/*
 * A serializable country record with Lombok accessors and equality. From its raw fields it derives
 * a share URL from the country code, a currency symbol, and an enum from the theForkStatus string.
 */
package com.fentabex.redo.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
public class Country implements Serializable {

    public enum TheForkStatus {
        DISABLED,
        DISMISSIBLE,
        BLOCKING
    }

    private String code;
    private String name;
    private String locale;
    private String currency;
    private List<Region> regions;
    private String flag_image_url;
    private String theForkStatus;

    @JsonIgnore
    public String getShareUrl() {
        // A switch on a null String throws NullPointerException. Any code other than the seven
        // listed falls through and returns null.
        switch (code) {
            case "ar":
                return "http://bit.ly/1MKxnTn";
            case "br":
                return "http://bit.ly/1NDqVbn";
            case "cl":
                return "http://bit.ly/1Sy18Jc";
            case "co":
                return "http://bit.ly/1VIlxf7";
            case "mx":
                return "http://bit.ly/1VIlD6p";
            case "pe":
                return "http://bit.ly/1YIPmKw";
            case "uy":
                return "http://bit.ly/1Sy1iQI";

        }

        return null;
    }

    @JsonIgnore
    public String getCurrencySymbol() {
        // Only the exact string "BRL" gives "R$". A null currency or any other value, for example
        // "ARS", gives "$".
        return (this.getCurrency() != null && this.getCurrency().equals("BRL")) ? "R$" : "$";
    }

    public TheForkStatus status() {
        // The match is case-sensitive, so "Blocking" maps to DISABLED, and so does any unlisted
        // value. A null theForkStatus throws NullPointerException in the switch.
        switch (getTheForkStatus()) {
            case "blocking":
                return TheForkStatus.BLOCKING;
            case "dismissible":
                return TheForkStatus.DISMISSIBLE;
            default:
                return TheForkStatus.DISABLED;
        }
    }

    public boolean isBrazil() {
        // A null code throws NullPointerException here. The comparison is case-sensitive, so "BR"
        // returns false.
        return code.equals("br");
    }
}
