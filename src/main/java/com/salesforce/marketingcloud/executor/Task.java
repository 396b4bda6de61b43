package com.salesforce.marketingcloud.executor;

/**
 * A unit of work that {@link PriorityThreadPool} accepts; it runs after the prioritized tasks
 * already waiting, in no set order among its peers.
 */
public abstract class Task implements Runnable {
}
