/* Stand-in (outside code that is not served): Play's review manager, around its service client [y]. */
package ji

class b_2(@JvmField val y: Any)
