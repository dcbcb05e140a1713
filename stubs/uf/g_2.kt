/* Stand-in (the rating dialog library, not served): the rating dialog, built from its options. */
package uf

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class g_2 : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val options = requireArguments().getSerializable("DialogOptions") as e_2
        return AlertDialog.Builder(requireContext())
            .setTitle(options.C)
            .setPositiveButton(options.G?.a ?: android.R.string.ok, null)
            .setNegativeButton(options.x?.a ?: android.R.string.cancel, null)
            .create()
    }
}
