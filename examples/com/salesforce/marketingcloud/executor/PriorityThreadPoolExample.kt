package com.salesforce.marketingcloud.executor

import com.salesforce.marketingcloud.executor.PrioritizedTask.Priority
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Test

/** Tasks queued behind two busy threads, taken by priority. */
class PriorityThreadPoolExample {

    @Test
    fun run() {
        val pool = PriorityThreadPool()
        val busy = List(2) { CountDownLatch(1) }
        for (latch in busy) {
            pool.submit(object : Task() {
                override fun run() = latch.await()
            })
        }
        val queued = listOf(Priority.LOW, Priority.HIGH, Priority.NORMAL).map { priority ->
            println("queued $priority")
            pool.submit(object : PrioritizedTask(priority) {
                override fun run() = println("ran $priority")
            })
        }
        // One thread is freed: it takes the waiting tasks, highest priority first.
        busy[0].countDown()
        queued.forEach { it.get() }
        busy[1].countDown()
        pool.shutdown()
        pool.awaitTermination(5, TimeUnit.SECONDS)
    }
}
