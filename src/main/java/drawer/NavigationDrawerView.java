package drawer;

/**
 * The side drawer as NavigationPresenter drives it: the user's money, passes and new marks, the
 * event banners of the menu list, the auto-charge box and the favourite-genre state.
 */
public interface NavigationDrawerView {
    void showLoadingBar();

    void hideLoadingBar();

    void setAppMoneyView(String appMoney);

    void setBlueMoneyView(String blueMoney);

    void setComicTicketText(String comicTicketText, int comicTicket);

    void setNovelTicketText(String novelTicketText, int novelTicket);

    void setGiftNew(boolean isNew);

    void setAlarmNew(boolean isNew);

    void setJoinBtnEventText(String joinBtnText);

    void setNonJoinEvent();

    void onReceivedValidJoinBonus(boolean isUsable, String bonusText);

    void onReceivedValidFirstBillBonus(boolean isUsable, String bonusText);

    void onReceiveAutoPaymentInfo(boolean isSuspend, boolean isUsed, boolean isNotUsed, boolean isWrongDate,
                                  String bonusOrStatusMessage, int tempChargePrice, int phoneBalance);

    void onReceiveFavoriteGenreExists(boolean isSetUpGenreFavorites);
}
