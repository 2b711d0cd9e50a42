// Stand-in for com.crashlytics.android.answers.SearchEvent (com.crashlytics.sdk.android:answers),
// which no registry serves.
package com.crashlytics.android.answers;

public class SearchEvent extends AnswersEvent {

    public SearchEvent putQuery(String query) {
        put("query", query);
        return this;
    }
}
