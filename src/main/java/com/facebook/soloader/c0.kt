/*
 * Bundles several unrelated behaviours behind one abstract base. Each constructor sets a kind code
 * x and fills the two untyped slots y and C with different objects, such as an ads client and its
 * config, a bitmap pool and decode helper, or two k_2 values built from a key. Every method casts
 * y and C back to the types one constructor stored, so it only works on instances built that way
 * and otherwise fails with ClassCastException or NullPointerException. Some methods also keep
 * lazily created state in those slots: a wrapper map, a loaded creator, a digest or a broadcast
 * receiver.
 */
package com.facebook.soloader

import adsclient.AdsClient
import adsclient.AdsFlags
import adsclient.ClientBuilder
import adsclient.ClientRegistry
import adsinit.AdsClientHolder
import adsinit.AdsConfig
import adslog.AdsLog
import adsruntime.AdsRuntime

import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.Rect
import android.net.Uri
import android.os.IBinder
import android.os.RemoteException
import android.view.MenuItem

import androidx.datastore.preferences.protobuf.k_2

import arraymap.SmallMap

import callbacks.Callback
import callbacks.EventReceiver

import checks.Checks

import com.google.android.gms.internal.ads.am
import com.google.android.gms.internal.ads.bv
import com.google.android.gms.internal.ads.em
import com.google.android.gms.internal.ads.fp1
import com.google.android.gms.internal.ads.jy
import com.google.android.gms.internal.ads.kf1
import com.google.android.gms.internal.ads.ky
import com.google.android.gms.internal.ads.ms
import com.google.android.gms.internal.ads.my
import com.google.android.gms.internal.ads.ny
import com.google.android.gms.internal.ads.oa1
import com.google.android.gms.internal.ads.oy
import com.google.android.gms.internal.ads.qy0
import com.google.android.gms.internal.ads.zv0
import com.google.android.gms.internal.mlkit_vision_face_bundled.me_2
import com.google.android.gms.internal.mlkit_vision_internal_vkp.lm

import decoding.DecodeHelper
import decoding.PlatformImageDecoder

import entries.Entry
import entries.EntryChange

import flow.FlowState

import gmsstate.GmsFlags

import imagedata.ImageData

import imageformats.KnownFormats

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.AEADBadTagException

import loaders.DataLoader
import loaders.LoaderFactory
import loaders.LoaderRegistry

import mediastore.MediaStoreLoader

import menus.CompatMenuItem

import menuwrappers.MenuItemWrapper

import navigation.NavEvent
import navigation.NavState

import pooling.BitmapRecycler
import pooling.BucketedRecycler
import pooling.PooledBytes

import pools.SyncPool

import refs.SharedRef

import remote.RemoteLoadException

import signals.Signal

import streams.LimitedStream
import streams.TailAppendingStream

import theme.ThemeDelegate

abstract class c0 : LoaderFactory, PlatformImageDecoder {
    /**
     * Kind code set once by each constructor; B() switches on it, and the other methods assume the
     * matching constructor was used.
     */
    @JvmField
    val x: Int

    /**
     * First untyped slot; h() and j() replace it with lazily built caches.
     */
    @JvmField
    var C: Any? = null

    /**
     * Second untyped slot; u() and e() refill and clear it with the registered receiver, and y()
     * stores the digest here.
     */
    @JvmField
    var y: Any? = null

    constructor(count: Int) {
        x = 13
        C = ArrayList<Entry>()
        // A count of 0, or a negative count, leaves the list empty because the range is empty.
        for (index in 0 until count) {
            (C as ArrayList<Entry>).add(Entry())
        }
    }

    constructor(kind: Int, extra: Byte) {
        this.x = kind
        when (kind) {
            // Kind 2 makes y a fresh my, sets C to a counter at zero, and registers an oa1
            // wrapping qy0(this, 12) on y with executor ky.h; A(), B() and C() act on that same
            // my.
            2 -> {
                y = my()
                C = AtomicInteger(0)
                var m: my = y as my
                m.e(oa1(0, m, qy0(this,12)), ky.h)
            }
            11 -> {}
            else -> {
                // Any other kind stores a plain object in C, which y() can lock on.
                y = null
                C = Any()
            }
        }
    }

    constructor(context: Context, config: AdsConfig) {
        x = 8
        // Double-checked locking on the holder class builds at most one AdsClient, so all
        // instances share it; B() later pushes the config's settings into it.
        if (AdsClientHolder.client == null) {
            synchronized(AdsClientHolder::class.java) { if (AdsClientHolder.client == null) AdsClientHolder.client =
                ClientBuilder(ClientRegistry.instance.clientFactory, context, ms()).build(context, false) as AdsClient }
        }
        y = AdsClientHolder.client
        context.applicationContext
        C = config
    }

    constructor(future: bv, callback: Callback?) {
        x = 3
        C = future
        y = callback
    }

    constructor(detector: me_2) {
        x = 5
        y = NavState(this)
        // l() reads both objects, and both receive this instance.
        C = FlowState(this, detector)
    }

    constructor(value: Any?, kind: Int) {
        x = kind
        y = value
    }

    constructor(value: Any?, extra: Serializable?, kind: Int) {
        x = kind
        y = value
        C = extra
    }

    constructor(delegate: ThemeDelegate) {
        x = 7
        C = delegate
    }

    /**
     * Layout for the two decode methods: y is the recycler passed to SharedRef.of, and C is the
     * DecodeHelper.
     */
    constructor(pool: BitmapRecycler, bufferPool: SyncPool?, helper: DecodeHelper) {
        x = 12
        y = pool
        C = helper
        if (pool is BucketedRecycler) {
            // A BucketedRecycler requires a non-null bufferPool, or the !! throws
            // NullPointerException.
            bufferPool!!
        }
    }

    constructor(key: ByteArray) {
        x = 4
        // Construction stops with GeneralSecurityException when kf1.z(1) returns false.
        if (!kf1.z(1)) throw GeneralSecurityException("Can not use ChaCha20Poly1305 in FIPS-mode.")
        // z() uses C, built with 0, for the MAC key and y, built with 1, for the key stream.
        y = x(1, key)
        C = x(0, key)
    }

    /**
     * Needs the kind-2 layout: wraps target and handler in bv(13, ...) and registers it on the my
     * in y with executor ky.h.
     */
    open fun A(target: oy?, handler: ny?) {
        val callback = bv(13, this, target, handler)
        val future = y as my
        val executor: jy = ky.h
        future.e(oa1(0, future, callback), executor)
    }

    open fun B() {
        // Every kind except 2 is handled as the ads layout, so y must be an AdsClient and C an
        // AdsConfig.
        when (x) {
            2 -> {
                val e = Exception()
                (y as my).b(e)
            }
            else -> try {
                (y as AdsClient).applySettings((C as AdsConfig).settings)
            } catch (e: RemoteException) {
                // A failing remote call is logged and swallowed, so B() never throws
                // RemoteException.
                AdsLog.error("#007 Could not call remote method.", e)
            }
        }
    }

    open fun C(message: String?, error: Throwable?) {
        (y as my).b(error)
        val flag: am = em.J8
        // The error reaches the runtime's reporter only when the em.J8 flag reads true; the my in
        // y always receives it.
        if (AdsFlags.instance.store.get(flag) as Boolean) {
            AdsRuntime.instance.errorReporter.report(message, error)
        }
    }

    override fun c(registry: LoaderRegistry): DataLoader {
        // Needs y to be a Context; the same data class is used to build both the File loader and
        // the Uri loader.
        val dataClass = C as Class<*>
        return MediaStoreLoader(y as Context, registry.build(File::class.java, dataClass), registry.build(Uri::class.java, dataClass), dataClass)
    }

    abstract fun d()

    override fun decodeFromEncodedImageWithColorSpace(imageData: ImageData, bitmapConfig: Bitmap.Config, regionToDecode: Rect?, colorSpace: ColorSpace?): SharedRef? {
        // Any RuntimeException triggers one retry with ARGB_8888. The retry computes false here,
        // so its failure propagates: for example, RGB_565 fails, ARGB_8888 is tried, and that
        // exception is rethrown.
        val retryWithArgb = bitmapConfig != Bitmap.Config.ARGB_8888
        try {
            val stream: InputStream = imageData.openStream()!!
            val helper = C as DecodeHelper
            // A second stream feeds helper.options with the sample size, while the first is
            // decoded.
            val optionsStream = imageData.openStream()
            val sampleSize = imageData.sampleSize
            val bitmap = stream.use { helper.decode(it, helper.options(sampleSize, optionsStream, bitmapConfig), colorSpace) } ?: return null
            return SharedRef.of(bitmap, y as BitmapRecycler)
        } catch (e: RuntimeException) {
            if (!retryWithArgb) throw e
            return decodeFromEncodedImageWithColorSpace(imageData, Bitmap.Config.ARGB_8888, null, colorSpace)
        }
    }

    override fun decodeJPEGFromEncodedImageWithColorSpace(imageData: ImageData, bitmapConfig: Bitmap.Config, regionToDecode: Rect?, length: Int, colorSpace: ColorSpace?): SharedRef? {
        val bufferRef = imageData.bufferRef
        val format = imageData.format
        // JPEG data counts as complete only when it ends with the 0xFF 0xD9 end marker
        val isComplete: Boolean
        if (format == KnownFormats.JPEG || format == KnownFormats.JPEG_VARIANT) {
            val bytes = bufferRef!!.get() as PooledBytes
            // Bytes are signed, so -1 and -39 are 0xFF and 0xD9. A length below 2 counts as
            // incomplete, and formats other than JPEG always count as complete.
            isComplete = length >= 2 && bytes.read(length - 2).toInt() == -1 && bytes.read(length - 1).toInt() == -39
        } else {
            isComplete = true
        }
        val retryWithArgb = bitmapConfig != Bitmap.Config.ARGB_8888
        var stream: InputStream = imageData.openStream()!!
        try {
            val helper = C as DecodeHelper
            val optionsStream = imageData.openStream()
            val sampleSize = imageData.sampleSize
            val size = imageData.size()
            val options = helper.options(sampleSize, optionsStream, bitmapConfig)
            // Decoding reads only the first length bytes; for example, size 5000 with length 4096
            // keeps 4096.
            if (size > length) {
                stream = LimitedStream(stream, length)
            }
            if (!isComplete) {
                // The tail is appended after the limit, so it follows exactly length bytes.
                stream = TailAppendingStream(stream, DecodeHelper.JPEG_TAIL)
            }
            val bitmap = try {
                helper.decode(stream, options, colorSpace)
            } finally {
                // The stream is always closed, even when decode throws; a close failure is only
                // printed.
                try {
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return if (bitmap == null) null else SharedRef.of(bitmap, y as BitmapRecycler)
        } catch (e: RuntimeException) {
            if (!retryWithArgb) throw e
            // The retry keeps length and colorSpace but drops the region.
            return decodeJPEGFromEncodedImageWithColorSpace(imageData, Bitmap.Config.ARGB_8888, null, length, colorSpace)
        }
    }

    open fun e() {
        // An IllegalArgumentException, which Android throws for an unregistered receiver, is
        // ignored, and clearing y makes a repeat call do nothing.
        val receiver = y as EventReceiver?
        if (receiver != null) {
            try {
                (C as ThemeDelegate).context.unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
            }
            y = null
        }
    }

    abstract fun f(): IntentFilter

    abstract fun g(): Int

    open fun h(item: MenuItem?): MenuItem? {
        // Other items come back unchanged, while a CompatMenuItem is wrapped once using the
        // Context in y, so the same item always yields the same wrapper.
        if (item !is CompatMenuItem) {
            return item
        } else {
            // The cache map is created with capacity 0 and stored in C on first use.
            val cache: SmallMap<CompatMenuItem, MenuItem> = C as SmallMap<CompatMenuItem, MenuItem>? ?: SmallMap<CompatMenuItem, MenuItem>(0).also { C = it }
            var menuItem: MenuItem? = cache.get(item)
            if (menuItem == null) {
                menuItem = MenuItemWrapper(y as Context, item)
                (C as SmallMap<CompatMenuItem, MenuItem>).put(item, menuItem)
            }
            return menuItem
        }
    }

    abstract fun i(binder: IBinder?): Any?

    // Loads the creator class named by y from the Google Play services package and caches the result in C
    @Throws(RemoteLoadException::class)
    open fun j(context: Context): Any? {
        // Only the first successful call loads anything; later calls return the cached C.
        if (C == null) {
            Checks.notNull(context)
            GmsFlags.enabled
            var remoteContext: Context? = null
            try {
                // 3 = CONTEXT_INCLUDE_CODE | CONTEXT_IGNORE_SECURITY
                remoteContext = context.createPackageContext("com.google.android.gms", 3)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // A missing package is swallowed above and surfaces here as RemoteLoadException.
            if (remoteContext == null) {
                throw RemoteLoadException("Could not get remote context.")
            }
            val classLoader = remoteContext.classLoader
            try {
                // y holds the class name; the class needs an accessible no-argument constructor,
                // and i() turns the instance into the cached value.
                C = i(classLoader.loadClass(y as String).newInstance() as IBinder)
            } catch (e: ClassNotFoundException) {
                throw RemoteLoadException("Could not load creator class.", e)
            } catch (e: InstantiationException) {
                throw RemoteLoadException("Could not instantiate creator.", e)
            } catch (e: IllegalAccessException) {
                throw RemoteLoadException("Could not access creator.", e)
            }
        }
        return C
    }

    abstract fun k()

    /**
     * Needs the kind-5 layout; it is true only when both NavState and FlowState are enabled.
     */
    open fun l(): Boolean = (y as NavState).enabled && (C as FlowState).enabled

    open fun m() {}

    abstract fun n()

    open fun o(event: NavEvent?) {}

    open fun p() {}

    abstract fun q()

    abstract fun r(signal: Signal?)

    abstract fun s(change: EntryChange?)

    abstract fun t()

    open fun u() {
        // Unregistering first keeps at most one receiver registered; a filter with no actions
        // leaves nothing registered.
        e()
        val intentFilter: IntentFilter = f()
        if (intentFilter.countActions() == 0) return
        // e() has just cleared y, so a new EventReceiver(this, 9) is made for each registration.
        if ((y as EventReceiver?) == null) y = EventReceiver(this, 9)
        (C as ThemeDelegate).context.registerReceiver(y as EventReceiver?, intentFilter)
    }

    abstract fun v()

    abstract fun w()

    abstract fun x(counter: Int, key: ByteArray?): k_2

    open fun y(): MessageDigest? {
        // Locks on C, which must be non-null, such as the plain object from the kind constructor.
        val digest = synchronized(C!!) {
            val current = y as MessageDigest?
            if (current == null) {
                // getInstance runs on both passes, and a NoSuchAlgorithmException is swallowed; if
                // MD5 is unavailable the method returns null, and the next call tries again.
                for (attempt in 0 until 2) {
                    try {
                        y = MessageDigest.getInstance("MD5")
                    } catch (e: NoSuchAlgorithmException) {
                    }
                }
                return y as MessageDigest?
            }
            current
        }
        return digest
    }

    // Checks the trailing 16-byte Poly1305 tag, then decrypts the rest with the ChaCha20 key stream
    @Throws(GeneralSecurityException::class)
    open fun z(ciphertext: ByteBuffer, nonce: ByteArray, associatedData: ByteArray?): ByteArray {
        if (ciphertext.remaining() < 16) {
            throw GeneralSecurityException("ciphertext too short")
        }
        val position = ciphertext.position()
        val tag = ByteArray(16)
        (ciphertext as Buffer).position(ciphertext.limit() - 16)
        // After the tag is read, the position is restored and the limit cut by 16, so remaining()
        // covers only encrypted bytes.
        ciphertext.get(tag)
        (ciphertext as Buffer).position(position)
        (ciphertext as Buffer).limit(ciphertext.limit() - 16)
        val aad = associatedData ?: ByteArray(0)
        try {
            // The first 32 bytes that C's N returns for block 0 and this nonce become macKey.
            val macKeyBuffer = (C as k_2).N(0, nonce)
            val macKey = ByteArray(32)
            macKeyBuffer.get(macKey)
            val aadLength = aad.size
            val aadRemainder = aadLength and 0xf
            // Associated data is padded to a multiple of 16; for example, 20 bytes take 32 and 16
            // bytes stay 16.
            val paddedAadLength = if (aadRemainder == 0) aadLength else aadLength + 16 - aadRemainder
            val remaining = ciphertext.remaining()
            val dataRemainder = remaining % 16
            // Ciphertext is padded the same way: 20 bytes of associated data and 50 of ciphertext
            // give 64 + 32 = 96, and 16 more bytes hold the two lengths, 112 in all.
            val macDataLength = (if (dataRemainder == 0) remaining else remaining + 16 - dataRemainder) + paddedAadLength
            val macData = ByteBuffer.allocate(macDataLength + 16).order(ByteOrder.LITTLE_ENDIAN)
            // The skipped gaps stay zero because a fresh ByteBuffer is zero-filled, which supplies
            // the padding.
            macData.put(aad)
            (macData as Buffer).position(paddedAadLength)
            // This copy consumes ciphertext up to its reduced limit, which is why its position is
            // reset before decryption.
            macData.put(ciphertext)
            (macData as Buffer).position(macDataLength)
            // Both lengths are written as little-endian 64-bit values, associated data first.
            macData.putLong(aadLength.toLong())
            macData.putLong(remaining.toLong())
            // isEqual does not stop at the first differing byte. Any GeneralSecurityException
            // here, including invalid MAC, is rethrown as AEADBadTagException.
            if (!MessageDigest.isEqual(zv0.p(macKey, macData.array()), tag)) {
                throw GeneralSecurityException("invalid MAC")
            }
        } catch (e: GeneralSecurityException) {
            throw AEADBadTagException(e.toString())
        }
        (ciphertext as Buffer).position(position)
        val cipher = y as k_2
        val plaintext = ByteBuffer.allocate(ciphertext.remaining())
        if (nonce.size != cipher.I()) {
            val expectedLength = cipher.I()
            // The builder is sized as the digit count plus 36; for example, 12 gives 38.
            val capacity = expectedLength.toString().length + 36
            throw GeneralSecurityException(lm.g(expectedLength, "The nonce length (in bytes) must be ", StringBuilder(capacity)))
        }
        val remaining = ciphertext.remaining()
        // Counters start at cipher.a in 64-byte blocks: 150 bytes give blocks 2, so passes of 64,
        // 64 and 22 bytes, while 128 bytes end with a 0-byte pass.
        val blocks = remaining / 64
        for (block in 0 until blocks + 1) {
            val keyStream = cipher.N(cipher.a + block, nonce)
            if (block == blocks) {
                fp1.B(plaintext, ciphertext, keyStream, remaining % 64)
            } else {
                fp1.B(plaintext, ciphertext, keyStream, 64)
            }
        }
        // The array's size equals the ciphertext length without the tag.
        return plaintext.array()
    }
}
