/*
 * The fixed set of categories that a list filter can belong to.
 */
package com.fentabex.redo.list;

public enum FilterType {
    ZONE,
    CUISINE,
    PRICE,
    SUITABLE_FOR,
    BENEFIT_TITLE,
    WITH_DISCOUNT,
    VISA,
    OTHER_SPECIAL
}
