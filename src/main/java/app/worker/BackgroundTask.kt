/*
 * Runs one queued job chosen by kind, and each branch casts the four untyped slots in its own way.
 * Kind 3 writes an id, keys and a list to a metadata store, and kind 5 predicts an app event from
 * text features inside a crash shield. Kind 4 consumes or acknowledges a billing purchase under
 * the manager's lock, and kind 2 turns bitmaps into texture ids for a filter session. Kind 1
 * forwards to a timing dispatch, kind 0 cancels a work item on every scheduler before scheduling,
 * and any other kind hands an event to a transport backend.
 */
package app.worker

import android.graphics.Bitmap
import androidx.work.impl.WorkDatabase
import app.backend.DecoratingBackend
import ui.GoogleBilling as BillingManager
import app.common.EditText
import app.crash.CrashShieldHandler
import app.delivery.ScheduleCallback
import app.render.FilterSession
import app.ml.ModelTask
import app.ml.Util
import app.model.WorkItem
import app.platform.executeCoroutineProc
import app.scheduling.TransportScheduler
import app.session.Promise
import app.storage.MetadataStore
import app.suggest.FileReference
import app.suggest.MaterialDynamics
import app.suggest.PredictionHistoryManager
import app.timing.TimingControl
import app.transport.TransportEvent
import app.transport.TransportTarget
import app.bridge.Analytics
import app.bridge.FilterListener
import app.util.BitmapsKt
import app.util.Logs
import app.util.ResultListener
import app.work.Data
import app.work.ScheduledAction
import com.android.billingclient.api.Purchase
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import org.json.JSONObject

/** Runs one of several queued actions; [kind] selects the action and how the four values are read. */
class BackgroundTask(val owner: Any?, val input: Any?, val data: Any?, val extra: Any?, val kind: Int) : Runnable {
  /**
   * Puts entries in owner, metadata in input, key in data and values in extra, and fixes kind at
   * 3, which is the slot order the kind 3 branch of run reads back.
   */
  constructor(metadata: Promise?, key: String?, values: Map<*, *>?, entries: List<*>?) : this(entries, metadata, key, values, 3)

  /**
   * Every rejection except a closed manager logs a "purchase_consume_failed" analytics event and
   * reports an exception before returning. The whole body holds the manager's monitor.
   */
  private fun consumeProduct() {
    val manager = owner as BillingManager
    val itemType = input as String?
    val jsonPurchaseInfo = data as String?
    val signature = extra as String?
    synchronized(manager) {
      Logs.log("itemType", itemType)
      Logs.log("jsonPurchaseInfo", jsonPurchaseInfo)
      Logs.log("signature", signature)
      // A null item type skips this block and reaches the report at the end.
      if (itemType != null) {
        if (jsonPurchaseInfo == null) {
          val bundle = BillingManager.createPurchaseBundle(4, null)
          Analytics.instance.logEventSafely(bundle, "purchase_consume_failed")
          Logs.report(Exception("Failed consumeProduct(). Because: jsonPurchaseInfo == null"))
          return
        }
        // A closed manager returns silently, with no analytics event and no report.
        if (manager.closed) {
          return
        }
        // 1 consumes an in-app product, 0 acknowledges a subscription
        val productKind: Int
        // The comparison is exact and case-sensitive, so a value such as "INAPP" takes the
        // invalid-itemType path.
        if (itemType == "inapp") {
          productKind = 1
        } else {
          if (itemType != "subs") {
            val bundle = BillingManager.createPurchaseBundle(4, null)
            Analytics.instance.logEventSafely(bundle, "purchase_consume_failed")
            Logs.report(Exception("Failed consumeProduct(). Because: Invalid itemType($itemType)"))
            return
          }
          productKind = 0
        }
        val client = manager.billingClient
        if (!manager.isReadyBillingClient(client, itemType, true)) {
          val bundle = BillingManager.createPurchaseBundle(-1, null)
          Analytics.instance.logEventSafely(bundle, "purchase_consume_failed")
          Logs.report(Exception("Failed consumeProduct(). Because: SERVICE_DISCONNECTED"))
          return
        }
        // A malformed purchase JSON makes the constructor throw. That exception is itself
        // reported, unlike the other failures, which build a new one.
        val purchase = try {
          Purchase(jsonPurchaseInfo, signature)
        } catch (e: Throwable) {
          Logs.report(e)
          val bundle = BillingManager.createPurchaseBundle(6, null)
          Analytics.instance.logEventSafely(bundle, "purchase_consume_failed")
          return
        }
        val state = purchase.purchaseState
        // In the billing library's PurchaseState, 1 is purchased, and only then does any consume
        // or acknowledge call happen.
        if (state == 1) {
          if (productKind != 0) {
            manager.consumePurchase(client, purchase, true)
          } else {
            manager.acknowledgePurchase(client, purchase)
          }
        } else if (state == 2) {
          val bundle = BillingManager.createStateBundle(3, state)
          Analytics.instance.logEventSafely(bundle, "purchase_consume_failed")
          Logs.report(Exception("Failed consumeProduct(). Because: PurchaseState.PENDING"))
        } else {
          val bundle = BillingManager.createStateBundle(6, state)
          Analytics.instance.logEventSafely(bundle, "purchase_consume_failed")
          Logs.report(Exception("Failed consumeProduct(). Because: Invalid PurchaseState: $state"))
        }
        // This return keeps the itemType-null report below for the case where itemType really was
        // null.
        return
      }
      val bundle = BillingManager.createPurchaseBundle(4, null)
      Analytics.instance.logEventSafely(bundle, "purchase_consume_failed")
      Logs.report(Exception("Failed consumeProduct(). Because: itemType == null"))
    }
  }

  override fun run() {
    when (kind) {
      // Kind 3: values and entries must be non-null or the !! checks throw. With an empty map and
      // an empty list, only the id is written, and only if the reference holds one.
      3 -> {
        val metadata = input as Promise?
        val key = data as String?
        val values = extra as Map<*, *>?
        val entries = owner as List<*>?
        val store = metadata!!.store as MetadataStore
        // Only the reference is read. The mark of the AtomicMarkableReference is ignored.
        val reference = metadata.idReference as AtomicMarkableReference<*>
        if (reference.reference as String? != null) {
          store.writeId(key, reference.reference as String?)
        }
        if (values!!.isNotEmpty()) {
          store.writeKeys(key, values, false)
        }
        if (entries!!.isNotEmpty()) {
          store.writeList(key, entries)
        }
      }
      // Kind 5 does nothing when the crash shield lists PredictionHistoryManager as disabled. A
      // null predictedEvent throws outside the inner try, so that NPE reaches handleThrowable,
      // while exceptions inside the inner try are dropped without a trace.
      5 -> {
        val jsonObject = owner as JSONObject?
        val predictedEvent = input as String?
        val type = data as PredictionHistoryManager?
        val str = extra as String?
        if (!CrashShieldHandler.disabledClasses.contains(PredictionHistoryManager::class.java)) {
          try {
            predictedEvent!!
            try {
              // A null text becomes an NPE here, and the inner catch swallows it, so no prediction
              // is made.
              val text = EditText.readText(executeCoroutineProc.context())
                ?: throw NullPointerException("null cannot be cast to non-null type java.lang.String")
              val language = text.lowercase(Locale.getDefault())
              val dense = FileReference.denseFeatures(language, jsonObject)
              val visitedNodes = FileReference.textFeatures(predictedEvent, type!!.details, language)
              if (dense != null) {
                // Each array holds one feature set, so only the first prediction is used.
                val predictedEvents = Util.predict(ModelTask.MTML_APP_EVENT_PREDICTION, arrayOf(dense), arrayOf(visitedNodes))
                if (predictedEvents != null) {
                  val predicted = predictedEvents[0]
                  // Every prediction is recorded, "other" included, but only one that is not
                  // "other" is saved with its features.
                  MaterialDynamics.record(str, predicted)
                  if (predicted != "other") {
                    FileReference.saveResult(predicted, predictedEvent, dense)
                  }
                }
              }
            } catch (exception: Exception) {
            }
          } catch (exception: Throwable) {
            CrashShieldHandler.handleThrowable(PredictionHistoryManager::class.java, exception)
          }
        }
      }
      4 -> consumeProduct()
      // Kind 2: a disposed job gives null, so nothing is delivered. If 3 bitmaps produce only 2
      // ids, textureIds keeps its old value and the listener gets onLoadFailed.
      2 -> {
        val job = owner as FilterSession
        val bitmaps = input as Array<Bitmap>
        val listener = data as FilterListener?
        val name = extra as String?
        // The bitmaps are recycled whatever happens; a cancelled job gets no callback
        val converted = try {
          // Holding the job's monitor keeps the disposal check and the textureIds assignment
          // together with respect to other code synchronized on the job.
          synchronized(job) {
            if (!job.disposed) {
              val result = BitmapsKt.createBitmap(bitmaps)
              if (result.size == bitmaps.size) {
                job.textureIds = result
              }
              result
            } else {
              null
            }
          }
        } finally {
          for (bitmap in bitmaps) {
            try {
              // Each recycle failure is ignored so that every remaining bitmap still gets its
              // attempt.
              bitmap.recycle()
            } catch (ignored: Throwable) {
            }
          }
        }
        if (converted == null) {
          return
        }
        if (converted.size == bitmaps.size) {
          // The callbacks run after the lock is released.
          listener!!.onMessage(job, name)
        } else {
          listener!!.onLoadFailed(job)
        }
      }
      // Kind 1: owner is only type-checked, and a non-TimingControl owner throws
      // ClassCastException. The other three values pass through unchanged.
      1 -> {
        owner as TimingControl
        val listener = input as ResultListener?
        val location = data
        val index = extra
        TimingControl.dispatch(listener, location, index)
      }
      // Kind 0: item!! is evaluated only inside the loop, so an empty scheduler list tolerates a
      // null item, while a null list fails the cast.
      0 -> {
        val schedulers = owner as List<*>?
        val item = input as WorkItem?
        val config = data as Data?
        val database = extra as WorkDatabase?
        for (impression in schedulers as List<Impression>) {
          impression.cancel(item!!.id)
        }
        WorkSpecDao.schedule(config, database, schedulers)
      }
      else -> {
        // For any other kind, every Exception thrown by the lookup, the decoration or the critical
        // run is passed to the callback instead of propagating.
        val scheduler = owner as TransportScheduler
        val target = input as TransportTarget
        val backendName = target.backendName
        val callback = data as ScheduleCallback?
        val event = extra as TransportEvent?
        val logger = TransportScheduler.LOGGER
        try {
          val backend = scheduler.backendRegistry.get(backendName)
          // An unregistered name is logged, and the callback receives an IllegalArgumentException.
          if (backend == null) {
            val message = "Transport backend '$backendName' is not registered"
            logger.warning(message)
            callback!!.onSchedule(IllegalArgumentException(message))
          } else {
            // A registered backend that isn't a DecoratingBackend throws ClassCastException here,
            // and that exception reaches the callback.
            val decorated = (backend as DecoratingBackend).decorate(event)
            scheduler.guard.runCritical(ScheduledAction(15, scheduler, target, decorated))
            // A null argument signals success and is sent only after runCritical returns.
            callback!!.onSchedule(null)
          }
        } catch (e: Exception) {
          logger.warning("Error scheduling event " + e.message)
          callback!!.onSchedule(e)
        }
      }
    }
  }
}
