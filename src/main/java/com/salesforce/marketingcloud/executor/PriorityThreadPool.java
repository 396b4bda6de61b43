/*
 * Runs submitted work on two fixed threads, with waiting tasks held in a priority queue. submit
 * wraps each runnable in a comparable future task and passes it to execute, so the queue can order
 * it. Prioritized tasks are ordered by priority; other tasks compare as equal to everything.
 */
package com.salesforce.marketingcloud.executor;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {

    private final static int poolSize = 2;

    PriorityThreadPool() {
        // Core and maximum size are both two, so the zero keep-alive never retires threads, and
        // tasks that find both threads busy wait in the unbounded queue.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable);
                    }
                });
    }
    @Override
    public Future<?> submit(Runnable task) {
        FutureTask ftask;
        if (task instanceof PrioritizedTask) {
            ftask = new PriorityFutureTask((PrioritizedTask) task);
        } else {
            ftask = new SimpleFutureTask((Task) task);
        }
        execute(ftask);
        return ftask;
    }


    private static class SimpleFutureTask extends FutureTask<Task> implements Comparable<Runnable> {

        SimpleFutureTask(Task task) {
            super(task, null);
        }

        public int comparePriority(Runnable other) {
            return 0;
        }

        public int compareTo(Runnable other) {
            return comparePriority(other);
        }
    }

    private static class PriorityFutureTask extends FutureTask<PrioritizedTask> implements Comparable<Runnable> {

        private final PrioritizedTask task;

        PriorityFutureTask(PrioritizedTask task) {
            super(task, null);
            this.task = task;
        }

        // Tasks with a higher priority ordinal are taken from the queue first.
        public int comparePriority(Runnable other) {
            if (other instanceof PriorityFutureTask) {
                // Comparing the other's priority against this one reverses the natural order: when
                // this priority is higher the result is negative, making this task the queue head.
                return ((PriorityFutureTask) other).task.priority.compareTo(task.priority);
            }
            return 0;
        }

        public int compareTo(Runnable other) {
            return comparePriority(other);
        }
    }
}
