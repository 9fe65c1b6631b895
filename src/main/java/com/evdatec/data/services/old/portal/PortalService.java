/*
 * Declares the parker portal calls: cancelling accounts and subscriptions, paying invoices,
 * updating a parker, previewing subscriptions, and looking up parker details, invoices and payment
 * history. Methods that end in a Continuation are Kotlin suspend functions as seen from Java, so
 * they return either their result or a suspension marker as Object. The void methods return
 * nothing and hand their outcome to the ApiResponseCallback instead.
 */
package com.evdatec.data.services.old.portal;

import com.evdatec.data.dto.api.portalservice.request.InvoicePaymentRequest;
import com.evdatec.data.dto.api.portalservice.request.ParkerUpdateRequest;
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPreviewRequest;
import com.evdatec.data.services.old.base.ApiResponseCallback;

import kotlin.coroutines.Continuation;

public interface PortalService {

    Object cancelParkerAccount(String parkerId, String accountId, Continuation continuation);

    Object cancelSubscription(String parkerId, String subscriptionId, Continuation continuation);

    void payInvoice(InvoicePaymentRequest invoicePaymentRequest, ApiResponseCallback callback);

    Object updateParker(String parkerId, boolean force, ParkerUpdateRequest parkerUpdateRequest, Continuation continuation);

    Object previewSubscription(SubscriptionPreviewRequest subscriptionPreviewRequest, Continuation continuation);

    Object previewSubscriptionChange(SubscriptionPreviewRequest subscriptionPreviewRequest, Continuation continuation);

    void requestParkerDetails(String parkerId, ApiResponseCallback callback);

    void requestParkerInvoices(String parkerId, ApiResponseCallback callback);

    void requestPaymentHistory(String parkerId, ApiResponseCallback callback);

    /**
     * Takes the same request type as previewSubscription, with the parker's id passed alongside
     * it.
     */
    Object previewSubscriptionForParker(SubscriptionPreviewRequest subscriptionPreviewRequest, String parkerId, Continuation continuation);
}
