/*
 * Declares the home screen contract and extends MvpView. Through it the screen shows guest or
 * signed-in content, reservations, session timers with warnings, banners, an NPS survey and
 * dialogs, and opens the login or QR code pages. Several methods take their data as separate
 * preformatted strings rather than as a domain object.
 */
package com.evdatec.ui.homepage;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.account.SessionTimer;
import com.evdatec.domain.model.parking.ParkingFlow;
import com.evdatec.domain.model.reservation.UserReservationDomainModel;
import com.evdatec.domain.model.salesforce.NpsSurvey;

public interface HomeScreenView extends MvpView {
    void hideBanner();

    void hideReservation();

    void hideSessionTimer();

    void openLoginPage();

    void openQrCodePage();

    void setSelectedParkingFlow(ParkingFlow type);

    void showBannerMessage(String message);

    /**
     * Car park, date, reminder and reservation code come in as separate strings. useFeatureFlag is
     * passed through for the view to act on.
     */
    void showCheckInDialog(String carParkName, String carPark, String dateTime, String checkInReminder, String reservationCode, boolean useFeatureFlag);

    void showGuestHome();

    void showGuestOptions();

    void showNoNetwork();

    void showNpsDialog(NpsSurvey survey);

    /**
     * The two booleans tell the view whether to offer the go-to-reservation action and the
     * check-in action in the dialog.
     */
    void showParkingDialog(String carParkName, String carPark, String dateTime, boolean showGoToReservation, boolean showCheckIn);

    void showPaymentRequired();

    void showPlateNumber(String plateDetails);

    void showProgress();

    void showReservation(UserReservationDomainModel reservation);

    void showReservationCode(String code);

    void showReservationDetails(String carParkName, String carPark, String eurRate, String norRate, String dateTime, String plateNumber, String reservationCode, boolean payAsYouGo, boolean canBePaidUpfront, boolean isReservationBillable);

    void showReservationsEmpty();

    void showSessionExpired();

    void showSessionTimer(SessionTimer sessionTimer);

    void showSessionTimerWarning(SessionTimer sessionTimer);

    void showStartParking();

    void showTitleRes(int titleRes);

    void showWelcomeBanner();
}
