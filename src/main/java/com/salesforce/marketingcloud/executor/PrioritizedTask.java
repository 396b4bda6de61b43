package com.salesforce.marketingcloud.executor;

/**
 * A {@link Task} that {@link PriorityThreadPool} takes from its queue by priority, highest first.
 */
public abstract class PrioritizedTask extends Task {

    /**
     * Priority levels in rising order: a later constant has a higher ordinal and runs first.
     */
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Priority priority;

    public PrioritizedTask(Priority priority) {
        this.priority = priority;
    }
}
