package com.caltanor.core.activities

import com.caltanor.core.model.impulse.ImpulseRecommendation

/**
 * The recommendations for the product on screen: the top ones become the primary and the middle
 * ones the secondary recommendations, then the related products are loaded with their ids.
 */
class RecommendationsLoadedCallback(private val activity: ProductDetailActivity) :
        (List<ImpulseRecommendation>?, List<ImpulseRecommendation>?, List<String>?, String?) -> Unit {
    override fun invoke(
        top: List<ImpulseRecommendation>?,
        middle: List<ImpulseRecommendation>?,
        impressionUrls: List<String>?,
        error: String?
    ) {
        if (error == null) {
            activity.primaryRecommendations = top
            activity.secondaryRecommendations = middle
        }
        activity.loadImpulseProducts()
    }
}
