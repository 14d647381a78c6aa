package app.animation2

import storage.EventDatabaseHelper

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.view.MenuItem
import android.view.View

import appcompat.widget.ActionMenuView
import appcompat.widget.Toolbar
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.work.impl.WorkDatabase

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.ads.zzass
import com.google.android.gms.internal.ads.zzasx
import com.google.android.gms.internal.ads.zzcfb
import com.google.android.gms.internal.ads.zzfxf
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjd
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.appbar.AppBarLayout

import activity.ActivityOutcome
import activity.OutcomeCallback

import ads.AdClient

import analytics.AnalyticsComponent
import analytics.AnalyticsRecorder
import analytics.AnalyticsRuntime
import analytics.EventListener

import anim.CompositionParser
import anim.ParseResult

import app.AppDelegate
import app.ToolbarBar

import barcode.EanWriter

import callbacks.Callback

import checks.Args

import codes.CodeWriter

import http.route.ContextSource

import errors.Errors

import flow.IntArrayFlow

import fonts.ProviderQuery

import formats.FormatNames

import holders.ListenerHolder

import inject.Binding
import inject.Factory

import insets.InsetsListener
import insets.WindowInsetsValue

import install.ResultListener

import list.BoundsCallback
import list.ListLayout
import list.ListLayoutParams

import logging.DebugLog

import matrix.BitGrid

import menu.MenuCallback
import menu.MenuModel
import menu.PresenterCallback

import net.Fetcher

import nodes.Node

import pipeline.Sink

import pkg.PackageManagers

import app.render.PeerConnectionSession
import app.render.StatsCallback

import reports.ReportController
import reports.ReportTask

import sdk.SdkContext

import settings.Settings

import store.Config
import store.ConfigHolder

import render.gl.ActionTask

import views.Dismissable

import `j$`.util.Objects

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ConcurrentModificationException
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

import org.json.JSONObject

// One object, many roles: kind tells which role this instance plays and what target holds.
class TaggedHolder(@JvmField var target: Any?, @JvmField val kind: Int) :
    OutcomeCallback, ResultListener, ProviderQuery, StatsCallback, BoundsCallback, PresenterCallback, EventListener,
    Factory, zzfxf, MenuCallback, CodeWriter, zzass, SuccessContinuation<Any?, Any?>, Callback, InsetsListener {

    // The object a kind-7 stats callback reports to: the peer-connection session it was built with.
    @JvmField val session: Any? = target

    constructor(kind: Int, flag: Byte) : this(
        when (kind) {
            18 -> SdkContext.applicationContext().getSharedPreferences(
                "com.facebook.AuthenticationTokenManager.SharedPreferences",
                0
            )
            24 -> EanWriter(0)
            else -> AtomicInteger(0)
        },
        kind
    )

    constructor(size: Int) : this(IntArrayFlow(IntArray(size)), 10)

    constructor(b1: WorkDatabase) : this(b1, 14)

    constructor(cache: CompositionCache, fetcher: Fetcher) : this(cache, 0)

    constructor(f: AnalyticsComponent) : this(f.runtime, 15)

    constructor(context: Context) : this(
        Preconditions.checkNotNull(Preconditions.checkNotNull(context).applicationContext),
        17
    )

    constructor(context: Context, uri: Uri) : this(
        context.contentResolver.acquireUnstableContentProviderClient(uri), 27
    )

    constructor(kind: Int, c: Char) : this(null, kind)

    override fun close() {
        val b = target as ContentProviderClient?
        b?.release()
    }

    fun swapTarget(expected: Any?, replacement: Node) {
        if (target !== expected) {
            throw ConcurrentModificationException()
        }
        target = replacement
    }

    override fun then(o1: Any?): Task<Any?> {
        val settings = o1 as Settings?
        val task = target as ReportTask
        if (settings == null) {
            return Tasks.forResult(null)
        }
        val controller = task.controller as ReportController
        ReportController.prepare(controller)
        controller.sender.send(null, controller.config.id)
        controller.completion.trySetResult(null)
        return Tasks.forResult(null)
    }

    override fun onStatsReceived(json: JSONObject?) {
        PeerConnectionSession.EXECUTOR.execute(ActionTask(15, this, json))
    }

    @Throws(IOException::class)
    fun parseComposition(
        context: Context,
        url: String,
        inputStream: InputStream,
        contentType: String?,
        cacheKey: String?
    ): ParseResult {
        val cache = this.target as CompositionCache
        var type = contentType
        if (type == null) {
            type = "application/json"
        }
        val fileExtension: CacheFileType
        val compositionResponse: ParseResult
        if (!type.contains("application/zip") && !type.contains("application/x-zip")
            && !type.contains("application/x-zip-compressed")
            && !url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }[0].endsWith(".lottie")
        ) {
            if (!type.contains("application/gzip") && !type.contains("application/x-gzip")
                && !url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }[0].endsWith(".tgs")
            ) {
                DebugLog.debug()
                fileExtension = CacheFileType.JSON
                compositionResponse = if (cacheKey != null) {
                    val file = cache.writeTempFile(url, inputStream, fileExtension)
                    CompositionParser.fromJson(FileInputStream(file.absolutePath), url)
                } else {
                    CompositionParser.fromJson(inputStream, null)
                }
            } else {
                DebugLog.debug()
                fileExtension = CacheFileType.GZIP
                compositionResponse = if (cacheKey != null) {
                    val file = cache.writeTempFile(url, inputStream, fileExtension)
                    CompositionParser.fromJson(GZIPInputStream(FileInputStream(file)), url)
                } else {
                    CompositionParser.fromJson(GZIPInputStream(inputStream), null)
                }
            }
        } else {
            DebugLog.debug()
            fileExtension = CacheFileType.ZIP
            compositionResponse = if (cacheKey != null) {
                val file = cache.writeTempFile(url, inputStream, fileExtension)
                CompositionParser.fromZip(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                CompositionParser.fromZip(context, ZipInputStream(inputStream), null)
            }
        }
        if (cacheKey != null && compositionResponse.value != null) {
            val fileName = CompositionCache.fileNameFor(url, fileExtension, true)
            val tempFile = File(cache.cacheDir(), fileName)
            val unzippedPath = tempFile.absolutePath.replace(".temp", "")
            val unzippedFile = File(unzippedPath)
            val renamed = tempFile.renameTo(unzippedFile)
            unzippedFile.toString()
            DebugLog.debug()
            if (!renamed) {
                DebugLog.warning(
                    "Unable to rename cache file " + tempFile.absolutePath + " to " + unzippedFile.absolutePath + "."
                )
            }
        }
        return compositionResponse
    }

    suspend fun invokeWithContinuation(sink: Sink) {
        val b = this.target as IntArrayFlow
        b.collect(sink)
    }

    val isPlayStoreVersionOk: Boolean
        get() {
            val ctx = this.target as AnalyticsRuntime
            val versionCode = try {
                val packageManager = PackageManagers.of(ctx.context)
                if (packageManager == null) {
                    val log = ctx.log
                    AnalyticsRuntime.checkReady(log)
                    log.errors.logMessage("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                    return false
                }
                packageManager.packageInfo(128, "com.android.vending").versionCode
            } catch (e: Exception) {
                val log = ctx.log
                AnalyticsRuntime.checkReady(log)
                log.errors.logWithDetail("Failed to retrieve Play Store version for Install Referrer", e)
                return false
            }
            // Lowest accepted Play Store version code.
            return versionCode >= 80837300
        }

    override fun onClose(menu: MenuModel, allMenusAreClosing: Boolean) {
        val d = this.target as AppDelegate
        d.closeMenu(menu)
    }

    override fun onEvent(origin: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(origin)
        val recorder = target as AnalyticsRecorder
        if (empty) {
            recorder.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
            return
        }
        Errors.fail("Unexpected call on client side")
    }

    override fun onResult(code: Int, data: Any?) {
        if (code == 6 || code == 7 || code == 8) {
            data as Throwable?
        }
        val ir = target as ProfileInstallReceiver
        ir.setResultCode(code)
    }

    override fun onOutcome(result: Any?) {
        val activity = target as ProxyBillingActivityV2
        val outcome = result as ActivityOutcome
        val data = outcome.data
        val resultCode = outcome.resultCode
        var bundle: Bundle? = data?.extras
        if (resultCode != -1) {
            if (bundle == null) {
                bundle = Bundle()
            }
            zzc.zzo("ProxyBillingActivityV2", "External offer flow finished with resultCode: $resultCode")
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", zzjd.ERROR_IN_ACTIVITY_RESULT.zza())
            bundle.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "External offer flow finished with error resultCode: $resultCode"
            )
        }
        val responseCode = zzc.zzi(data, "ProxyBillingActivityV2").a
        val receiver = activity.w
        if (receiver != null) {
            receiver.send(responseCode, bundle)
        } else {
            zzc.zzo("ProxyBillingActivityV2", "External offer flow result receiver is null")
        }
        if (responseCode != 0) {
            zzc.zzo("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: $responseCode")
        }
        activity.finish()
    }

    override fun childStart(view: View): Int {
        val layoutParams = view.layoutParams as ListLayoutParams
        return view.left - (view.layoutParams as ListLayoutParams).decorInsets.left - layoutParams.leftMargin
    }

    override fun childEnd(view: View): Int {
        val layoutParams = view.layoutParams as ListLayoutParams
        return view.right + (view.layoutParams as ListLayoutParams).decorInsets.right + layoutParams.rightMargin
    }

    override fun parentStart(): Int {
        return (target as ListLayout).leftPadding()
    }

    override fun parentEnd(): Int {
        val layout = target as ListLayout
        return layout.width - layout.rightPadding()
    }

    override fun childAt(index: Int): View? {
        return (target as ListLayout).childAt(index)
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val ctx = target as AppDelegate
        val callback = ctx.window.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    override fun onItemSelected(menu: MenuModel, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).Q
        if (listener != null) {
            val toolbar = (listener as ListenerHolder).target as Toolbar
            val handled: Boolean
            if (toolbar.W.a(item)) {
                handled = true
            } else {
                val toolbarListener = toolbar.b0
                handled = if (toolbarListener != null) {
                    ((toolbarListener as ListenerHolder).target as ToolbarBar).windowCallback.onMenuItemSelected(0, item)
                } else {
                    false
                }
            }
            if (handled) {
                return true
            }
        }
        return false
    }

    override fun onModeChange(menu: MenuModel) {
        val callback = (target as ActionMenuView).L
        callback?.onModeChange(menu)
    }

    override fun encode(contents: String?, format: Int, hints: EnumMap<*, *>?): BitGrid? {
        // Only format 15 is accepted; it is written by the wrapped writer with a leading zero.
        if (format == 15) {
            return (target as EanWriter).encode("0" + contents, 8, hints)
        }
        Args.reject("Can only encode UPC-A, but got " + FormatNames.nameOf(format))
        return null
    }

    override fun onApply(view: View, windowInsets: WindowInsetsValue?): WindowInsetsValue? {
        val appBarLayout = target as AppBarLayout
        val newInsets = if (appBarLayout.fitsSystemWindows) windowInsets else null
        if (!Objects.equals(appBarLayout.w, newInsets)) {
            appBarLayout.w = newInsets
            appBarLayout.setWillNotDraw(!(appBarLayout.M != null && appBarLayout.getTopInset() > 0))
            appBarLayout.requestLayout()
        }
        return windowInsets
    }

    override fun zza(zzasx: zzasx) {
        val ptm = this.target as zzcfb
        ptm.zzd(zzasx)
    }

    override fun get(): Any {
        return when (kind) {
            2 -> {
                val app = this.target as ContextSource
                val ctx = app.get() as Context
                EventDatabaseHelper(ctx, "com.google.android.datatransport.events", EventDatabaseHelper.SCHEMA_VERSION)
            }
            else -> {
                val binding = this.target as Binding
                val config = binding.get() as Config
                ConfigHolder(config)
            }
        }
    }

    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val contentProviderClient = this.target as ContentProviderClient?
        if (contentProviderClient == null) {
            return null
        }
        val result = try {
            contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            null
        }
        return result
    }

    override fun zza(code: Int, startTime: Long) {
        val elapsed = System.currentTimeMillis() - startTime
        (this.target as AdClient).tracker.zzb(code, elapsed)
    }

    override fun zzb(code: Int, startTime: Long, detail: String?) {
        val elapsed = System.currentTimeMillis() - startTime
        (this.target as AdClient).tracker.zzf(code, elapsed, detail)
    }

    fun hideView(view: View) {
        if (view.parent != null) {
            view.visibility = View.GONE
        }
        (target as Dismissable).dismiss(0)
    }
}
