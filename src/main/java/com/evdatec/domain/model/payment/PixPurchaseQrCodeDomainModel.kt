package com.evdatec.domain.model.payment

import org.threeten.bp.ZonedDateTime
import java.io.Serializable

/** A Pix payment's QR code (its copy-and-paste text) and when it stops being payable. */
data class PixPurchaseQrCodeDomainModel(val qrCode: String, val expirationDate: ZonedDateTime?) : Serializable
