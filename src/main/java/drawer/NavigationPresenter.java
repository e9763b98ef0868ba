package drawer;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.activity.MainScreenCallbacks;
import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.activity.SubWebViewACT;
import com.ixvotor.core.activity.GiftWebViewACT;
import com.ixvotor.core.activity.alarm.AlarmACT;
import com.ixvotor.core.activity.mylibrary.LibraryACT;
import com.ixvotor.core.activity.mylibrary.LibraryDownloadACT;
import com.ixvotor.core.activity.setting.JoinWebViewACT;
import com.ixvotor.core.activity.setting.VersionInfoACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.renewal.model.data.useinfo.Info;
import com.ixvotor.core.renewal.model.data.response.UserInfoResponse;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.ixvotor.R;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import event.CloseDrawerEvent;
import io.reactivex.disposables.CompositeDisposable;
import repository.MainRepository;

/**
 * The side drawer's logic: it loads the user's money, passes and new marks from the app server
 * (MainRepository) into the drawer, and opens the screens of the drawer's buttons and menus.
 */
public class NavigationPresenter {
    private NavigationDrawerView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void setView(NavigationDrawerView view) {
        this.view = view;
    }

    /**
     * A logged-in user's money (app money, or blue money in complete builds), comic and novel
     * passes, new marks and event banners; a logged-out user gets the join event button.
     */
    public void reqUserInfo(Activity activity) {
        if (view == null) {
            return;
        }
        if (!MBApplication.currentUser.isLogin()) {
            view.setNonJoinEvent();
            return;
        }
        view.showLoadingBar();
        disposables.add(MainRepository.INSTANCE.getUserInfo().subscribe(response -> {
            showUserInfo(activity, response);
            view.hideLoadingBar();
        }, throwable -> {
            Logger.e("NavigationPresenter", "reqUserInfo() failed", throwable);
            view.hideLoadingBar();
        }));
    }

    private void showUserInfo(Activity activity, UserInfoResponse response) {
        Info info = response.getInfo();
        if (IxvoTorUtil.isAllComplete(activity)) {
            view.setBlueMoneyView(IxvoTorUtil.moneyFormat(info.getBluemoney()));
        } else {
            view.setAppMoneyView(IxvoTorUtil.moneyFormat(info.getAppmoneyA() + info.getAppmoneyI()));
        }
        view.setComicTicketText(activity.getString(info.getFlagTicketComic() > 0 ? R.string.navi_pass_in_use : R.string.navi_pass_buy),
                info.getFlagTicketComic());
        view.setNovelTicketText(activity.getString(info.getFlagTicketNovel() > 0 ? R.string.navi_pass_in_use : R.string.navi_pass_buy),
                info.getFlagTicketNovel());
        view.setGiftNew(info.getNewGift() > 0);
        view.setAlarmNew(info.getNewAlarm() > 0);
        view.onReceivedValidJoinBonus(info.getJoinBonus().getValid() == 1,
                activity.getString(R.string.navi_join_bonus_banner, IxvoTorUtil.moneyFormat(info.getJoinBonusPrice())));
        view.onReceivedValidFirstBillBonus(info.getFirstBill().getValid() == 1, activity.getString(R.string.navi_first_bill_banner));
        if (response.getAutoPaymentInfo() != null) {
            boolean inUse = response.getAutoPaymentInfo().isUse() == 1;
            view.onReceiveAutoPaymentInfo(inUse, inUse, false, false, "",
                    response.getAutoPaymentInfo().getMoney(), response.getAutoPaymentInfo().getTriggerValue());
        }
    }

    public void checkFavoriteGenreExists() {
        if (view == null || !MBApplication.currentUser.isLogin()) {
            return;
        }
        disposables.add(MainRepository.INSTANCE.getFavoriteGenreExists().subscribe(
                response -> view.onReceiveFavoriteGenreExists(response.isConfigured()),
                throwable -> Logger.e("NavigationPresenter", "checkFavoriteGenreExists() failed", throwable)));
    }

    /** A screen other than the main one closes once the drawer has opened another screen from it. */
    public void finishActivity(Activity activity) {
        if (activity != null && activity != MBApplication.mainActivity && !(activity instanceof MainScreenCallbacks)) {
            activity.finish();
        }
    }

    public void ga4ClickEventTagging(Activity activity, String area, String button, String label) {
        AnalyticsTracker2.getInstance().clickEvent(activity, "_사이드메뉴", area, label.isEmpty() ? button : button + "_" + label);
    }

    public void goMemberInfo(Activity activity) {
        if (!MBApplication.currentUser.isLogin()) {
            goLogin(activity);
            return;
        }
        start(activity, new Intent(activity, IxvoTorUtil.getMyInfo(activity)));
    }

    public void goPushAlarm(Activity activity) {
        start(activity, new Intent(activity, AlarmACT.class).putExtra("url", UrlConfig.URL_ALARM));
    }

    public void goPresent(Activity activity) {
        start(activity, new Intent(activity, GiftWebViewACT.class).putExtra("url", UrlConfig.URL_GIFT));
    }

    public void goLogin(Activity activity) {
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).loginButtonClicked(null);
        }
    }

    public void goLoginWithYouthCaution(Activity activity, boolean isYouthCaution, boolean isForceLogin) {
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).loginModalButtonClicked(null, isYouthCaution, isForceLogin);
        }
    }

    public void goRegisterMember(Activity activity) {
        start(activity, new Intent(activity, JoinWebViewACT.class).putExtra("url", UrlConfig.URL_JOIN));
    }

    public void goFreeCoin(Activity activity) {
        Class<?> freeCoinAct = IxvoTorUtil.getFreeCoinAct(activity);
        if (freeCoinAct != null) {
            start(activity, new Intent(activity, freeCoinAct));
        }
    }

    public void goStorage(Activity activity) {
        goLibrary(activity);
    }

    public void goLibrary(Activity activity) {
        goLibrary(activity, new HashMap<>());
    }

    /** The library, with the tab or filter the parameters name. */
    public void goLibrary(Activity activity, Map<String, String> params) {
        Intent intent = new Intent(activity, LibraryACT.class);
        for (Map.Entry<String, String> param : params.entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        start(activity, intent);
    }

    public void goDownload(Activity activity, boolean pushed) {
        start(activity, new Intent(activity, LibraryDownloadACT.class).putExtra("pushed", pushed));
    }

    public void goAppVersion(Activity activity) {
        start(activity, new Intent(activity, VersionInfoACT.class));
    }

    /** Adult content needs the adult certification (identity check) first. */
    public void goAdultConfirm(Activity activity) {
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).loginModalButtonClicked(null, true, false);
        }
    }

    public void showAdultWarningToast(Activity activity) {
        Toast.makeText(activity, R.string.navi_adult_only_message, Toast.LENGTH_SHORT).show();
    }

    /** The adult mode goes to the main screen, which reloads its sections for it. */
    public void reqAdultOnOff(Activity activity, boolean isAdultOn) {
        if (activity instanceof MainScreenCallbacks) {
            ((MainScreenCallbacks) activity).reloadAdultType(isAdultOn);
        }
    }

    public void popupRequestUrl(Activity activity, String url) {
        popupRequestUrl(activity, url, IxvoTorUtil.isAllComplete(activity) ? PayType.COMPLETION.getValue() : PayType.APPMONEY.getValue());
    }

    /** The payment screen of the pay type, over the current one. */
    public void popupRequestUrl(Activity activity, String url, int payType) {
        EventBus.getDefault().post(new CloseDrawerEvent(null));
        Intent intent = new Intent(activity, IxvoTorUtil.getPaymentAct(activity, payType));
        intent.putExtra("url", url);
        intent.putExtra("paymentType", payType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    /** A web page: a section page in the section screen, any other in the sub screen. */
    public void subRequestUrl(Activity activity, String url) {
        Class<?> target = DestinationUtil.isCategorySubDomain(url) ? SubMainWebViewACT.class : SubWebViewACT.class;
        start(activity, new Intent(activity, target).putExtra("url", url));
    }

    private static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
