// Stand-in for com.crashlytics.android.answers.AnswersEvent (com.crashlytics.sdk.android:answers),
// which no registry serves: the common base of the events below, holding their attributes.
package com.crashlytics.android.answers;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent {
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    void put(String key, Object value) {
        attributes.put(key, value);
    }

    /** Stand-in only: what the put* calls stored, by attribute name. */
    public Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }
}
