package listeners

import app.impulse.ResultIgnorer

// The answers to the recommendation click and tracking pings are not read.
@JvmField
val PrimaryTrackingUrlHandler: ResultIgnorer = ResultIgnorer.INSTANCE

@JvmField
val PrimaryUrlHandler: ResultIgnorer = ResultIgnorer.INSTANCE

@JvmField
val SecondaryTrackingUrlHandler: ResultIgnorer = ResultIgnorer.INSTANCE

@JvmField
val SecondaryUrlHandler: ResultIgnorer = ResultIgnorer.INSTANCE
