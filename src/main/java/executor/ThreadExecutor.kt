package executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The worker threads the use cases run their work on.
 */
object ThreadExecutor : Executor {
    private val pool = Executors.newCachedThreadPool()

    override fun execute(command: Runnable) {
        pool.execute(command)
    }
}
