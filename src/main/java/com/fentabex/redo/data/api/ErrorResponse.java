/*
 * Holds the message list found under the JSON key "error". Jackson builds it through the annotated
 * constructor, and ErrorParser joins the messages.
 */
package com.fentabex.redo.data.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ErrorResponse {
    private final List<String> error;

    public List<String> getError() {
        return error;
    }

    @JsonCreator
    public ErrorResponse(@JsonProperty("error") List<String> error) {
        this.error = error;
    }
}
