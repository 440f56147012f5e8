/*
 * Once the sheet's dialog is shown, finds the Material bottom sheet container inside it and sets
 * its behavior to expanded, so the sheet opens at full height rather than its peek height.
 */
package app.dialog

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Opens a bottom sheet fully once it shows. */
class ExpandOnShowListener(private val sheet: BottomSheetDialogFragment) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        // It reads the fragment's own dialog, not the one passed in; if that is not a
        // BottomSheetDialog or has no container, nothing changes.
        val bottomSheet = (sheet.dialog as? BottomSheetDialog)?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            ?: return
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
    }
}
