package com.caltanor.core.model.crm

import java.io.Serializable

/** A customer record of the Izio CRM. */
class IzioCRMCustomer : app.offer.ApiError, Serializable
