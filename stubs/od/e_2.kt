/* Stand-in (outside code that is not served): a request for review info, answered into [b]. */
package od

class e_2(@JvmField val a: g_2, @JvmField val b: yb.k_2, @JvmField val c: yb.k_2)
