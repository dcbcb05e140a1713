/*
 * Holds one installation id and its auth token, each possibly null.
 */
package firebase.installation

data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?,
)
