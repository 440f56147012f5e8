/*
 * Shows a list of delivery methods in a bottom sheet and reports which one the user picks. The
 * sheet builds its view in onCreateDialog. There it hands the methods, the selected id, the
 * callback and itself to DeliveryMethodsAdapter, which draws the rows in a RecyclerView.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.DismissClickListener
import app.product.list.DeliveryMethodsAdapter
import app.viewbinding.DeliveryMethodsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.caltanor.core.model.DeliveryMethod
import caltanor.fgl.com.mercantildahora.R

/**
 * The callback receives the picked method together with this sheet instance. selectedId may be
 * null and is passed to the adapter unchanged.
 */
class DeliveryMethodsBottomSheet(
    private val deliveryMethods: List<DeliveryMethod>,
    private val selectedId: String?,
    private val onMethodSelected: (DeliveryMethod, DeliveryMethodsBottomSheet) -> Unit
) : BottomSheetDialogFragment() {

    /** The framework's constructor, when it restores the sheet: it has lost its methods and closes. */
    constructor() : this(emptyList(), null, { _, _ -> })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the framework rebuilt the sheet through the empty constructor,
        // so the list and callback are gone and the sheet closes at once.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

	private lateinit var binding: DeliveryMethodsBinding
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(ExpandOnShowListener(this))
        binding = DeliveryMethodsBinding.inflate(layoutInflater)
        dialog.setContentView(binding.root)
        BottomSheetBehavior.from(binding.root.parent as View)
        val adapter = DeliveryMethodsAdapter(
            deliveryMethods,
            this,
            onMethodSelected,
            selectedId
        )
        val manager = LinearLayoutManager(context)

        // A LinearLayoutManager with default settings lays the rows out vertically, one row per
        // method.
        binding.optionsRecycleView.layoutManager = manager
        binding.optionsRecycleView.adapter = adapter

        binding.closeButton.setOnClickListener(DismissClickListener(this))
        return dialog
    }

    override fun getTheme() = R.style.AppBottomSheetDialogTheme

    companion object {
        const val TAG = "DeliveryMethodsBottomSheet"
    }
}
