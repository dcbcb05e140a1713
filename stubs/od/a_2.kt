/* Stand-in (outside code that is not served): Play review's failure. */
package od

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status

class a_2(status: Status) : ApiException(status)
