/*
 * Sends app tracking through one Otto Bus. Each public method wraps its input in a small event
 * object and posts it, and subscribers choose events by class. Activity lifecycle calls map an
 * enum constant to a matching event subclass. That event's name is a fixed prefix plus the
 * activity's class name, and its payload is the activity itself. The instance registers itself on
 * the bus when it is constructed.
 */
package com.fentabex.redo.trackers;

import android.app.Activity;

import com.fentabex.redo.tracking.TrackingEvent;
import com.squareup.otto.Bus;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@SuppressWarnings("unused")
@Singleton
public class TrackingUtils {

    private final Bus bus;

    @Inject
    public TrackingUtils(Bus bus) {
        this.bus = bus;
        bus.register(this);
    }

    public void trackActivityLifecycle(Activity activity, ACTIVITY_LIFECYCLE_EVENT activityLifecycleEvent) {
        bus.post(activityLifecycleEvent.getAssociatedEvent(activity));
    }

    public void trackView(String screenName) {
        bus.post(new ScreenView(screenName));
    }

    /**
     * Subscribers switch on the name string and cast the payload to the type that name implies, as
     * TuneTracker does, so the payload must match what they expect for that name.
     */
    public void sendEvent(String event, Object payload) {
        bus.post(new CustomEvent(event, payload));
    }

    /**
     * The posted CustomEvent carries a null payload.
     */
    public void sendEvent(String event) {
        sendEvent(event, null);
    }

    /**
     * Posted unchanged, so only subscribers whose parameter type fits the event's class receive
     * it.
     */
    public void sendEvent(TrackingEvent event) {
        bus.post(event);
    }

    public void sendUserAttributes(HashMap<String, String> userAttributes) {
        // The map is stored by reference in UserAttributes, so later changes by the caller are
        // seen by subscribers.
        bus.post(new UserAttributes(userAttributes));
    }

    public enum ACTIVITY_LIFECYCLE_EVENT {
        START,
        RESUME,
        PAUSE,
        STOP;

        /**
         * Each of the four constants maps to its own subclass, so the null default cannot be
         * reached with the current constants.
         */
        public ActivityLifecycleEvent getAssociatedEvent(Activity activity) {
            switch (this) {
                case START:
                    return new StartActivityEvent(activity);
                case RESUME:
                    return new ResumeActivityEvent(activity);
                case PAUSE:
                    return new PauseActivityEvent(activity);
                case STOP:
                    return new StopActivityEvent(activity);
                default:
                    return null;
            }
        }
    }

    static class ScreenView {
        private final String screenName;

        public ScreenView(String screenName) {
            this.screenName = screenName;
        }

        public String getScreen() {
            return screenName;
        }
    }

    /**
     * Shared base: CustomEvent and every lifecycle event carry a name and a payload.
     */
    static class Event {
        private final String name;
        private final Object payload;

        public Event(String name, Object payload) {
            this.name = name;
            this.payload = payload;
        }

        public String getName() {
            return name;
        }

        public Object getPayload() {
            return payload;
        }
    }

    public static class CustomEvent extends Event {
        public CustomEvent(String name, Object payload) {
            super(name, payload);
        }
    }

    public static class UserAttributes {
        private final HashMap<String, String> userAttributes;

        public UserAttributes(HashMap<String, String> userAttributes) {

            this.userAttributes = userAttributes;
        }

        public HashMap<String, String> getUserAttributes() {

            return userAttributes;
        }
    }

    /**
     * Carries no data; its class alone is the message.
     */
    public static class PermissionsGranted {}

    /**
     * Example: START for an activity of class com.example.Main gets the name "Start activity
     * com.example.Main" and that activity as payload.
     */
    public static abstract class ActivityLifecycleEvent extends Event {
        public ActivityLifecycleEvent(Activity activity, String prefix) {
            super(prefix + activity.getClass().getName(), activity);
        }
    }

    public static class StartActivityEvent extends ActivityLifecycleEvent {
        /**
         * Private constructors mean only the enclosing class, through getAssociatedEvent, creates
         * lifecycle events.
         */
        private StartActivityEvent(Activity activity) {
            super(activity, "Start activity ");
        }
    }

    public static class ResumeActivityEvent extends ActivityLifecycleEvent {
        private ResumeActivityEvent(Activity activity) {
            super(activity, "Resume activity ");
        }
    }

    public static class StopActivityEvent extends ActivityLifecycleEvent {
        private StopActivityEvent(Activity activity) {
            super(activity, "Stop activity ");
        }
    }

    public static class PauseActivityEvent extends ActivityLifecycleEvent {
        private PauseActivityEvent(Activity activity) {
            super(activity, "Pause activity ");
        }
    }
}
