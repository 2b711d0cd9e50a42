/*
 * Turns a failure into text for display. Only an HTTP 422 response is parsed: its error body is
 * read as JSON into ErrorResponse, and its messages are joined, one per line. Any other throwable
 * or status code yields the generic error string.
 */
package com.fentabex.redo.data.api;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.R;
import com.fentabex.redo.utils.StringUtils;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.adapter.rxjava.HttpException;

import timber.log.Timber;

public class ErrorParser {
    private final ObjectMapper mapper;

    @Inject
    public ErrorParser(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public String getStringError(Context context, Throwable throwable) {
        String errorString = context.getString(R.string.generic_error);

        try {
            if (throwable instanceof HttpException) {
                HttpException exception = (HttpException) throwable;
                if (exception.code() == 422) {
                    // If reading the body or mapping the JSON throws an IOException, the failure
                    // is logged and the generic string is returned instead.
                    ErrorResponse errorResponse = mapper.readValue(exception.response().errorBody().string(), ErrorResponse.class);
                    errorString = StringUtils.join(errorResponse.getError(), "\n");
                }
            }
        } catch (IOException e) {
            Timber.w(e, "Error parsing throwable");
        }

        return errorString;
    }
}
