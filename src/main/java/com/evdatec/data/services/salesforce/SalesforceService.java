/*
 * Declares suspend calls for support cases, contacts, feedback and reports, each returning its
 * result or a suspension marker as Object.
 */
package com.evdatec.data.services.salesforce;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface SalesforceService {

    Object createCaseComment(String caseId, String contactId, String subject, Integer priority, String description, Continuation continuation);

    Object deleteContact(String contactId, String token, Continuation continuation);

    Object getCaseStatus(String caseId, String contactId, String token, Continuation continuation);

    Object getContactDetails(String contactId, String token, Continuation continuation);

    /**
     * attachments is a raw List, so its element type is not checked here; the location values are
     * boxed Doubles and can therefore be null.
     */
    Object submitFeedback(String contactId, String subject, String description, Double latitude, Double longitude, String locationName, List attachments, Continuation continuation);

    /**
     * A report carries start and end coordinates and an int reportType.
     */
    Object submitReport(String contactId, String description, Double startLatitude, Double startLongitude, Double endLatitude, Double endLongitude, int reportType, List attachments, Continuation continuation);

    Object updateContact(String contactId, String token, Continuation continuation);
}
