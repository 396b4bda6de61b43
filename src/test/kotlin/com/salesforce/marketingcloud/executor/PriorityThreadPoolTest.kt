/*
 * Checks that tasks waiting in a PriorityThreadPool start by priority, highest first, and that a
 * plain Task still runs while a worker is blocked. Two latch-blocked tasks fill the workers, so
 * the expected order holds only if the pool runs two tasks at once.
 */
package com.salesforce.marketingcloud.executor

import com.salesforce.marketingcloud.executor.PrioritizedTask.Priority
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PriorityThreadPoolTest {

    /**
     * Synchronized because worker threads append to it while the test thread reads it.
     */
    private val ran = Collections.synchronizedList(mutableListOf<String>())

    private fun task(name: String, block: () -> Unit = {}) = object : Task() {
        override fun run() {
            // Runs before the name is recorded, so a blocked task appears in the list only after
            // its latch opens.
            block()
            ran.add(name)
        }
    }

    private fun task(name: String, priority: Priority) = object : PrioritizedTask(priority) {
        override fun run() {
            ran.add(name)
        }
    }

    @Test
    fun waitingTasksRunHighestPriorityFirst() {
        val pool = PriorityThreadPool()
        val firstThread = CountDownLatch(1)
        val secondThread = CountDownLatch(1)
        pool.submit(task("busy-1") { firstThread.await() })
        pool.submit(task("busy-2") { secondThread.await() })
        pool.submit(task("low", Priority.LOW))
        pool.submit(task("high", Priority.HIGH))
        pool.submit(task("normal", Priority.NORMAL))

        firstThread.countDown()
        val end = System.currentTimeMillis() + 5000
        // Polls for up to five seconds until busy-1 and the three queued tasks have run.
        while (ran.size < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
        assertEquals(listOf("busy-1", "high", "normal", "low"), ran.toList())

        pool.submit(task("plain")).get(5, TimeUnit.SECONDS)
        secondThread.countDown()
        pool.shutdown()
        assertTrue(pool.awaitTermination(5, TimeUnit.SECONDS))
        assertEquals(listOf("busy-1", "high", "normal", "low", "plain", "busy-2"), ran.toList())
    }
}
