package com.caltanor.core.model.customreviews

import java.io.Serializable

/** A question of a market's custom review. */
class CustomReviewQuestion : Serializable
