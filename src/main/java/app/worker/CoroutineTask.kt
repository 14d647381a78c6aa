/*
 * Runs a pending task's work as a suspend function. Kind 0 calls runWork directly, while other
 * kinds run a kind 0 copy in the owner's work context, turn its result or exception into an
 * outcome and store that outcome in a database transaction.
 */
package app.worker

import app.common.DeferredCall
import app.work.WorkLogger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/** Kind 0 runs the owner's work; any other kind runs it in the owner's context and stores the outcome. */
class CoroutineTask(val owner: PendingTask, val kind: Int) : suspend (CoroutineScope) -> Any? {
  override suspend fun invoke(scope: CoroutineScope): Any? {
    when (kind) {
      0 -> return owner.runWork()
      else -> {
        // A StopException keeps its reason in a ResetOutcome, and any other throwable becomes a
        // FailedOutcome.
        val outcome: WorkOutcome = try {
          withContext(owner.workContext, CoroutineTask(owner, 0)) as WorkOutcome
        } catch (e: StopException) {
          ResetOutcome(e.reason)
        } catch (e: CancellationException) {
          FailedOutcome()
        } catch (e: Throwable) {
          WorkLogging.tag
          WorkLogger.get()
          FailedOutcome()
        }
        return owner.database.runTransaction(DeferredCall(1, outcome, owner))
      }
    }
  }
}
