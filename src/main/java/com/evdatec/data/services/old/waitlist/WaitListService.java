/*
 * Declares suspend calls for joining and leaving a wait list and for reading a parker's status;
 * the position lookup is keyed by wait-list id rather than parker id.
 */
package com.evdatec.data.services.old.waitlist;

import com.evdatec.data.dto.api.subscriptions.request.AddToWaitListRequest;

import kotlin.coroutines.Continuation;

public interface WaitListService {

    Object addToWaitList(AddToWaitListRequest request, String parkerId, Continuation continuation);

    Object getWaitListPosition(String waitListId, Continuation continuation);

    Object getWaitListStatus(String parkerId, Continuation continuation);

    Object removeFromWaitList(String parkerId, String waitListId, Continuation continuation);
}
