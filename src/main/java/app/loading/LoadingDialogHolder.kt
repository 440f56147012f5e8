package app.loading

import dialogs.LoadingDialog

/** The one loading dialog on screen, kept so that the request's callback can dismiss it. */
object LoadingDialogHolder {
    @JvmField
    var dialog: LoadingDialog? = null
}
