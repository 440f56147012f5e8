package com.caltanor.core.model

import java.io.Serializable

/** A notice the market or brand shows in the app. */
class AppNotice : Serializable
