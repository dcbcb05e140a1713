/* Stand-in (the rating dialog library, not served): the rating dialog's options. */
package uf

import java.io.Serializable

/**
 * Serializable holder for the rating dialog's options, read back by g_2; the transient callback O
 * is not kept when the object is serialized.
 */
class e_2 : Serializable {
    @JvmField var x: tf.a_2? = null
    @JvmField var y: vf.a_2 = vf.a_2.THREE
    @JvmField var C = 0
    @JvmField var D: rb.f_2? = null
    @JvmField var E = 0
    @JvmField var F = 0
    @JvmField var G: tf.a_2? = null
    @JvmField var H = 0
    @JvmField var I: tf.a_2? = null
    @JvmField var J = 0
    @JvmField var K: tf.a_2? = null
    @JvmField var L = 0
    @JvmField var M: rb.f_2? = null
    @JvmField var N = false
    @Transient @JvmField var O: (() -> Unit)? = null
}
