/* Stand-in (the rating dialog library, not served): a dialog button, by its text. */
package tf

import java.io.Serializable

class a_2(@JvmField val a: Int) : Serializable
