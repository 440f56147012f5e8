package databinding

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import per.wsj.library.AndRatingBar

/** The views of layout initial_rating_dialog (RatingDialog binds them itself). */
class RatingDialogBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val cancelButton: Button,
    @JvmField val commentEditText: EditText,
    @JvmField val continueButton: Button,
    @JvmField val logoImageView: ImageView,
    @JvmField val orderNumberTextView: TextView,
    @JvmField val punctualityRatingBar: AndRatingBar,
    @JvmField val punctualityTextView: TextView,
    @JvmField val qualityRatingBar: AndRatingBar,
    @JvmField val qualityTextView: TextView,
    @JvmField val titleTextView: TextView,
    @JvmField val varietyRatingBar: AndRatingBar,
    @JvmField val varietyTextView: TextView
)
