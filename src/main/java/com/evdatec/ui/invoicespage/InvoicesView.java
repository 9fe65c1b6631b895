/*
 * Declares the invoices screen contract and extends MvpView. Through it the screen toggles loading
 * and empty states and shows the invoice list, one invoice together with its subscription, the
 * amount due, and errors given either as a resource id or as text.
 */
package com.evdatec.ui.invoicespage;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.invoice.InvoiceItemViewData;
import com.evdatec.domain.model.subscription.SubscriptionDomainModel;

import java.util.List;

public interface InvoicesView extends MvpView {
    void hideEmptyState();

    void setLoadingVisible(boolean shouldBeVisible);

    void showAmountDue(Float price);

    void showEmptyInvoices();

    void showErrorMessage(int messageId);

    void showErrorMessage(String message);

    void showInvoiceItem(InvoiceItemViewData invoiceItemDto, SubscriptionDomainModel subscription);

    void showInvoices(List<InvoiceItemViewData> invoices);

    void showLoadingState();

    void showNoSubscription();

    void showSubscription(SubscriptionDomainModel domainModel);
}
