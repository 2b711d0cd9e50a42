package com.fentabex.redo.trackers;

import java.io.Serializable;
import java.util.List;

/**
 * A chain from the innermost context out through parent links. params must be Serializable so the
 * whole chain can be serialized.
 */
public class TrackingContext implements Serializable {
    private final Serializable params;
    private final Class clazz;
    /**
     * A single shared instance. Calling addParent on it changes it for every holder.
     */
    public static final TrackingContext EMPTY = new TrackingContext(null, TrackingContext.class);
    private TrackingContext parent;

    public TrackingContext(Serializable params, Class clazz) {
        this.params = params;
        this.clazz = clazz;
    }

    // True if this context's class and its ancestors' classes match the list, in order.
    public boolean matchesHierarchy(List<Class> list) {
        // An empty list returns false.
        return !list.isEmpty() && list.get(0).equals(clazz) &&
                (list.size() == 1 || (parent != null && parent.matchesHierarchy(list.subList(1, list.size()))));
    }

    public void addParent(Serializable params, Class clazz) {
        addParent(new TrackingContext(params, clazz));
    }


    // Params of the nearest context (this one or an ancestor) with the given class.
    public <T extends Serializable> T getParamsFor(Class clazz) {
        // Returns null when no context in the chain has the class, and also when the matching
        // context's params are null.
        return this.clazz.equals(clazz) ? (T) params : (T) getParentParamsFor(clazz);
    }

    private <T extends Serializable> T getParentParamsFor(Class clazz) {
        return parent != null ? (T) parent.getParamsFor(clazz) : null;
    }

    /**
     * Appends at the outer end of the chain, so the newest parent becomes the outermost ancestor
     * and existing links are never replaced. Adding a context that is already in the chain creates
     * a cycle, after which adding and lookups never end.
     */
    public void addParent(TrackingContext parent) {
        if (this.parent == null) {
            this.parent = parent;
        } else {
            this.parent.addParent(parent);
        }
    }
}
