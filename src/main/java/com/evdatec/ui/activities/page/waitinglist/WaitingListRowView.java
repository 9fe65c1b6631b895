/*
 * Row contract for a waiting list item: bind it, ask the user to confirm joining or leaving, and
 * track window attach and detach.
 */
package com.evdatec.ui.activities.page.waitinglist;

import com.evdatec.domain.model.waitinglist.SerializableWaitingList;

public interface WaitingListRowView {

    void bindWaitingItem(SerializableWaitingList item);
    void showJoinConfirm(SerializableWaitingList item);
    void showLeaveConfirm(SerializableWaitingList item);

    void onDetachedFromWindow();
    void onAttachedToWindow();

}
