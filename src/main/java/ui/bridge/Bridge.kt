/*
 * Routes many unrelated callbacks through one class whose behavior depends entirely on the object
 * held in delegate. Each method casts delegate to the type it needs, so an instance works only
 * with the methods that match what it was built with. The int constructor picks a default delegate
 * for a few kinds, the other constructor takes any object, and getInstance keeps a lazily created
 * shared instance. Its jobs are deferred measurement params, schema migration grouping,
 * compare-and-set status updates, recycler animation setup and child bounds, billing product
 * checks and result forwarding, menu panel and hover handling, speech results, URL parameters and
 * JSON encoding. saveDeferredParams writes the value and time that hasDeferredParams and
 * areDeferredParamsExpired later read.
 */
package ui.bridge

import activityresult.ResultCallback
import activityresult.ResultData
import adlog.AdErrors
import adview.AdViewHolder
import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.fragment.app.b0_2
import androidx.recyclerview.widget.RecyclerView
import check.Checks
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.ads.zzbkx
import com.google.android.gms.internal.ads.zzbln
import com.google.android.gms.internal.ads.zzclv
import com.google.android.gms.internal.mlkit_translate.zznh
import com.google.android.gms.internal.mlkit_translate.zzoq
import com.google.android.gms.internal.mlkit_translate.zzor
import com.google.android.gms.internal.mlkit_translate.zzoz
import com.google.android.gms.internal.mlkit_translate.zzup
import com.google.android.gms.internal.mlkit_translate.zzvd
import com.google.android.gms.internal.play_billing.zzbw
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.cloud.android.speech.SpeechService
import common.ProductEntry
import compat.CompatImpl
import db.SchemaMigration
import encoding.JsonEncoderSettings
import encoding.JsonEncodingContext
import flow.AtomicStateHolder
import java.io.IOException
import java.io.StringWriter
import java.net.URLEncoder
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import measurement.MeasurementCore
import measurement.MeasurementFlags
import menu.AppMenu
import menu.AppMenuItem
import menu.CascadingPopup
import menu.PopupMenuInfo
import menu.PresenterCallback
import pager.PageChangeCallback
import panel.CompatDelegate
import panel.PanelState
import platform.Api24Impl
import recycler.ChildBoundsCallback
import recycler.DefaultAnimator
import recycler.HolderInfo
import recycler.ItemHolder
import recycler.ItemLayout
import recycler.ItemLayoutParams
import remote.WrappedObject
import core.AppLog
import status.DefaultStatus
import status.LockedStatus
import status.RankedStatus
import status.ReplaceableStatus
import status.Status
import stream.ResponseObserver
import support.Handlers
import support.RecognizeResponse
import symbols.Sentinels
import tasks.DispatchRunnable
import translate.TranslateModelStore
import ui.SpeechListener
import widget.KeyValueSink
import widget.MenuHoverListener

/**
 * Each method casts delegate without checking its type first, so calling a method whose expected
 * type differs from the delegate's runtime type throws ClassCastException.
 */
class Bridge() : ResultCallback, ResponseObserver, zzbkx, ChildBoundsCallback, OnCompleteListener<Any?>,
  PresenterCallback, PageChangeCallback, MenuHoverListener, KeyValueSink, zzclv {
  /**
   * Every method casts this object to its own expected type. It is set by a constructor, and a
   * successful setProductList replaces it with the value built from the product list.
   */
  @JvmField
  var delegate: Any? = null

  // The result a kind-25 ActionTask (a callable run for a task) completes.
  @JvmField
  var future: Any? = null

  /**
   * Chooses the delegate from kind. 7 gives a status holder starting at DefaultStatus.VALUE, and
   * 13 gives the map used by addMigration. 15 picks an implementation by API level, 23 gives a
   * hash set and 29 a concurrent map. Any other value gives a handler on the main looper.
   */
  constructor(kind: Int) : this() {
    delegate = when (kind) {
      7 -> AtomicStateHolder(DefaultStatus.VALUE)
      13 -> LinkedHashMap<Any, Any>()
      15 -> if (Build.VERSION.SDK_INT >= 24) Api24Impl() else CompatImpl(9)
      23 -> HashSet<Any>()
      29 -> {
        val map = ConcurrentHashMap<Any, Any>()
        AtomicInteger(0)
        map
      }

      else -> Handlers.create(Looper.getMainLooper())
    }
  }

  /**
   * Wraps an object that was already built, so the method matching its type can operate on it.
   */
  constructor(delegate: Any?) : this() {
    this.delegate = delegate
  }

  companion object {
    /**
     * Shared instance, created on the first getInstance call and null until then.
     */
    @JvmField
    var instance: Bridge? = null

    /**
     * Returns an ARGB_8888 bitmap with red and blue swapped in each pixel. It returns null when
     * pixels is null, because the !! throws inside the first try, and also when bitmap creation
     * throws. Only the first failure is also sent to AppLog.report.
     */
    @JvmStatic
    fun toBitmap(pixels: IntArray?, width: Int, height: Int): Bitmap? {
      val newPixels: IntArray
      try {
        newPixels = IntArray(pixels!!.size)
      } catch (e: Throwable) {
        e.printStackTrace()
        AppLog.report(e)
        return null
      }
      return try {
        var pixel = 0
        for (pixel1 in pixels.indices) {
          // Example: for 0xFF112233 the mask -16711936 (0xFF00FF00) keeps 0xFF002200. The right
          // shift brings 0x11 down and the left shift moves 0x33 up, giving 0xFF332211.
          pixel = pixels[pixel1]
          // Swap the red and blue channels, keep alpha and green.
          newPixels[pixel1] = pixel shr 16 and 0xff or (pixel and -16711936) or (pixel shl 16 and 0xff0000)
        }
        Bitmap.createBitmap(newPixels, width, height, Bitmap.Config.ARGB_8888)
      } catch (e: Throwable) {
        e.printStackTrace()
        null
      }
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance. That instance's
     * delegate is the shared empty list.
     */
    @JvmStatic
    @Synchronized
    fun getInstance(): Bridge {
      if (instance == null) {
        instance = Bridge()
        instance?.delegate = Collections.EMPTY_LIST
      }
      return instance!!
    }
  }

  /**
   * True only when params were saved and more time has passed than the configured TTL. For
   * example, params saved 10000 ms ago with a TTL of 5000 give true. When nothing was saved it
   * returns false whatever the TTL is.
   */
  fun areDeferredParamsExpired(): Boolean {
    if (hasDeferredParams()) {
      val core = delegate as MeasurementCore
      val currentTimeMillis = System.currentTimeMillis()
      val store = core.prefs
      MeasurementCore.ensureInitialized(store)
      if (currentTimeMillis - store.deferredParamsTime.get() >
        core.config.getLong(null, MeasurementFlags.DEFERRED_PARAMS_TTL)
      ) {
        return true
      }
    }
    return false
  }

  /**
   * A stored time above zero marks params written by saveDeferredParams. A time of zero or below
   * counts as none.
   */
  fun hasDeferredParams(): Boolean {
    val store = (delegate as MeasurementCore).prefs
    MeasurementCore.ensureInitialized(store)
    return store.deferredParamsTime.get() > 0L
  }

  /**
   * Groups migrations by start version. Each start version maps to a TreeMap keyed by end version,
   * so the end versions for one start version stay in ascending order.
   */
  fun addMigration(migration: SchemaMigration) {
    val group = migration.startVersion
    val key = migration.endVersion

    // getOrPut creates the inner map for the first migration with a given start version. For
    // example, migrations 1→3 and then 1→2 share the map for 1, which iterates as keys 2 then 3.
    val map = (delegate as LinkedHashMap<Int, Any>).getOrPut(group) {
      TreeMap<Int, SchemaMigration>()
    } as TreeMap<Int, SchemaMigration>

    val value = migration
    if (map.containsKey(key)) {
      // An existing migration for the same versions gets replaced.
      map[key].toString()
      value.toString()
    }
    map[key] = value
  }

  /**
   * Reads the raw stored value and turns the null sentinel back into null. Any other object is
   * cast to Status.
   */
  fun getStatus(): Status? {
    val holder = delegate as AtomicStateHolder
    val value = AtomicStateHolder.stateUpdater.get(holder)
    return (if (value === Sentinels.NULL_VALUE) null else value) as Status?
  }

  /**
   * Sets up the appear animation for a holder after marking it not recyclable. When oldInfo exists
   * and left or top differ, it requests a move from the old to the new position. Otherwise it
   * resets the holder's animation, sets alpha to 0 and queues the holder as a pending addition.
   * newInfo must be non-null whenever oldInfo is.
   */
  fun processAppeared(
    holder: ItemHolder,
    oldInfo: HolderInfo?,
    newInfo: HolderInfo?,
  ) {
    val recyclerView = delegate as RecyclerView

    holder.setRecyclable(false)
    val animator = recyclerView.b0 as DefaultAnimator
    val changed: Boolean
    if (oldInfo != null && (oldInfo.left != newInfo!!.left || oldInfo.top != newInfo.top)) {
      changed = animator.animateMove(holder, oldInfo.left, oldInfo.top, newInfo.left, newInfo.top)
    } else {
      animator.resetAnimation(holder)
      holder.itemView.alpha = 0f
      animator.pendingAdditions.add(holder)
      changed = true
    }
    // S() runs only when changed is true.
    if (changed) {
      recyclerView.S()
    }
  }

  /**
   * oldInfo must be non-null. A missing newInfo falls back to the view's current left and top.
   * Removed holders, and holders whose position did not change, are reset and queued as pending
   * removals.
   */
  fun processDisappeared(
    holder: ItemHolder,
    oldInfo: HolderInfo?,
    newInfo: HolderInfo?,
  ) {
    val recyclerView = delegate as RecyclerView
    recyclerView.b.unscrap(holder)
    recyclerView.f(holder)
    holder.setRecyclable(false)
    val animator = recyclerView.b0 as DefaultAnimator
    val oldLeft = oldInfo!!.left
    val oldTop = oldInfo.top
    val v = holder.itemView
    val newLeft = newInfo?.left ?: v.left
    val newTop = newInfo?.top ?: v.top
    val changed: Boolean
    if (holder.isRemoved() || oldLeft == newLeft && oldTop == newTop) {
      animator.resetAnimation(holder)
      animator.pendingRemovals.add(holder)
      changed = true
    } else {
      // Moves the view to the new position while keeping its current width and height, then
      // requests a move from the old coordinates.
      v.layout(newLeft, newTop, newLeft + v.width, newTop + v.height)
      changed = animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop)
    }
    if (changed) {
      recyclerView.S()
    }
  }

  /**
   * Accepts a non-empty list whose entries, ignoring play_pass_subs, share at most one product
   * type. For example, [subs, subs, play_pass_subs] gives a set of size 1 and passes, a list of
   * only play_pass_subs gives size 0 and passes, and [subs, inapp] fails. Only a passing list
   * replaces delegate.
   */
  fun setProductList(list: ArrayList<*>) {
    if (!list.isEmpty()) {
      val set = HashSet<Any?>()
      for (item in list) {
        val product = item as ProductEntry
        if ("play_pass_subs" != product.productType) {
          set.add(product.productType)
        }
      }
      if (set.size <= 1) {
        delegate = zzbw.zzj(list)
        return
      }
      Checks.rejectArgument("All products should be of the same product type.")
      return
    }
    Checks.rejectArgument("Product list cannot be empty.")
  }

  /**
   * Logs the delete task's success flag as a base-translate model event, using the
   * remote-model-delete-on-device event type. Neither the task's result nor its exception is read.
   */
  override fun onComplete(task: Task<Any?>) {
    val store = delegate as TranslateModelStore

    val isSuccessful = task.isSuccessful
    val eventBuilder = zzor()
    val modelEvent = zznh()
    modelEvent.zzb(zzoz.BASE_TRANSLATE)
    modelEvent.zza(isSuccessful)
    eventBuilder.zzf(modelEvent.zzc())
    val logEntry: zzup = zzvd.zzf(eventBuilder)
    store.logger.zzd(logEntry, zzoq.REMOTE_MODEL_DELETE_ON_DEVICE)
  }

  /**
   * Adds the item's bottom inset and bottom margin. A child with bottom 100, inset 4 and margin 8
   * ends at 112. The layout params must be both ItemLayoutParams and MarginLayoutParams.
   */
  override fun getChildEnd(v: View) = v.bottom + (v.layoutParams as ItemLayoutParams).insets.bottom +
      (v.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

  /**
   * Mirrors getChildEnd on the top edge: top 50, inset 4 and margin 8 give a start of 38.
   */
  override fun getChildStart(v: View) = v.top - (v.layoutParams as ItemLayoutParams).insets.top -
      (v.layoutParams as ViewGroup.MarginLayoutParams).topMargin

  /**
   * Parent bounds run from the top padding to the height minus the bottom padding, so child bounds
   * are measured on the vertical axis.
   */
  override fun getParentStart() = asCallback<ItemLayout>().topPadding()

  override fun getParentEnd() = asCallback<ItemLayout>().layoutHeight - asCallback<ItemLayout>().bottomPadding()

  override fun onScrollStateChanged(state: Int) {
  }

  override fun getChildAt(i: Int) = asCallback<ItemLayout>().childAt(i)

  override fun onPageSelected(position: Int) {
  }

  override fun onPageScrolled(position: Int, offset: Float) {
  }

  override fun onStateChanged(state: StateSnapshot?) {
  }

  /**
   * menu must be non-null. When a submenu closes, the search uses its root menu. The panel is
   * matched by identity. For a submenu, the panel is reported closed with the root menu and then
   * closed with true. A top-level menu closes with the caller's allMenusClosing. If no panel
   * matches, nothing happens.
   */
  override fun onCloseMenu(menu: AppMenu?, allMenusClosing: Boolean) {
    val actionBarMenuPresenter = delegate as CompatDelegate

    var menu = menu!!
    val parentMenu: AppMenu = menu.rootMenu()
    val isSubMenu = parentMenu !== menu
    if (isSubMenu) {
      menu = parentMenu
    }

    // A null panels array counts as zero panels, and null slots are skipped.
    val panel: PanelState? = run {
      val array: Array<PanelState?>? = actionBarMenuPresenter.panels
      val panelCount = if (array != null) array.size else 0
      for (i1 in 0 until panelCount) {
        val panel1: PanelState? = array!![i1]
        if (panel1 != null && panel1.menu === menu) {
          return@run panel1
        }
      }
      null
    }

    if (panel != null) {
      if (isSubMenu) {
        actionBarMenuPresenter.onPanelClosed(panel.featureId, panel, parentMenu)
        actionBarMenuPresenter.closePanel(panel, true)
      } else {
        actionBarMenuPresenter.closePanel(panel, allMenusClosing)
      }
    }
  }

  /**
   * Only a root menu, and only when an action bar is present, is reported to the window callback.
   * The method returns true in every case, including when the callback is missing or the presenter
   * is destroyed.
   */
  override fun onOpenSubMenu(menu: AppMenu?): Boolean {
    val actionBarMenuPresenter = delegate as CompatDelegate

    if (menu === menu!!.rootMenu() && actionBarMenuPresenter.hasActionBar) {
      val window = actionBarMenuPresenter.window
      val cb: Window.Callback? = window.callback
      // 108 is the support action bar feature id.
      if (cb != null && !actionBarMenuPresenter.isDestroyed)
        cb.onMenuOpened(108, menu)
    }
    return true
  }

  /**
   * Cancels only the posts whose token is this menu, which is how onItemHoverEnter posts them.
   */
  override fun onItemHoverExit(menu: AppMenu?, item: MenuItem?) {
    (delegate as CascadingPopup).handler.removeCallbacksAndMessages(menu)
  }

  /**
   * Clears every pending post, then finds the hovered menu's index among the popup's menu infos by
   * identity. A menu that is not found posts nothing. Otherwise the next info is passed on, or
   * null when the hovered menu is the last one.
   */
  override fun onItemHoverEnter(menu: AppMenu?, item: AppMenuItem?) {
    val popup = delegate as CascadingPopup
    val handler = popup.handler
    handler.removeCallbacksAndMessages(null)
    val list = popup.menuInfos
    val size = list.size
    var i = 0
    while (true) {
      if (i >= size) {
        i = -1
        break
      }
      if (menu === (list[i] as PopupMenuInfo).menu) {
        break
      }
      ++i
    }
    if (i == -1) {
      return
    }
    val nextIndex = i + 1
    val nextDiff = if (nextIndex < list.size) list[nextIndex] as PopupMenuInfo else null
    // The menu is the post's token, so onItemHoverExit can cancel it. postAtTime is measured on
    // the uptime clock, so the runnable fires 200 ms after now.
    handler.postAtTime(DispatchRunnable(this, nextDiff, item, menu, 14, false), menu, SystemClock.uptimeMillis() + 200)
  }

  /**
   * Forwards the launch result to the activity's receiver and finishes the activity in every case.
   * The response code comes from zzc.zzi on the intent, not from the activity result code.
   */
  override fun onResult(result: Any?) {
    val activity = delegate as ProxyBillingActivityV2
    val response = result as ResultData

    val beforeIntent = response.data
    val beforeResultCode = response.resultCode

    var beforeIntentBundle: Bundle? = if (beforeIntent == null) null else beforeIntent.extras

    // A non-OK result adds the error reason and details to the intent's extras, or to a new bundle
    // when there are no extras.
    if (beforeResultCode != Activity.RESULT_OK) {
      val bundle = if (beforeIntentBundle != null) beforeIntentBundle else Bundle()
      zzc.zzo("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: $beforeResultCode")
      bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzjd.ERROR_IN_ACTIVITY_RESULT.zza())
      bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: $beforeResultCode")
      beforeIntentBundle = bundle
    }
    val launchResult = zzc.zzi(beforeIntent, "ProxyBillingActivityV2")
    val responseCode = launchResult.a
    val resultReceiver = activity.x
    if (resultReceiver != null) {
      resultReceiver.send(responseCode, beforeIntentBundle)
    } else {
      zzc.zzo("ProxyBillingActivityV2", "Launch external link flow result receiver is null")
    }
    // A nonzero response code is only logged here, because the receiver has already been sent it.
    if (responseCode != 0) {
      zzc.zzo("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: $responseCode")
    }
    activity.finish()
  }

  /**
   * Because T is reified, the cast is checked at each call, so a delegate that is not T throws
   * ClassCastException there.
   */
  private inline fun <reified T> asCallback() = delegate as T

  /**
   * Passes the scale type, wrapped as a remote object, to the native ad stub. It returns early if
   * either the stub or the scale type is null, and a RemoteException is only logged.
   */
  override fun zza(scaleType: ImageView.ScaleType?) {
    val nativeAdStub: zzbln? = (delegate as com.google.android.gms.ads.nativead.i).b
    if (nativeAdStub == null || scaleType == null) {
      return
    }

    try {
      nativeAdStub.zzdC(WrappedObject(scaleType))
    } catch (e: RemoteException) {
      AdErrors.logRemoteError()
    }
  }

  /**
   * Ignores all four arguments and calls zzI() only when the holder has a web view.
   */
  override fun zza(
    success: Boolean,
    errorCode: Int,
    errorMessage: String?,
    detail: String?,
  ) {
    (delegate as AdViewHolder).webView?.zzI()
  }

  /**
   * Appends key=value with the value URL-encoded as UTF-8 and the key left unchanged. For example,
   * key q and value "a b" add q=a+b. A null key is written as the text null.
   */
  override fun addParameter(key: String?, value: String) {
    (delegate as ArrayList<String>).add(
      "%s=%s".format(
        Locale.US,
        key,
        URLEncoder.encode(value, "UTF-8"),
      ),
    )
  }

  /**
   * Uses only the first result and its first alternative. Listeners are notified only when a
   * transcript exists, and isFinal is taken from that result. A final result with no alternatives
   * therefore notifies no one.
   */
  override fun onNext(value: Any?) {
    value as RecognizeResponse
    val texts = value

    var transcript: String? = null
    var isFinal = false
    if (texts.resultsCount() > 0) {
      val results = texts.firstResult()
      isFinal = results.isFinal()
      if (results.alternativesCount() > 0) {
        transcript = results.firstAlternative().transcript()
      }
    }
    if (transcript != null) {
      for (listener in (delegate as SpeechService).listeners) {
        (listener as SpeechListener).onSpeechRecognized(transcript, isFinal)
      }
    }
  }

  /**
   * Builds an encoding context over a StringWriter from the delegate's settings, adds the value
   * and closes the context. It flushes the JSON writer before reading the writer's text.
   */
  fun encode(value: Any?): String {
    val writer = StringWriter()
    try {
      val settings = delegate as JsonEncoderSettings
      val context = JsonEncodingContext(
        writer,
        settings.objectEncoders,
        settings.valueEncoders,
        settings.fallbackEncoder,
        settings.ignoreNullValues,
      )
      context.add(value)
      context.close()
      context.jsonWriter.flush()
    } catch (e: IOException) {
    }
    return writer.toString()
  }

  /**
   * The end of the stream is only logged, and listeners are not told.
   */
  override fun onCompleted() {
    Log.i("SpeechService", "API completed.")
  }

  /**
   * Retries until compareAndSet stores the chosen status. A ReplaceableStatus or
   * DefaultStatus.VALUE is replaced by other. A RankedStatus is replaced only when other's rank is
   * strictly higher, so rank 3 replaces 2 but 2 does not replace 2. A LockedStatus is kept, and
   * any other value throws.
   */
  fun updateStatus(other: Status) {
    val holder = delegate as AtomicStateHolder
    var expected: Any?
    var update: Any?
    // Compare-and-set loop; the sentinel stands for a stored null.
    do {
      update = Sentinels.NULL_VALUE
      expected = AtomicStateHolder.stateUpdater.get(holder)
      if (expected === update) {
        expected = null
      }
      var current = expected as Status?
      if (if (current is ReplaceableStatus) false else current != DefaultStatus.VALUE) {
        if (current !is RankedStatus) {
          if (current !is LockedStatus) {
            throw b0_2()
          }
        } else if (other.rank > current.rank) {
          current = other
        }
      } else {
        current = other
      }
      // A null expected value is turned back into the sentinel, so compareAndSet compares against
      // the object actually stored.
      if (expected == null) {
        expected = update
      }
      // A status that is kept is written back as itself, so the loop still ends only when the
      // compare-and-set succeeds.
      if (current != null) {
        update = current
      }
    } while (!holder.compareAndSet(expected, update))
  }

  /**
   * Must run on the scheduler's worker thread and does nothing while measurement is disabled. It
   * turns the bundle into a URI string and stores it with the current time. For example, bundle
   * {a=1} with an empty string gives auto?a=1. An empty bundle stores nothing and leaves earlier
   * params in place.
   */
  fun saveDeferredParams(bundle: Bundle?, string: String?) {
    val core = delegate as MeasurementCore
    val preferenceManager = core.scheduler
    val store = core.prefs
    MeasurementCore.ensureSchedulerInitialized(preferenceManager)
    preferenceManager.checkOnWorkerThread()
    if (!core.isDisabled()) {
      val uri: String?
      if (bundle!!.isEmpty) {
        uri = null
      } else {
        val uriBuilder = Uri.Builder()
        // string must be non-null whenever the bundle has entries. An empty string falls back to
        // the path auto.
        uriBuilder.path(if (string!!.isEmpty()) "auto" else string)
        for (key in bundle.keySet()) {
          uriBuilder.appendQueryParameter(key, bundle.getString(key))
        }
        uri = uriBuilder.build().toString()
      }
      if (!TextUtils.isEmpty(uri)) {
        MeasurementCore.ensureInitialized(store)
        store.deferredParams.set(uri)
        store.deferredParamsTime.set(System.currentTimeMillis())
      }
    }
  }
}
