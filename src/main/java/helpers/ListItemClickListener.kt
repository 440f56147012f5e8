package helpers

import android.content.DialogInterface

/** A list dialog's row click: hands the row's item to [listener]. [kind] names the list (0 markets, 1 drive-thru markets, 2 neighbourhoods). */
class ListItemClickListener<T>(private val listener: (T) -> Unit, private val items: List<T>, @JvmField val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        listener(items[which])
    }
}
