package app.offer

/** The customer record a CRM offer source returns along with its offers. */
interface ApiError
