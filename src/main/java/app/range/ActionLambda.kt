/*
 * Packs seventeen no-argument actions into one function object. kind selects the branch of invoke,
 * while context and arg carry whatever that branch casts them to. The actions range from
 * forwarding to static helpers and setting fields, through view-model updates, clipboard and toast
 * feedback, a name-to-index table for serialized elements and a billing purchase launch, to
 * connection settings handling. Kind 13 merges new settings into a connection and schedules kind
 * 14 with the same connection and settings holder, so those two branches form one sequence. Kinds
 * outside 0 through 16 fall to the pager branch at the end.
 */
package app.range

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MovableContentStateReference
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import app.core.BillingManager
import app.thumbnail.FrameList
import app.alvatix.BestFramesIdle
import app.alvatix.BestFramesViewModel
import app.alvatix.AlvaTixViewModel
import app.alvatix.SliderViewModel
import app.alvatix.SnapController
import app.util.SpacerHelper
import com.google.android.gms.internal.ads.rs0
import com.google.android.gms.internal.mlkit_vision_internal_vkp.ze_2
import com.google.firebase.analytics.FirebaseAnalytics
import zenbelio.com.quanotia.R
import zenbelio.com.quanotia.QuanoTiaApp
import zenbelio.com.quanotia.billing.GoingProActivity
import zenbelio.com.quanotia.tabs.TabActivity
import oi.b0
import x.u0_2
import java.io.File
import java.io.IOException

/**
 * Both fields are untyped and each branch casts them itself, so a wrong pairing of kind and values
 * surfaces only as a ClassCastException when invoked.
 */
class ActionLambda(
    val kind: Int,
    val context: Any?,
    val arg: Any?
) : () -> Any? {

    /**
     * Overload for callers holding a Context; it only widens context to Any? and changes nothing
     * else.
     */
    constructor(kind: Int, context: Context, arg: Any?) : this(kind, context as Any?, arg)

    override fun invoke(): Any? {
        when (kind) {
            1 -> return ComposerImpl.a(
                context as ComposerImpl,
                arg as MovableContentStateReference
            )

            2 -> return Recomposer.d(
                context as u0_2,
                arg as ControlledComposition
            )

            3 -> return CompositionErrorContextImpl.a(
                context as CompositionErrorContextImpl,
                arg
            )

            4 -> {
                // The float state is truncated toward zero before use, so 3.9 selects position 3.
                // false is passed as the second argument.
                run {
                    (context as SliderViewModel).setPosition(
                        (arg as MutableFloatState).floatValue.toInt(),
                        false
                    )
                    return Unit
                }
            }

            // Only stores arg as the D callback of the context object; nothing is called now, and
            // kind 6 does the same for E.
            5 -> {
                run {
                    (context as e.g_2).D = arg as () -> Unit
                    return Unit
                }
            }

            6 -> {
                run {
                    (context as e.i_2).E = arg as (Any?, Any?) -> Any?
                    return Unit
                }
            }

            7 -> {
                run {
                    val app = context as QuanoTiaApp
                    val bestFrames = arg as BestFramesViewModel
                    // The cancel event is logged first. cancelled is then set before the job is
                    // cancelled, so the flag is already true when cancellation is requested, and
                    // finally the UI state returns to idle. A null job skips only the cancel call.
                    SpacerHelper.logEvent(app, "best_frames_cancel")
                    bestFrames.cancelled = true
                    bestFrames.job?.cancel(null)
                    bestFrames.uiState.k(null, BestFramesIdle)
                    return Unit
                }
            }

            8 -> {
                run {
                    // A null activity skips the UI reset, but the toast still shows.
                    val activity = arg as TabActivity?
                    val ctx = context as Context
                    activity?.scheduleUiReset()
                    Toast.makeText(ctx, R.string.toast_canceled, Toast.LENGTH_LONG).show()
                    return Unit
                }
            }

            9 -> {
                run {
                    val viewModel = context as AlvaTixViewModel
                    // The array must hold at least six entries, which are passed to
                    // startDetectionScan in index order; a shorter array throws
                    // ArrayIndexOutOfBoundsException.
                    val flags = arg as BooleanArray
                    viewModel.startDetectionScan(
                        flags[0], flags[1], flags[2], flags[3], flags[4],
                        flags[5]
                    )
                    return Unit
                }
            }

            10 -> {
                run {
                    val snapController = arg as SnapController
                    // Nothing happens when the selected frame has no path; otherwise the file is
                    // shared through a URI from s0.b_2.d rather than as a raw path.
                    val ctx = context as Context
                    (snapController.selection.framePath.value as String?)?.let { path ->
                        val authority: String =
                            androidx.compose.material3.b_2.o(ctx.packageName, ".GenericFileProvider")
                        val uri = s0.b_2.d(ctx, File(path), authority)
                        // The clip is labelled "frame" and replaces the current primary clip.
                        val cUri = ClipData.newUri(ctx.contentResolver, "frame", uri)
                        (ctx.getSystemService("clipboard") as ClipboardManager).setPrimaryClip(cUri)
                        Toast.makeText(ctx, R.string.copied_to_clipboard, Toast.LENGTH_SHORT)
                            .show()
                    }
                    return Unit
                }
            }

            11 -> {
                run {
                    val descriptor = context as ih.g_2
                    val json = arg as lh.b_2
                    // Builds a map from each suggested name to the index of the element that
                    // declared it, in declaration order.
                    val map = LinkedHashMap<String, Int>()
                    mh.l.k(descriptor, json)
                    val nameToPair = descriptor.f()
                    for (i in 0 until nameToPair) {
                        // Only annotations of type lh.p_2 count, and only when an element has
                        // exactly one of them; zero or several leave that element without extra
                        // names.
                        val annotations = descriptor.h(i) as Iterable<*>
                        val mapBuilder = ArrayList<Any?>()
                        for (item in annotations) {
                            if (item is lh.p_2) {
                                mapBuilder.add(item)
                            }
                        }
                        val propertyName = (if (mapBuilder.size == 1)
                            mapBuilder.get(0)
                        else
                            null) as lh.p_2?
                        if (propertyName != null) {
                            val deserializationSupport = propertyName.names()
                            if (deserializationSupport != null) {
                                for (name in deserializationSupport) {
                                    val kindName =
                                        if (descriptor.e() == ih.j_2.b) "enum value" else "property"
                                    // A name that is already claimed throws gh.f_2 naming both
                                    // elements. For example, element 0 with names ["a", "b"] and
                                    // element 2 with ["b"] fails on "b". The label is "enum value"
                                    // when descriptor.e() equals ih.j_2.b, and "property"
                                    // otherwise.
                                    if (map.containsKey(name)) {
                                        val message =
                                            "The suggested name '$name' for $kindName ${descriptor.g(i)} is already one of the names for $kindName ${
                                                descriptor.g((yf.a0_2.a(name, map) as Number).toInt())
                                            } in $descriptor"
                                        throw gh.f_2(message)
                                    }
                                    map.put(name, i)
                                }
                            }
                        }
                    }
                    // When no names were collected, emptyMap() is returned instead of the empty
                    // LinkedHashMap.
                    if (map.isEmpty()) {
                        return emptyMap<String, Int>()
                    } else {
                        return map
                    }
                }
            }

            12 -> {
                run {
                    val conn = context as oi.p_2
                    val listener = arg as oi.x_2
                    // A failure while handing listener to conn.x.b is logged at level 4 and then
                    // reported to the listener through c with PROTOCOL_ERROR. A second IOException
                    // from that report is swallowed, so this action never rethrows IOException.
                    try {
                        conn.x.b(listener)
                    } catch (e: IOException) {
                        ri.e_2.a.j(
                            "Http2Connection.Listener failure for ${conn.C}",
                            4,
                            e
                        )
                        try {
                            listener.c(
                                oi.b_2.PROTOCOL_ERROR,
                                e
                            )
                        } catch (ignored: IOException) {
                        }
                    }
                    return Unit
                }
            }

            13 -> {
                run {
                    val reader = context as oi.o_2
                    val settings = arg as b0
                    val settingsRef = kotlin.jvm.internal.h0_2()
                    val conn = reader.C as oi.p_2
                    var streamArr: Array<oi.x_2>? = null
                    var delta = 0L
                    // Locks are taken with conn.W first and then conn; keep that order when
                    // changing this block.
                    synchronized(conn.W) {
                        synchronized(conn) {
                            val prevSettings = conn.R
                            // merged is filled from the previous settings and then from the new
                            // ones through b, so the new set is applied last.
                            val merged = b0()
                            merged.b(prevSettings)
                            merged.b(settings)
                            settingsRef.x = merged
                            // delta is the change in a() from the previous settings to the merged
                            // ones; for example, 100 before and 150 after gives 50.
                            delta = merged.a().toLong() - prevSettings.a().toLong()
                            // Streams are copied into an array only when delta is nonzero and
                            // streams exist, so they can be updated after the locks are released.
                            if (delta != 0L && !conn.y.isEmpty()) {
                                streamArr = conn.y.values.toTypedArray()
                            }
                            conn.R = settingsRef.x as b0
                            // Kind 14 is scheduled on conn.J while these locks are held and shares
                            // settingsRef, so it later passes the merged settings to conn.x.a.
                            ki.c_2.b(
                                conn.J,
                                "${conn.C} onSettings",
                                ActionLambda(14, conn, settingsRef)
                            )
                        }
                        // The merged settings are written through conn.W while its lock is still
                        // held. An IOException is passed to conn.f with PROTOCOL_ERROR as both
                        // codes.
                        try {
                            conn.W.f(settingsRef.x as b0)
                        } catch (e: IOException) {
                            val errCode = oi.b_2.PROTOCOL_ERROR
                            conn.f(errCode, errCode, e)
                        }
                    }
                    // Each stream's E is shifted by delta under that stream's own lock; for
                    // example, 50 is added to each E. Only a positive delta wakes threads waiting
                    // on the stream.
                    streamArr?.let { streams ->
                        for (stream in streams) {
                            synchronized(stream) {
                                stream.E += delta
                                if (delta > 0L) {
                                    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                                    (stream as Object).notifyAll()
                                }
                            }
                        }
                    }
                    return Unit
                }
            }

            14 -> {
                run {
                    val conn = context as oi.p_2
                    val settingsRef = arg as kotlin.jvm.internal.h0_2
                    // Runs after kind 13 has stored the merged settings in settingsRef.x.
                    conn.x.a(conn, settingsRef.x as b0)
                    return Unit
                }
            }

            15 -> {
                run {
                    val billing = context as BillingManager
                    val activity = arg as GoingProActivity
                    // The purchase click is logged to Firebase Analytics before the flow is built.
                    FirebaseAnalytics.getInstance(
                        QuanoTiaApp.getInstance().applicationContext
                    )
                        .logEvent("billing_click_purchase", Bundle())
                    val productDetails = billing.productDetails
                    BillingManager.logStep("purchase_item")
                    rs0(22, false)
                        .let { details ->
                            details.y = productDetails!!
                            productDetails.a()?.a?.let { offerId ->
                                details.C = offerId
                            }
                            details.y ?: throw NullPointerException(
                                "ProductDetails is required for constructing ProductDetailsParams."
                            )
                            val bu = ze_2.h(f6.d_2(details))
                            val wrapped = ArrayList(bu).let { param ->
                                if (param.isEmpty()) {
                                    throw IllegalArgumentException("Details of the products must be provided.")
                                }
                                param.forEach { entry ->
                                    entry ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                                }
                                val flowParams = com.google.android.gms.internal.ads.f_2()
                                val first = param.get(0)
                                (first as f6.d_2).a.b.let { bundle ->
                                    val pkg = bundle.optString("packageName")
                                    val hasPkg = pkg.isEmpty().not()
                                    flowParams.x = hasPkg
                                }
                                // TextUtils.isEmpty(null) is true, so both flags are false here
                                // and the conflicting-purchase exception is never thrown.
                                val hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
                                val hasOldPurchase = TextUtils.isEmpty(null).not()
                                if (hasOldSku && hasOldPurchase) {
                                    throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
                                }
                                flowParams.y = l8.l(4)
                                flowParams.D = ArrayList<Any>()
                                flowParams.C = com.google.android.gms.internal.play_billing.s_2.q(param)
                                return@let flowParams
                            }
                            // The flow is launched from the given activity. The response is logged
                            // and the action returns Unit from inside the let.
                            billing.billingClient!!.b(
                                activity,
                                wrapped
                            ).let { response ->
                                BillingManager.logResult("launch_flow", response)
                                return Unit
                            }
                        }
                }
            }

            16 -> {
                run {
                    // The state's current value is passed on as a nullable String; a value of any
                    // other type throws ClassCastException.
                    val onPageSelected = context as (String?) -> Unit
                    val vm = (arg as MutableState<*>).value
                    onPageSelected(vm as String?)
                    return Unit
                }
            }

            0 -> {
                // The State's integer value indexes FrameList.items, and that item's titleRes is
                // resolved against context; for example, a value of 2 returns the title of the
                // third item.
                val res = ((arg as State<*>).value as Number).toInt()
                val action =
                    FrameList.items.get(res)
                val currentContext = context as Context
                return currentContext.getString(action.titleRes)
            }

            else -> {
                // Reports the pager's current page to the callback; every kind not matched above
                // lands here.
                val state = ((arg as PagerState).currentPage)
                val callback = context as (Int) -> Unit
                callback(state)
                return Unit
            }
        }
    }
}
