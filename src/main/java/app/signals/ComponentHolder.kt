/*
 * Routes many unrelated callbacks through one class whose behaviour depends on the object stored
 * in delegate. Each override casts delegate to the type it needs, so a holder must be built with,
 * or given through view(), the matching object before that callback fires. Billing launch results,
 * a remote call written into a Parcel, menu panel closing, asset loading, vision inference
 * logging, webview-init signal reporting with retries, coordinator window insets, action bar
 * redraws and task-to-callback completion all take this path. The companion keeps a shared
 * volatile instance and an ad load entry point that runs either on a background executor or on the
 * caller's thread.
 */
package app.signals

import adload.AdLoadListener
import adrequest.ClickAction
import adruntime.AdRuntime
import adutil.AdExecutors
import adutil.AdLog
import adview.AdViewHost
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Parcel
import android.os.ResultReceiver
import android.util.Pair
import android.view.View
import android.view.Window
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorUpdateListener
import androidx.core.view.WindowInsetsCompat
import androidx.work.multiprocess.i_2
import androidx.work.multiprocess.p_2
import api.ServiceClient
import appcompat.CompatDelegate
import appcompat.DecorActionBar
import appcompat.PanelState
import banner.GalleryBannerContent
import banner.ValueIndexer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProxyBillingActivityV2
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.j_2
import com.google.android.gms.internal.ads.ai_2
import com.google.android.gms.internal.ads.am
import com.google.android.gms.internal.ads.bv
import com.google.android.gms.internal.ads.em
import com.google.android.gms.internal.ads.gn
import com.google.android.gms.internal.ads.na1
import com.google.android.gms.internal.ads.q10
import com.google.android.gms.internal.mlkit_vision_face_bundled.qe_2
import com.google.android.gms.internal.mlkit_vision_internal_vkp.qd_2
import com.google.android.gms.internal.play_billing.r_2
import com.google.mlkit.common.sdkinternal.MLTaskExecutor
import component.ComponentCallback
import coordinator.ChildLayoutParams
import coroutine.RangeSliderCallback
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import descriptors.TypeDescriptor
import details.InferenceDetailsBuilder
import ui.snap.ViewComponentImpl
import events.LogEventBuilder
import flags.FlagStore
import listener.HolderListener
import loader.AssetFetcherSource
import loader.AssetLoader
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import logevent.LogEvent
import logs.LogConfig
import menu.MenuCallback
import menu.MenuModel
import parcel.ParcelHelper
import remote.RemoteClient
import remote.RemoteRequest
import remote.RemoteServiceProxy
import remote.ValueDiffLabel
import remotecall.BitmapLruCache
import result.LaunchResult
import result.LaunchResultCallback
import schema.SchemaKey
import signals.InitializedWebView
import signals.SignalCollector
import task.CompletionListener
import task.CompletionSource
import task.PendingResult
import task.PendingResultImpl
import vision.InferenceRecord
import vision.InferenceStats
import vision.ListFactory
import vision.LogEventType
import vision.VisionLogger
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

open class ComponentHolder : BitmapLruCache, q10, LaunchResultCallback, CompletionListener, ComponentCallback,
    MenuCallback, ViewPropertyAnimatorUpdateListener, na1, ValueIndexer, HolderListener,
    LoaderFactory, AssetFetcherSource, ViewComponentBuilder, OnApplyWindowInsetsListener {

    /**
     * This is the only state the overrides read; if its runtime type does not match the callback
     * being invoked, the cast throws ClassCastException.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Leaves delegate null until view() stores a View, which is the order build() expects.
     */
    constructor()

    // The variant picks the collection that backs this holder.
    constructor(variant: Int) {
        // For example, 21 yields a LinkedHashSet, 22 a ConcurrentHashMap with initial capacity 16,
        // and any other value such as 0 a HashSet; only the ConcurrentHashMap form works with
        // getCachedValue.
        delegate = when (variant) {
            21 -> LinkedHashSet<Any?>()
            22 -> ConcurrentHashMap<Any, Any>(16)
            else -> HashSet<Any?>()
        }
    }

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(source: Any?, delegate: Any?) {
        this.delegate = delegate
    }

    /**
     * The View stored by view() is passed with View's class to qd_2.a before a new
     * ViewComponentImpl is returned.
     */
    override fun build(): ViewComponent {
        qd_2.a(delegate as View?, View::class.java)
        return ViewComponentImpl()
    }

    /**
     * Expects delegate to be the ProxyBillingActivityV2; it forwards the outcome to the activity's
     * J receiver and then finishes the activity.
     */
    override fun onLaunchResult(result: Any?) {
        val activity = delegate as ProxyBillingActivityV2
        val activityResult = result as LaunchResult
        val intent: Intent? = activityResult.data
        val resultCode: Int = activityResult.resultCode
        var resultIntentExtras: Bundle? = if (intent == null) null else intent.extras

        // On a non-OK result, extras are created if the intent had none so the error reason and
        // details can be attached; on RESULT_OK the extras pass through unchanged and may be null.
        if (resultCode != Activity.RESULT_OK) {
            resultIntentExtras = resultIntentExtras ?: Bundle()
            r_2.h(
                "ProxyBillingActivityV2",
                "Launch external link flow finished with resultCode: $resultCode",
            )
            resultIntentExtras.putInt(
                "INTERNAL_LOG_ERROR_REASON",
                134,
            )
            resultIntentExtras.putString(
                "INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS",
                "Launch external link flow finished with error resultCode: $resultCode",
            )
        }
        // This code comes from the intent through r_2.e, separately from the activity result code,
        // and becomes the result code sent to the receiver.
        val billingResultResponseCode: Int = r_2.e(intent, "ProxyBillingActivityV2").a
        val receiver: ResultReceiver? = activity.J
        if (receiver != null) {
            receiver.send(billingResultResponseCode, resultIntentExtras)
        } else {
            r_2.h(
                "ProxyBillingActivityV2",
                "Launch external link flow result receiver is null",
            )
        }
        // A non-OK billing code is only logged here, after the receiver has already been sent the
        // result.
        if (billingResultResponseCode != BillingClient.BillingResponseCode.OK) {
            r_2.h(
                "ProxyBillingActivityV2",
                "Launch external link flow finished with billing responseCode: $billingResultResponseCode",
            )
        }

        // Reached on every path that does not throw, after the receiver has been notified or the
        // missing receiver logged.
        activity.finish()
    }

    /**
     * Writes the interface token, then the callback binder, then the request taken from delegate,
     * and passes the parcel to proxy.x with code 1; the remote side reads these fields in the
     * order written.
     */
    override fun accept(client: Any?, completionSource: Any?) {
        val serviceClient: ServiceClient = client as RemoteClient
        val completion = completionSource as CompletionSource?
        val callback = ValueDiffLabel(0, completion)
        val proxy: ai_2 = serviceClient.getService() as RemoteServiceProxy
        val request = delegate as RemoteRequest?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(proxy.C)
        val flag = ParcelHelper.flag
        parcel.writeStrongBinder(callback)
        ParcelHelper.writeParcelable(parcel, request)
        proxy.x(1, parcel)
    }

    /**
     * Linear search of the delegate's panels for the one showing the target menu; if none matches,
     * nothing is closed. For a submenu under root R, the panel for R is found, callOnPanelClosed
     * gets R and closePanel is forced to true; a root menu passes closeAll through.
     */
    override fun togglePanel(panel: MenuModel, closeAll: Boolean) {
        val compatDelegate = delegate as CompatDelegate
        val rootMenu = panel.getRootMenu()
        var index = 0
        // A submenu is closed through the panel of its root menu.
        val isSubMenu = rootMenu !== panel
        val targetMenu = if (isSubMenu) rootMenu else panel
        val panels = compatDelegate.panels
        // A null panel list counts as empty, so the loop is skipped and no panel is closed.
        val count = panels?.size ?: 0
        var panelState: PanelState? = null
        while (index < count) {
            val candidate = panels!![index]
            if (candidate != null && candidate.menu === targetMenu) {
                panelState = candidate
                break
            }
            index++
        }
        if (panelState != null) {
            if (isSubMenu) {
                compatDelegate.callOnPanelClosed(panelState.featureId, panelState, rootMenu)
                compatDelegate.closePanel(panelState, true)
                return
            }
            compatDelegate.closePanel(panelState, closeAll)
        }
    }

    /**
     * The loader gets the delegate AssetManager and this holder as its fetcher source, so its
     * fetchers come from buildFetcher.
     */
    override fun createLoader(registry: LoaderRegistry): Loader = AssetLoader(0, delegate as AssetManager?, this)

    /**
     * Uses only the manager and path it is given, not delegate.
     */
    override fun buildFetcher(manager: AssetManager, path: String): DataFetcher<*> = j_2(manager, path, 0)

    /**
     * Resolves the banner item first, then asks the wrapped ValueIndexer for that resolved value's
     * id.
     */
    override fun id(id: Any?): Int {
        val content = id as GalleryBannerContent
        return (delegate as ValueIndexer).id(content.item.resolve())
    }

    /**
     * Two-level lookup where the descriptor picks an inner map and the key picks the value; it
     * returns null when the descriptor has no map. The holder must have been built with variant
     * 22.
     */
    fun getCachedValue(
        descriptor: TypeDescriptor,
        key: SchemaKey?,
    ): Any? {
        val map = (delegate as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any?, Any?>?
        return map?.get(key)
    }

    /**
     * Both timestamps must be nonzero, otherwise IllegalStateException is thrown before anything
     * is logged.
     */
    fun dispatchTask(
        queue: LogEventType,
        metadata: InferenceStats,
    ) {
        val eventBuilder = LogEventBuilder()
        val startMs = metadata.startMs
        if (startMs == 0L) {
            throw IllegalStateException()
        }
        val endMs = metadata.endMs
        if (endMs == 0L) {
            throw IllegalStateException()
        }
        val detailsBuilder = InferenceDetailsBuilder()
        // The mask clears the sign bit: start 1000 and end 1250 give 250, while start 1250 and end
        // 1000 give Long.MAX_VALUE - 249 rather than a negative value.
        detailsBuilder.durationMs = Long.MAX_VALUE and (endMs - startMs)
        val primaryValues = metadata.primaryValues
        // Each metadata list is marked frozen before its size and backing array go to
        // ListFactory.copyOf, and this method leaves all three frozen.
        primaryValues.frozen = true
        detailsBuilder.primaryValues = ListFactory.copyOf(primaryValues.size, primaryValues.elements as Array<Any?>)
        val secondaryValues = metadata.secondaryValues
        secondaryValues.frozen = true
        detailsBuilder.secondaryValues = ListFactory.copyOf(secondaryValues.size, secondaryValues.elements as Array<Any?>)
        val extraValues = metadata.extraValues
        extraValues.frozen = true
        detailsBuilder.extraValues = ListFactory.copyOf(extraValues.size, extraValues.elements as Array<Any?>)
        val status = metadata.status
        // A status of 0 is not written, so the builder keeps its own default.
        if (status != 0) {
            detailsBuilder.status = status
        }
        eventBuilder.inference = InferenceRecord(detailsBuilder)
        val event = LogEvent.of(eventBuilder)
        val logger = delegate as VisionLogger
        // The event is built on the calling thread; only the hand-off to the logger, with the
        // queue and tag string, runs on the ML Kit worker executor.
        MLTaskExecutor.workerThreadExecutor()
            .execute(i_2(logger, event, queue, "o:a:mlkit:1.0.0", 16))
    }

    /**
     * Success path of webview init. When the em.lb flag is on, it reports an sgs event with the
     * current retry count and sets wasWebviewReady, which i() checks before retrying.
     */
    override fun h(o: Any?) {
        val webView = o as InitializedWebView?
        val logLevel = LogConfig.level
        AdLog.info("Initialized webview successfully for SDKCore.")
        val readyFlag: am = em.lb
        if (FlagStore.instance.reader.read(readyFlag) as Boolean) {
            val generator = delegate as SignalCollector
            qe_2.d(
                generator.reporter,
                "sgs",
                Pair("se", "query_g"),
                Pair("ad_format", "BANNER"),
                Pair("rtype", Integer.toString(6)),
                Pair("scar", "true"),
                Pair("sgi_rn", Integer.toString(generator.signalCollectionRetryCount.get())),
            )
            generator.wasWebviewReady.set(true)
        }
    }

    /**
     * Failure path of webview init: it always reports the crash and an sgf event with the error
     * message before deciding whether to retry.
     */
    override fun i(error: Throwable) {
        AdRuntime.instance
            .crashReporter
            .report("SignalGeneratorImpl.initializeWebViewForSignalCollection", error)
        val generator = delegate as SignalCollector
        qe_2.d(
            generator.reporter,
            "sgf",
            Pair("sgf_reason", error.message),
            Pair("se", "query_g"),
            Pair("ad_format", "BANNER"),
            Pair("rtype", Integer.toString(6)),
            Pair("scar", "true"),
            Pair("sgi_rn", Integer.toString(generator.signalCollectionRetryCount.get())),
        )
        val logLevel = LogConfig.level
        AdLog.error("Failed to initialize webview for loading SDKCore. ", error)
        val readyFlag: am = em.lb
        val flags = FlagStore.instance
        // A retry is considered only while the flag is on and no earlier attempt succeeded.
        if ((flags.reader.read(readyFlag) as Boolean) && !generator.wasWebviewReady.get()) {
            // getAndIncrement returns the count before adding one; with a limit of 3, attempts 0,
            // 1 and 2 retry and the failure that reads 3 stops.
            val attempt = generator.signalCollectionRetryCount.getAndIncrement()
            val maxRetriesFlag: am = em.mb
            if (attempt < (flags.reader.read(maxRetriesFlag) as Int)) {
                generator.retryWebViewInit()
            }
        }
    }

    /**
     * Only a root menu, with an action bar present and the delegate not destroyed, reaches the
     * window callback; submenus are not reported, and the method returns true in every case.
     */
    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val compatDelegate = delegate as CompatDelegate
        if (menu === menu.getRootMenu() && compatDelegate.hasActionBar) {
            val callback: Window.Callback? = compatDelegate.window.callback
            if (callback != null && !compatDelegate.destroyed) {
                // 108 is the support action bar feature id.
                callback.onMenuOpened(108, menu)
            }
        }
        return true
    }

    /**
     * All arguments are ignored; the AdViewHost's callback, when set, receives n0().
     */
    override fun l(
        url: String?,
        statusCode: Int,
        reason: String?,
        isRedirected: Boolean,
    ) {
        val callback = (delegate as AdViewHost).callback
        if (callback != null) {
            callback.n0()
        }
    }

    /**
     * Delegate must be the CoordinatorLayout. Work is done only when the insets differ from the
     * stored N, so repeated identical insets trigger no layout request; the insets that the child
     * behaviors leave are returned.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val layout = delegate as CoordinatorLayout
        var applied = insets
        if (!Objects.equals(layout.N, insets)) {
            layout.N = insets
            // O records whether a top system inset exists; the layout keeps drawing when O is true
            // or it has a background.
            val drawTop = insets != null && insets.systemWindowInsetTop > 0
            layout.O = drawTop
            layout.setWillNotDraw(!drawTop && layout.background == null)

            // Each fitting child's behavior gets the insets in turn; stop once one consumes them.
            if (!applied.isConsumed) {
                for (i in 0 until layout.childCount) {
                    val child = layout.getChildAt(i)
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        val behavior = (child.layoutParams as ChildLayoutParams).behavior
                        if (behavior != null) {
                            applied = behavior.onApplyWindowInsets(layout, child, applied)
                            if (applied.isConsumed) break
                        }
                    }
                }
            }
            layout.requestLayout()
        }
        return applied
    }

    /**
     * Stores the view and returns this so build() can be chained after it.
     */
    override fun view(view: View): ViewComponentBuilder {
        delegate = view
        return this
    }

    /**
     * Invalidates the action bar container's parent on each animation frame; if that parent is not
     * a View, the cast throws.
     */
    override fun onAnimationUpdate(view: View) {
        val actionBar = delegate as DecorActionBar
        val container = actionBar.containerView
        val parent = container.parent
        (parent as View).invalidate()
    }

    /**
     * The exception is checked first, so a failed task resumes the callback with a failure and is
     * never reported as canceled. Without an exception, a canceled task calls cancel(null) and any
     * other task resumes with its result.
     */
    override fun onComplete(taskCompletionSource: PendingResult) {
        val exception = taskCompletionSource.getException()
        if (exception == null) {
            if ((taskCompletionSource as PendingResultImpl).canceled) {
                (delegate as RangeSliderCallback<Any?>).cancel(null)
            } else {
                (delegate as RangeSliderCallback<Any?>).resumeWith(Result.success(taskCompletionSource.getResult()))
            }
        } else {
            (delegate as RangeSliderCallback<Any?>).resumeWith(Result.failure(exception))
        }
    }

    companion object {
        /**
         * Volatile, so a holder written to this field by one thread is seen by others.
         */
        @Volatile
        @JvmField
        var instance: ComponentHolder? = null

        /**
         * em.a(context) always runs first. When both the gn.j and em.Mc flags are true, the load
         * is posted to the background executor and the method returns; otherwise it loads on the
         * calling thread through bv with the response's config.
         */
        @JvmStatic
        fun loadAdRequest(
            context: Context,
            adResponse: ClickAction,
            adLoadCallback: AdLoadListener,
        ) {
            em.a(context)
            if (gn.j.o() as Boolean) {
                val backgroundFlag: am = em.Mc
                if (FlagStore.instance.reader.read(backgroundFlag) as Boolean) {
                    AdExecutors.background.execute(p_2(11, context, adResponse, adLoadCallback))
                    return
                }
            }
            bv(0, context, adResponse.config).n(adLoadCallback)
        }
    }
}
