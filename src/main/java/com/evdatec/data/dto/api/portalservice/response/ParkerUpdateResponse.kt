/*
 * Declares no fields, so Gson reads any object body into an empty instance.
 */
package com.evdatec.data.dto.api.portalservice.response

class ParkerUpdateResponse
