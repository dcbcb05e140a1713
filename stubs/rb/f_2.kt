/* Stand-in (the rating dialog library, not served): a dialog button without a custom action. */
package rb

import java.io.Serializable

class f_2 : Serializable
