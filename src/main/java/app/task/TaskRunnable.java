/*
 * A single Runnable type that carries an integer selector and two untyped slots, target and
 * argument. run() switches on the selector to do one of many unrelated small jobs: delivering a
 * finished future's outcome to a callback, loading persisted ad settings, building a script engine
 * web view, initializing mediation adapters, copying a stream into a file descriptor, binding to a
 * service, draining a sequential executor's queue, and more. Each constructor fixes what the two
 * slots hold, and each case casts them to the types it expects, so pairing a selector with the
 * wrong objects fails with ClassCastException only when run() executes. For selector 28, target is
 * also live state that toString() reads.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.metrics.PlaybackStateEvent;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.security.NetworkSecurityPolicy;
import android.text.TextUtils;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import client.ErrorInfo;
import client.VideoOptions;

import com.google.android.gms.internal.ads.ar;
import com.google.android.gms.internal.ads.as0;
import com.google.android.gms.internal.ads.ay;
import com.google.android.gms.internal.ads.bi_2;
import com.google.android.gms.internal.ads.bu0;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.cb1;
import com.google.android.gms.internal.ads.cc0;
import com.google.android.gms.internal.ads.cl0;
import com.google.android.gms.internal.ads.cn;
import com.google.android.gms.internal.ads.cr0;
import com.google.android.gms.internal.ads.d90;
import com.google.android.gms.internal.ads.db0;
import com.google.android.gms.internal.ads.dc0;
import com.google.android.gms.internal.ads.dr0;
import com.google.android.gms.internal.ads.ec1;
import com.google.android.gms.internal.ads.em;
import com.google.android.gms.internal.ads.es0;
import com.google.android.gms.internal.ads.eu0;
import com.google.android.gms.internal.ads.fp1;
import com.google.android.gms.internal.ads.fs1;
import com.google.android.gms.internal.ads.g30;
import com.google.android.gms.internal.ads.gp1;
import com.google.android.gms.internal.ads.ib0;
import com.google.android.gms.internal.ads.in;
import com.google.android.gms.internal.ads.iz;
import com.google.android.gms.internal.ads.ju1;
import com.google.android.gms.internal.ads.k00;
import com.google.android.gms.internal.ads.ks;
import com.google.android.gms.internal.ads.l10;
import com.google.android.gms.internal.ads.lj;
import com.google.android.gms.internal.ads.lr;
import com.google.android.gms.internal.ads.ls;
import com.google.android.gms.internal.ads.m41;
import com.google.android.gms.internal.ads.mj0;
import com.google.android.gms.internal.ads.mr;
import com.google.android.gms.internal.ads.oa1;
import com.google.android.gms.internal.ads.or;
import com.google.android.gms.internal.ads.os;
import com.google.android.gms.internal.ads.os1;
import com.google.android.gms.internal.ads.pr;
import com.google.android.gms.internal.ads.qf0;
import com.google.android.gms.internal.ads.qo1;
import com.google.android.gms.internal.ads.qs;
import com.google.android.gms.internal.ads.rb0;
import com.google.android.gms.internal.ads.rj;
import com.google.android.gms.internal.ads.ro1;
import com.google.android.gms.internal.ads.rr;
import com.google.android.gms.internal.ads.s21;
import com.google.android.gms.internal.ads.so1;
import com.google.android.gms.internal.ads.su0;
import com.google.android.gms.internal.ads.t00;
import com.google.android.gms.internal.ads.tj0;
import com.google.android.gms.internal.ads.tr;
import com.google.android.gms.internal.ads.uj0;
import com.google.android.gms.internal.ads.uu1;
import com.google.android.gms.internal.ads.v8_2;
import com.google.android.gms.internal.ads.vj;
import com.google.android.gms.internal.ads.vl0;
import com.google.android.gms.internal.ads.vq0;
import com.google.android.gms.internal.ads.vr;
import com.google.android.gms.internal.ads.we0;
import com.google.android.gms.internal.ads.wr;
import com.google.android.gms.internal.ads.wu0;
import com.google.android.gms.internal.ads.ww1;
import com.google.android.gms.internal.ads.xq0;
import com.google.android.gms.internal.ads.yi0;
import com.google.android.gms.internal.ads.zb1;
import com.google.android.gms.internal.ads.zp0;
import com.google.android.gms.internal.ads.zq;
import com.google.android.gms.internal.ads.zw;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.signals.ComponentHolder;

/** Runnable whose work is picked by {@link #kind}. */
public final class TaskRunnable implements Runnable {
    /** Selects which task {@link #run()} performs. */
    public final int kind;
    /**
     * Not final, because the queue worker (selector 28) stores each runnable it is executing here
     * and clears it afterwards.
     */
    public Object target;
    /**
     * Its type depends on the selector: a callback, context, executor, event, view or descriptor,
     * as cast in the matching case of run().
     */
    public final Object argument;

    /**
     * Generic constructor. The caller must supply target and argument objects that match the casts
     * in the case of run() chosen by kind.
     */
    public TaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Selector 14. The listener must be both a dc0 and a bi_2, because it is cast to bi_2 here and
     * cast back to dc0 when run() passes it to source.h.
     */
    public TaskRunnable(db0 source, dc0 listener) {
        this.kind = 14;
        this.target = source;
        this.argument = (bi_2) listener;
    }

    /**
     * Selector 28. Target starts null, which toString() reports as the executor's state rather
     * than a running task.
     */
    public TaskRunnable(cb1 executor) {
        this.kind = 28;
        this.argument = executor;
    }

    /**
     * The slot order is reversed: the owner goes in argument and the future in target. Selector 0
     * casts the owner to ResultCallback, and selector 1 casts it to ConstraintTrackingWorker.
     */
    public TaskRunnable(Object owner, ListenableFuture listenableFuture, int kind) {
        this.kind = kind;
        this.argument = owner;
        this.target = listenableFuture;
    }

    /**
     * Selector 25. The owner is not stored; only the web view and the script are kept, for the
     * static call ec1.v.
     */
    public TaskRunnable(ec1 owner, WebView webView, String script) {
        this.kind = 25;
        this.target = webView;
        this.argument = script;
    }

    /**
     * Streams the InputStream in target into the descriptor in argument, then closes both. If
     * copying throws, the output stream is closed, then the input stream, and each close failure
     * is attached to the original exception as suppressed before it is rethrown. Any IOException,
     * from copying or closing, ends the task with no report. Other throwables propagate to the
     * caller of run().
     */
    private final void copyToDescriptor() {
        ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) this.argument;
        InputStream inputStream = (InputStream) this.target;
        try {
            try {
                // Closing this stream also closes the wrapped descriptor, so the close below
                // releases the descriptor as well.
                ParcelFileDescriptor.AutoCloseOutputStream autoCloseOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
                try {
                    streams.StreamCopier.copy(inputStream, autoCloseOutputStream, false);
                } catch (Throwable th) {
                    try {
                        autoCloseOutputStream.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                    throw th;
                }
                autoCloseOutputStream.close();
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable suppressed) {
                        th.addSuppressed(suppressed);
                    }
                }
                throw th;
            }
            inputStream.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Calls state.k() only when timer.b is false, state.t() is 0 and state.u() is true. The timer
     * is then always rescheduled with the flag value read from em.e0.
     */
    private final void refreshTimeout() {
        bu0 timer = (bu0) this.target;
        eu0 state = (eu0) this.argument;
        if (!timer.b.get()) {
            if (state.t() == 0) {
                if (state.u()) {
                    state.k();
                }
            }
        }
        // This runs whether or not the k() branch fired, so a set timer.b flag skips only k() and
        // not the reschedule.
        timer.l(((Long) client.ClientConfig.INSTANCE.flags.a(em.e0)).longValue());
    }

    private final void loadJavascript() {
        ec1.v((WebView) this.target, (String) this.argument);
    }

    /**
     * Hands the event to the receiver and then recycles it if it is a MotionEvent, even when f
     * throws. Other InputEvent types are left as they are. getClass() on a null receiver throws
     * NullPointerException before the try, so in that case nothing is recycled.
     */
    private final void dispatchInput() {
        s21 receiver = (s21) this.target;
        InputEvent inputEvent = (InputEvent) this.argument;
        receiver.getClass();
        try {
            receiver.f(inputEvent);
        } finally {
            if (inputEvent instanceof MotionEvent) {
                ((MotionEvent) inputEvent).recycle();
            }
        }
    }

    /**
     * Acts on two fields. J is checked for null, and x marks a bind already in flight. When J is
     * null and no bind is in flight, the runnable is queued in F and a bind is started. When a
     * bind is in flight, the runnable is only queued. Otherwise it runs at once on the calling
     * thread. On these paths this method queues runnables but never runs them.
     */
    private final void bindToService() {
        uj0 service = (uj0) this.target;
        Runnable runnable = (Runnable) this.argument;
        if (service.J == null && !service.x) {
            ((zb1) service.D).a("Initiate binding to the service.");
            ArrayList pending = (ArrayList) service.F;
            synchronized (pending) {
                pending.add(runnable);
            }
            m41 connection = new m41(service);
            service.I = connection;
            // x is set before bindService is called, so a call that arrives before the result
            // takes the waiting branch instead of starting a second bind.
            service.x = true;
            if (((Context) service.y).bindService((Intent) service.G, connection, 65)) {
                return;
            }
            ((zb1) service.D).a("Failed to bind to the service.");
            // After a failed bind, x is cleared so the next call tries again. Every queued
            // runnable, including this one, is discarded without being run.
            service.x = false;
            ArrayList failedPending = (ArrayList) service.F;
            synchronized (failedPending) {
                failedPending.clear();
            }
            return;
        }
        if (service.x) {
            ((zb1) service.D).a("Waiting to bind to the service.");
            ArrayList waiting = (ArrayList) service.F;
            synchronized (waiting) {
                waiting.add(runnable);
            }
            return;
        }
        // Reached only when J is non-null and no bind is in flight.
        runnable.run();
    }

    /**
     * Drains executor.y one runnable at a time. On the first pass, under the queue lock, it exits
     * if E is already 4 (shown as RUNNING by toString), because another worker owns the queue.
     * Otherwise it increments C and claims E = 4. Each runnable is polled under the lock and run
     * outside it. When the queue is empty, E is set to 1 (IDLE) while the lock is still held, so
     * code that enqueues under the same lock sees either a running worker or an idle state, never
     * both.
     */
    private final void workOnQueue() {
        try {
            boolean workedBefore = false;
            boolean interrupted = false;
            try {
                while (true) {
                    cb1 executor = (cb1) this.argument;
                    ArrayDeque queue = executor.y;
                    synchronized (queue) {
                        // Only the first pass checks and claims the state. Later passes already
                        // hold it.
                        if (!workedBefore) {
                            if (executor.E == 4) {
                                break;
                            }
                            executor.C++;
                            executor.E = 4;
                        }
                        Runnable runnable = (Runnable) executor.y.poll();
                        this.target = runnable;
                        if (runnable == null) {
                            executor.E = 1;
                            break;
                        }
                    }
                    // Thread.interrupted() clears the flag, so an interrupt left by one task does
                    // not reach the next task. The OR keeps any interrupt seen so that the finally
                    // block can restore it when the worker exits.
                    interrupted |= Thread.interrupted();
                    // The runnable runs without the queue lock, so other threads can enqueue while
                    // it runs. An Exception is logged and the loop goes on to the next runnable.
                    try {
                        ((Runnable) this.target).run();
                    } catch (Exception e) {
                        Logger logger = cb1.F.b();
                        String description = String.valueOf((Runnable) this.target);
                        logger.logp(Level.SEVERE, "com.google.common.util.concurrent.SequentialExecutor$QueueWorker",
                                "workOnQueue",
                                new StringBuilder(description.length() + 35).append("Exception while executing runnable ")
                                        .append(description).toString(), e);
                    } finally {
                        // Clearing target makes toString() report the executor state again and
                        // drops the reference to the finished runnable.
                        this.target = null;
                    }
                    workedBefore = true;
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        } catch (Error e) {
            cb1 executor = (cb1) this.argument;
            synchronized (executor.y) {
                executor.E = 1;
            }
            throw e;
        }
    }

    /**
     * Reads nativeAd.o under the nativeAd lock and records formats only when that view exists. A
     * q() of 1 or 2 is recorded as its own string. A q() of 6 records both "2" and "1". Any other
     * value records nothing. The boolean says whether a container group was passed. For example,
     * q() = 6 with a non-null group calls recordFormat(g, "2", true) and then recordFormat(g, "1",
     * true).
     */
    private final void reportFormatViews() {
        rb0 tracker = (rb0) this.target;
        ViewGroup viewGroup = (ViewGroup) this.argument;
        vq0 adConfig = tracker.b;
        adutil.AdPreferences settings = tracker.a;
        ib0 nativeAd = tracker.d;
        View view;
        synchronized (nativeAd) {
            view = nativeAd.o;
        }
        if (view != null) {
            boolean hasContainer = viewGroup != null;
            if (nativeAd.q() != 2 && nativeAd.q() != 1) {
                if (nativeAd.q() == 6) {
                    String adUnit = adConfig.g;
                    settings.recordFormat(adUnit, "2", hasContainer);
                    settings.recordFormat(adUnit, "1", hasContainer);
                }
            } else {
                settings.recordFormat(adConfig.g, String.valueOf(nativeAd.q()), hasContainer);
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Delivers a completed future's outcome to the callback. A failure exposed by
            // FailureSource is passed on directly. Otherwise the value is fetched: an
            // ExecutionException is unwrapped to its cause, and any other throwable is passed on
            // as it is.
            case 0: {
                ResultCallback callback = (ResultCallback) this.argument;
                Future future = (Future) this.target;
                if (future instanceof failures.FailureSource) {
                    Throwable failure = ((failures.FailureSource) future).tryGetFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object value;
                try {
                    value = FutureValues.getDone(future);
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable th) {
                    callback.onFailure(th);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // itself propagates and is never reported as onFailure.
                callback.onSuccess(value);
                return;
            }
            case 1:
                // Under the worker's lock y, flag C decides the outcome. When C is set, D
                // completes with a RetryResult. Otherwise D takes its result from the future in
                // target. Holding the lock keeps the C check and the update of D together with
                // respect to other code that locks y.
                synchronized (((ConstraintTrackingWorker) this.argument).y) {
                    if (((ConstraintTrackingWorker) this.argument).C) {
                        ((ConstraintTrackingWorker) this.argument).D.i(new work.RetryResult());
                    } else {
                        ((ConstraintTrackingWorker) this.argument).D.l((ListenableFuture) this.target);
                    }
                }
                return;
            // Loads persisted settings into AdPreferences. Each key is read with the field's
            // current value as the default, so a missing key keeps the value already in memory.
            // Any throwable is reported through sdkState.d and logged. Fields assigned before the
            // failure keep their new values, and notifyLoaded is then skipped.
            case 2: {
                adutil.AdPreferences settings = (adutil.AdPreferences) this.target;
                Context context = (Context) this.argument;
                SharedPreferences sharedPreferences = context.getSharedPreferences("admob", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                try {
                    boolean idlessDefault;
                    if (((Boolean) client.ClientConfig.INSTANCE.flags.a(em.l1)).booleanValue()) {
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        int gdprApplies = defaultSharedPreferences.getInt("IABTCF_gdprApplies", -1);
                        int consentForCookies = defaultSharedPreferences.getInt("gad_has_consent_for_cookies", -1);
                        // The default is false only when gdprApplies is 0 or unset (-1) and cookie
                        // consent is 1 or unset (-1). For example, -1 and -1 give false, while
                        // gdprApplies = 1 gives true whatever the consent value is.
                        idlessDefault = !((gdprApplies == 0 || gdprApplies == -1) && (consentForCookies == 1 || consentForCookies == -1));
                    } else {
                        idlessDefault = true;
                    }
                    synchronized (settings.lock) {
                        settings.sharedPreferences = sharedPreferences;
                        settings.editor = edit;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        settings.useHttps = settings.sharedPreferences.getBoolean("use_https", settings.useHttps);
                        settings.contentUrlOptedOut = settings.sharedPreferences.getBoolean("content_url_opted_out", settings.contentUrlOptedOut);
                        settings.contentUrlHashes = settings.sharedPreferences.getString("content_url_hashes", settings.contentUrlHashes);
                        // A one-time migration that removes any stored gad_idless and writes a
                        // marker so it never runs again. apply() updates the in-memory preferences
                        // at once, so the read of gad_idless below falls back to the computed
                        // idlessDefault.
                        if (((Boolean) client.ClientConfig.INSTANCE.flags.a(em.l1)).booleanValue() && !settings.sharedPreferences.getBoolean("gad_has_migrated_idless_default", false)) {
                            SharedPreferences.Editor editor = settings.editor;
                            if (editor != null) {
                                editor.remove("gad_idless");
                                settings.editor.putBoolean("gad_has_migrated_idless_default", true);
                                settings.editor.apply();
                            }
                        }
                        settings.idless = settings.sharedPreferences.getBoolean("gad_idless", idlessDefault);
                        settings.contentVerticalOptedOut = settings.sharedPreferences.getBoolean("content_vertical_opted_out", settings.contentVerticalOptedOut);
                        settings.contentVerticalHashes = settings.sharedPreferences.getString("content_vertical_hashes", settings.contentVerticalHashes);
                        settings.versionCode = settings.sharedPreferences.getInt("version_code", settings.versionCode);
                        // When both cn.g and flags.j are on, the stored app settings are ignored
                        // and replaced by an empty string with a zero timestamp.
                        if (((Boolean) cn.g.o()).booleanValue() && client.ClientConfig.INSTANCE.flags.j) {
                            settings.appSettings = new ay("", 0L);
                        } else {
                            settings.appSettings = new ay(settings.sharedPreferences.getString("app_settings_json", settings.appSettings.e), settings.sharedPreferences.getLong("app_settings_last_update_ms", settings.appSettings.f));
                        }
                        settings.appLastBackgroundTimeMs = settings.sharedPreferences.getLong("app_last_background_time_ms", settings.appLastBackgroundTimeMs);
                        settings.requestInSessionCount = settings.sharedPreferences.getInt("request_in_session_count", settings.requestInSessionCount);
                        settings.firstAdRequestTimeMs = settings.sharedPreferences.getLong("first_ad_req_time_ms", settings.firstAdRequestTimeMs);
                        settings.neverPoolSlots = settings.sharedPreferences.getStringSet("never_pool_slots", settings.neverPoolSlots);
                        settings.displayCutout = settings.sharedPreferences.getString("display_cutout", settings.displayCutout);
                        settings.appMeasurementNpa = settings.sharedPreferences.getInt("app_measurement_npa", settings.appMeasurementNpa);
                        settings.sdAppMeasureNpa = settings.sharedPreferences.getInt("sd_app_measure_npa", settings.sdAppMeasureNpa);
                        settings.sdAppMeasureNpaTimestamp = settings.sharedPreferences.getLong("sd_app_measure_npa_ts", settings.sdAppMeasureNpaTimestamp);
                        settings.inspectorInfo = settings.sharedPreferences.getString("inspector_info", settings.inspectorInfo);
                        settings.linkedDevice = settings.sharedPreferences.getBoolean("linked_device", settings.linkedDevice);
                        settings.linkedAdUnit = settings.sharedPreferences.getString("linked_ad_unit", settings.linkedAdUnit);
                        settings.inspectorUiStorage = settings.sharedPreferences.getString("inspector_ui_storage", settings.inspectorUiStorage);
                        settings.tcString = settings.sharedPreferences.getString("IABTCF_TCString", settings.tcString);
                        settings.hasConsentForCookies = settings.sharedPreferences.getInt("gad_has_consent_for_cookies", settings.hasConsentForCookies);
                        settings.installReferrerReported = settings.sharedPreferences.getBoolean("is_install_referrer_reported", settings.installReferrerReported);
                        settings.totalInflightAdLimit = settings.sharedPreferences.getInt("total_inflight_ad_limit", settings.totalInflightAdLimit);
                        settings.defaultQueueCapacity = settings.sharedPreferences.getInt("default_queue_capacity", settings.defaultQueueCapacity);
                        // A missing key parses as "{}". Text that is not valid JSON is logged, and
                        // the previous nativeAdvancedSettings object is kept.
                        try {
                            settings.nativeAdvancedSettings = new JSONObject(settings.sharedPreferences.getString("native_advanced_settings", "{}"));
                        } catch (JSONException e) {
                            int level = adutil.AdLog.level;
                            logging.ClientLog.warn("Could not convert native advanced settings to json object", e);
                        }
                        // Called inside the lock, after every field is assigned, so listeners
                        // never see a partial load. It is not reached if any earlier step throws.
                        settings.notifyLoaded();
                    }
                } catch (Throwable th) {
                    services.AdServices.INSTANCE.sdkState.d("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", th);
                    adutil.AdLog.error("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ", th);
                }
                return;
            }
            // Forwards the event to the nested d0 object of the bridge's uu1. Nothing else happens
            // here.
            case 3: {
                bv bridge = (bv) this.target;
                ju1 event = (ju1) this.argument;
                bridge.getClass();
                String tag = as0.a;
                ((uu1) bridge.C).x.d0.F(event);
                return;
            }
            // Passes cancellation from the rj in argument to the future in target, allowing
            // interruption. When the rj is not cancelled, nothing happens.
            case 4:
                if (((rj) this.argument).isCancelled()) {
                    ((Future) this.target).cancel(true);
                    return;
                }
                return;
            // Loads the HTML into the engine's view as UTF-8 text/html. It does nothing if the
            // engine has no view.
            case 5: {
                mr engine = (mr) this.target;
                String html = (String) this.argument;
                t00 engineView = engine.x;
                if (engineView != null) {
                    engineView.loadData(html, "text/html", "UTF-8");
                    return;
                }
                return;
            }
            // Builds a hidden script engine: a web view of zero size with drawing disabled. If
            // creation throws, the error is logged and one outcome is chosen. With flag J8 on,
            // listener.C gets the error. Otherwise listener.B is called after the error is
            // reported through sdkState.e when L8 is on, or through sdkState.d when it is off. On
            // success, load listeners and handlers are registered, the content is loaded, and a
            // delayed check is posted.
            case 6: {
                vr listener = (vr) this.argument;
                wr factory = (wr) this.target;
                services.AdServices.INSTANCE.clock.getClass();
                long currentTimeMillis = System.currentTimeMillis();
                ArrayList pending = new ArrayList();
                mr engine;
                try {
                    adutil.AdLog.verbose("loadJavascriptEngine > Before createJavascriptEngine");
                    engine = new mr();
                    engine.x = ar.d(factory.b, new sizing.ViewSize(0, 0, 0), "", false, false, null, null, factory.d, null, null, new vj(), null, null, null, null, null);
                    engine.x.P().setWillNotDraw(true);
                    adutil.AdLog.verbose("loadJavascriptEngine > After createJavascriptEngine");
                } catch (Throwable th) {
                    int level = adutil.AdLog.level;
                    logging.ClientLog.error("Error creating webview.", th);
                    if (((Boolean) client.ClientConfig.INSTANCE.flags.a(em.J8)).booleanValue()) {
                        listener.C("SdkJavascriptFactory.loadJavascriptEngine.createJavascriptEngine", th);
                        return;
                    }
                    if (((Boolean) client.ClientConfig.INSTANCE.flags.a(em.L8)).booleanValue()) {
                        services.AdServices.INSTANCE.sdkState.e("SdkJavascriptFactory.loadJavascriptEngine", th);
                        listener.B();
                        return;
                    } else {
                        services.AdServices.INSTANCE.sdkState.d("SdkJavascriptFactory.loadJavascriptEngine", th);
                        listener.B();
                        return;
                    }
                }
                adutil.AdLog.verbose("loadJavascriptEngine > Before setting new engine loaded listener");
                // The tr loaded listener and the delayed rr check share the same pending list,
                // start time, listener and engine, so both work on the same load attempt.
                tr loadedListener = new tr();
                loadedListener.y = factory;
                loadedListener.C = pending;
                loadedListener.x = currentTimeMillis;
                loadedListener.D = listener;
                loadedListener.E = engine;
                t00 engineView = engine.x;
                if (engineView != null) {
                    engineView.zzP().H = new cl0(loadedListener, 11);
                }
                String javascriptPath = factory.c;
                adutil.AdLog.verbose("loadJavascriptEngine > Before registering GmsgHandler for /jsLoaded");
                or jsLoadedHandler = new or(factory, currentTimeMillis, listener, engine);
                engine.n("/jsLoaded", jsLoadedHandler);
                // The holder is filled in after pr is constructed, which lets pr reach its own
                // instance through the holder it was given.
                ComponentHolder componentHolder = new ComponentHolder();
                pr reloadHandler = new pr(factory, engine, componentHolder);
                componentHolder.delegate = reloadHandler;
                adutil.AdLog.verbose("loadJavascriptEngine > Before registering GmsgHandler for /requestReload");
                // /requestReload is registered when in.d is off, or when the host package name
                // equals the fixed string. With the flag on and a different package, no reload
                // handler is registered.
                if (!((Boolean) in.d.o()).booleanValue() || TextUtils.equals(factory.b.getPackageName(), "com.google.android.gms")) {
                    engine.n("/requestReload", reloadHandler);
                }
                adutil.AdLog.verbose("loadJavascriptEngine > javascriptPath: " + javascriptPath);
                // The content form is chosen by the string. A path ending in ".js" is wrapped in a
                // minimal HTML page with a script tag. A string starting with "<html>" is loaded
                // as it is, through selector 5. Anything else goes to oa1 with selector 6. Every
                // form is posted through mr.q.
                boolean endsWith = javascriptPath.endsWith(".js");
                if (endsWith) {
                    adutil.AdLog.verbose("loadJavascriptEngine > Before newEngine.loadJavascript");
                    adutil.AdLog.verbose("loadJavascript on adWebView from path: ".concat(javascriptPath));
                    mr.q(new lr(engine, "<!DOCTYPE html><html><head><script src=\"" + javascriptPath + "\"></script></head><body></body></html>", 0));
                    adutil.AdLog.verbose("loadJavascriptEngine > After newEngine.loadJavascript");
                } else if (javascriptPath.startsWith("<html>")) {
                    adutil.AdLog.verbose("loadJavascriptEngine > Before newEngine.loadHtml");
                    adutil.AdLog.verbose("loadHtml on adWebView from html");
                    mr.q(new TaskRunnable(5, engine, javascriptPath));
                    adutil.AdLog.verbose("loadJavascriptEngine > After newEngine.loadHtml");
                } else {
                    adutil.AdLog.verbose("loadJavascriptEngine > Before newEngine.loadHtmlWrapper");
                    adutil.AdLog.verbose("loadHtmlWrapper on adWebView from path: ".concat(javascriptPath));
                    mr.q(new oa1(6, engine, javascriptPath));
                    adutil.AdLog.verbose("loadJavascriptEngine > After newEngine.loadHtmlWrapper");
                }
                adutil.AdLog.verbose("loadJavascriptEngine > Before calling ADMOB_UI_HANDLER.postDelayed");
                // The delay, in milliseconds, comes from flag em.e. rr then runs on the UI handler
                // with the same pending list and start time.
                adutil.UiThread.HANDLER.postDelayed(new rr(factory, listener, engine, pending, currentTimeMillis, 0), ((Integer) client.ClientConfig.INSTANCE.flags.a(em.e)).intValue());
                return;
            }
            // Compresses the bitmap to PNG. PNG is lossless, so the quality value 0 has no effect.
            // The bytes are then wrapped in an image entry with MIME type "image/png" and C(2),
            // and attached to the report builder under lock h so that concurrent recorders do not
            // change the builder at the same time.
            case 7: {
                zw recorder = (zw) this.target;
                Bitmap bitmap = (Bitmap) this.argument;
                recorder.getClass();
                qo1 empty = so1.y;
                ro1 output = new ro1();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
                synchronized (recorder.h) {
                    gp1 reportBuilder = recorder.a;
                    gp1 imageBuilder = fs1.z();
                    so1 bytes = output.f();
                    imageBuilder.b();
                    ((fs1) imageBuilder.y).B(bytes);
                    imageBuilder.b();
                    ((fs1) imageBuilder.y).A("image/png");
                    imageBuilder.b();
                    ((fs1) imageBuilder.y).C(2);
                    fs1 image = (fs1) imageBuilder.d();
                    reportBuilder.b();
                    ((os1) reportBuilder.y).J(image);
                }
                return;
            }
            case 8: {
                Context appContext = (Context) this.target;
                cc0 onReady = (cc0) this.argument;
                // The AudioManager is stored in the static iz.x before onReady.a() runs, so the
                // callback can rely on it being set.
                iz.x = (AudioManager) appContext.getSystemService("audio");
                onReady.a();
                return;
            }
            case 9: {
                AtomicInteger counter = k00.U;
                ((t00) this.target).b("onGcacheInfoEvent", (HashMap) this.argument);
                return;
            }
            case 10: {
                l10 videoController = (l10) this.target;
                HashMap command = (HashMap) this.argument;
                // Sends the command map through the controller's view as "pubVideoCmd".
                videoController.x.b("pubVideoCmd", command);
                return;
            }
            // Must run on the main thread, which checkMainThread enforces. When the adapter
            // settings map is empty, nothing runs, not even the runnable. Otherwise the runnable
            // runs first, and if it throws, the failure is logged and everything stops. The
            // adapters are initialized only if a rewarded listener is present. Each adapter is
            // then handled on its own, and one failure is logged without stopping the others.
            case 11: {
                g30 initializer = (g30) this.target;
                Runnable runnable = (Runnable) this.argument;
                threads.ThreadChecks.checkMainThread("Adapters must be initialized on the main thread.");
                Map adapterSettings = services.AdServices.INSTANCE.sdkState.g().n().c;
                if (!adapterSettings.isEmpty()) {
                    if (runnable != null) {
                        try {
                            runnable.run();
                        } catch (Throwable th) {
                            int level = adutil.AdLog.level;
                            logging.ClientLog.warn("Could not initialize rewarded ads.", th);
                            return;
                        }
                    }
                    os rewardedListener = (os) ((AtomicReference) initializer.C.a.D).get();
                    if (rewardedListener == null) {
                        return;
                    }
                    HashMap adUnitsByAdapter = new HashMap();
                    Iterator it = adapterSettings.values().iterator();
                    while (it.hasNext()) {
                        for (ks config : (List<ks>) ((ls) it.next()).a) {
                            String adUnit = config.b;
                            for (String adapterName : (List<String>) config.a) {
                                // Groups ad units by adapter name. For example, config {adapters
                                // [A, B], unit u1} and config {adapters [A], unit null} give A →
                                // [u1] and B → [u1]. A null unit still adds its adapter, with no
                                // entry for the unit.
                                if (!adUnitsByAdapter.containsKey(adapterName)) {
                                    adUnitsByAdapter.put(adapterName, new ArrayList());
                                }
                                if (adUnit != null) {
                                    ((List) adUnitsByAdapter.get(adapterName)).add(adUnit);
                                }
                            }
                        }
                    }
                    // One JSONObject is shared by every adapter lookup in this loop.
                    JSONObject jSONObject = new JSONObject();
                    for (Map.Entry entry : (Set<Map.Entry>) adUnitsByAdapter.entrySet()) {
                        String adapterName = (String) entry.getKey();
                        xq0 failure;
                        try {
                            yi0 adapterInfo = initializer.D.a(adapterName, jSONObject);
                            if (adapterInfo == null) {
                                continue;
                            }
                            dr0 adapterWrapper = (dr0) adapterInfo.b;
                            // An adapter is skipped when a() reports true, when its info is null,
                            // or when zzx() reports it is not ready.
                            boolean alreadyHandled = adapterWrapper.a();
                            qs adapter = adapterWrapper.a;
                            if (alreadyHandled) {
                                continue;
                            }
                            boolean ready;
                            try {
                                ready = adapter.zzx();
                            } catch (Throwable th) {
                                // Throwables from the adapter are wrapped in xq0, so the single
                                // catch below logs them and the loop moves to the next adapter.
                                throw new xq0(th);
                            }
                            if (!ready) {
                                continue;
                            }
                            tj0 adapterListener = (tj0) adapterInfo.c;
                            List adUnits = (List) entry.getValue();
                            Context appContext = initializer.x;
                            try {
                                adapter.l2(new wrappers.WrappedObject(appContext), adapterListener, adUnits);
                            } catch (Throwable th) {
                                throw new xq0(th);
                            }
                            StringBuilder initialized = new StringBuilder(String.valueOf(adapterName).length() + 45);
                            initialized.append("Initialized rewarded video mediation adapter ");
                            initialized.append(adapterName);
                            int level = adutil.AdLog.level;
                            logging.ClientLog.debug(initialized.toString());
                            continue;
                        } catch (xq0 e) {
                            failure = e;
                        }
                        StringBuilder failed = new StringBuilder(String.valueOf(adapterName).length() + 56);
                        failed.append("Failed to initialize rewarded video mediation adapter \"");
                        failed.append(adapterName);
                        failed.append("\"");
                        int level = adutil.AdLog.level;
                        logging.ClientLog.warn(failed.toString(), failure);
                    }
                    return;
                }
                return;
            }
            case 12: {
                // Logs the active-view JSON and then passes it to the view's
                // "AFMA_updateActiveView" call.
                JSONObject activeView = (JSONObject) this.target;
                String json = activeView.toString();
                StringBuilder message = new StringBuilder(json.length() + 31);
                message.append("Calling AFMA_updateActiveView(");
                message.append(json);
                message.append(")");
                int level = adutil.AdLog.level;
                logging.ClientLog.debug(message.toString());
                ((t00) this.argument).o("AFMA_updateActiveView", activeView);
                return;
            }
            // The catch stops an emitter failure from reaching the thread that runs this task. The
            // failure is reported through sdkState.e and logged instead.
            case 13: {
                d90 emitter = (d90) this.target;
                Object event = this.argument;
                try {
                    emitter.zza(event);
                    return;
                } catch (Throwable th) {
                    services.AdServices.INSTANCE.sdkState.e("EventEmitter.notify", th);
                    adutil.AdLog.error("Event emitter exception.", th);
                    return;
                }
            }
            case 14:
                ((db0) this.target).h((dc0) ((bi_2) this.argument));
                return;
            case 15:
                reportFormatViews();
                return;
            case 16:
                ((we0) this.target).d.a((String) this.argument, null);
                return;
            case 17: {
                // Only RemoteException is caught, and it is logged with an empty message. Other
                // exceptions propagate.
                zq callback = (zq) this.argument;
                qf0 provider = (qf0) this.target;
                try {
                    callback.zza(provider.b());
                    return;
                } catch (RemoteException e) {
                    int level = adutil.AdLog.level;
                    logging.ClientLog.error("", e);
                    return;
                }
            }
            case 18: {
                // The tracker sees the view only when flag o6 is on and fp1.I.y is true.
                if (((Boolean) client.ClientConfig.INSTANCE.flags.a(em.o6)).booleanValue()) {
                    fp1 state = fp1.I;
                    if (state.y) {
                        View view = (View) this.argument;
                        wu0 tracker = (wu0) this.target;
                        tracker.b(view);
                        return;
                    }
                    return;
                }
                return;
            }
            case 19: {
                mj0 loader = (mj0) this.target;
                t00 webView = (t00) this.argument;
                // b1() runs first. Video options are applied only when both the options and the
                // controller exist. With T1 on and the view not attached to a window, the view is
                // also paused and Z0() is called.
                webView.b1();
                vq0 adConfig = loader.d;
                l10 videoController = webView.a();
                VideoOptions videoOptions = adConfig.a;
                if (videoOptions != null && videoController != null) {
                    videoController.l4(videoOptions);
                }
                if (((Boolean) client.ClientConfig.INSTANCE.flags.a(em.T1)).booleanValue() && !webView.isAttachedToWindow()) {
                    webView.onPause();
                    webView.Z0();
                    return;
                }
                return;
            }
            case 20:
                ((vl0) ((cr0) ((lj) ((v8_2) this.target).F).C).D).t((ErrorInfo) this.argument);
                return;
            case 21:
                ((zp0) ((v8_2) this.target).F).d.t((ErrorInfo) this.argument);
                return;
            case 22:
                copyToDescriptor();
                return;
            case 23: {
                su0 manager = (su0) this.target;
                AtomicBoolean enabled = (AtomicBoolean) this.argument;
                // The flag is checked when the task runs. If it is still set, a new thread is
                // started that receives both the wake-lock object and the same flag.
                if (enabled.get()) {
                    es0 wakeLock = (es0) manager.D;
                    Thread thread = new Thread(new com.google.android.gms.internal.play_billing.t0_2(22, wakeLock, enabled), "ExoPlayer:WakeLockManager");
                    thread.start();
                    return;
                }
                return;
            }
            case 24:
                refreshTimeout();
                return;
            case 25:
                loadJavascript();
                return;
            case 26:
                dispatchInput();
                return;
            case 27:
                bindToService();
                return;
            case 28:
                workOnQueue();
                return;
            default:
                ((ww1) this.target).w((PlaybackStateEvent) this.argument);
                return;
        }
    }

    @Override
    public String toString() {
        String state;
        int selector = this.kind;
        if (selector != 0) {
            if (selector != 28) {
                return super.toString();
            }
            Runnable running = (Runnable) this.target;
            if (running == null) {
                // Maps E to a name: 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING. Any other value prints
                // "null".
                switch (((cb1) this.argument).E) {
                    case 1:
                        state = "IDLE";
                        break;
                    case 2:
                        state = "QUEUING";
                        break;
                    case 3:
                        state = "QUEUED";
                        break;
                    case 4:
                        state = "RUNNING";
                        break;
                    default:
                        state = "null";
                        break;
                }
                return strings.StringJoin.appendAll(new StringBuilder(state.length() + 32), "SequentialExecutorWorker{state=", state, "}");
            }
            // While a task is running, its own description replaces the state name.
            String description = running.toString();
            StringBuilder text = new StringBuilder(description.length() + 34);
            text.append("SequentialExecutorWorker{running=");
            text.append(description);
            text.append("}");
            return text.toString();
        }
        objects.DescriptionBuilder builder = new objects.DescriptionBuilder(TaskRunnable.class.getSimpleName(), 21);
        ResultCallback callback = (ResultCallback) this.argument;
        // The entry is linked after the builder's current tail, and then becomes the new tail, so
        // the callback is listed in the description.
        values.DescriptionEntry entry = new values.DescriptionEntry(24, false);
        ((values.DescriptionEntry) builder.tail).next = entry;
        builder.tail = entry;
        entry.value = callback;
        return builder.toString();
    }
}
