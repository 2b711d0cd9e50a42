/*
 * Retrofit interface that POSTs a map of feedback fields as the request body. It emits the reply,
 * with the JSON "message" field read into LoveSeekerResponse.
 */
package com.fentabex.redo.data.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoveSeekerService {

    @POST("macros/s/YOUR_SCRIPT_ID/exec")
    Observable<LoveSeekerResponse> sendFeedback(@Body HashMap<String, Object> parameters);

    class LoveSeekerResponse {

        private final String message;

        public String getMessage() {
            return message;
        }

        @JsonCreator
        public LoveSeekerResponse(@JsonProperty("message") String message) {
            this.message = message;
        }
    }
}
