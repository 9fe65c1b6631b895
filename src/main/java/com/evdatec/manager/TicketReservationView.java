/*
 * Declares a ticket reservation view's state: a ticket number with a validity check and a way to
 * clear it, the car park, the payment card and the payment reference, plus read-only access to the
 * reservation id and the ticket reservation model.
 */
package com.evdatec.manager;

import com.evdatec.domain.model.account.CreditCard;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.reservation.TicketReservationDomainModel;

public interface TicketReservationView {
    boolean isTicketValid();

    void setTicketNumber(String ticketNumber);

    void clearTicket();

    CreditCard getCreditCard();

    String getReservationId();

    String getTicketNumber();

    CarPark getCarPark();

    TicketReservationDomainModel getTicketReservation();

    void setCarPark(CarPark carPark);

    void setCreditCard(CreditCard creditCard);

    void setPaymentReference(String paymentReference);
}
