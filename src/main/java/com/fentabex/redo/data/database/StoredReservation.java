/*
 * Holds a reservation kept on the device, read and written by Jackson with snake_case keys, and
 * ordered by date and then by id so stored lists sort predictably.
 */
package com.fentabex.redo.data.database;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fentabex.redo.data.api.response.GraphQLReservation;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class StoredReservation implements Comparable<StoredReservation> {

    private final String id;
    @JsonProperty("cancel_token")
    private final String cancelToken;
    @JsonProperty("date_time")
    private final Date datetime;
    private final String email;


    @JsonCreator
    public StoredReservation(@JsonProperty("id") String id,
                             @JsonProperty("cancel_token") String cancelToken,
                             @JsonProperty("date_time") Date datetime, @JsonProperty("email") String email) {
        this.id = id;
        this.cancelToken = cancelToken;
        this.datetime = datetime;
        this.email = email;
    }

    /**
     * Takes the slug as id, along with the cancel token, date and customer email; a null customer
     * throws NullPointerException.
     */
    public StoredReservation(GraphQLReservation reservation) {
        this(reservation.getSlug(), reservation.getCancelToken(), reservation.date(), reservation.getCustomer().getEmail());
    }

    @Override
    public int compareTo(StoredReservation another) {
        // Dates are compared only when both sides have one. If either is null, or the times are
        // equal, the order falls back to the id, so "a" sorts before "b".
        int dateComparison = another.hasDateTime() && this.hasDateTime() ? getDatetime().compareTo(another.getDatetime()) : 0;
        return dateComparison == 0 ? getId().compareTo(another.getId()) : dateComparison;
    }

    public boolean hasDateTime() {
        return datetime != null;
    }
}
