package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvotor.core.activity.RecentACT;
import com.ixvotor.core.activity.SubWebViewACT;
import com.ixvotor.core.activity.popup.PopupBonusEventACT;
import com.ixvotor.core.activity.setting.HelpdeskACT;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.model.NavigationMenuItem;
import com.ixvotor.core.model.NavigationMenuType;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The side drawer's menu list: the default menus (recent, wish list, downloads, the free-coin
 * shop where the build has one, the help desk) and the event banners the drawer adds for the
 * user. An event banner stands out from the plain menus.
 */
public class NavigationMenuAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<NavigationMenuItem> menuList;

    public NavigationMenuAdapter(Activity activity) {
        this(activity, defaultMenus(activity));
    }

    @SuppressWarnings("unchecked")
    public NavigationMenuAdapter(Activity activity, List menuItems) {
        this.activity = activity;
        this.menuList = new ArrayList<>(menuItems);
    }

    private static List<NavigationMenuItem> defaultMenus(Activity activity) {
        List<NavigationMenuItem> menus = new ArrayList<>();
        menus.add(new NavigationMenuItem(activity.getString(R.string.navi_menu_recent), RecentACT.class, UrlConfig.URL_MY_RECENT, true, NavigationMenuType.DEFAULT));
        menus.add(new NavigationMenuItem(activity.getString(R.string.navi_menu_after), SubWebViewACT.class, UrlConfig.URL_AFTER, true, NavigationMenuType.DEFAULT));
        menus.add(new NavigationMenuItem(activity.getString(R.string.navi_menu_download), SubWebViewACT.class, UrlConfig.URL_READ_DOWNLOAD, true, NavigationMenuType.DEFAULT));
        Class<?> freeCoinAct = IxvoTorUtil.getFreeCoinAct(activity);
        if (freeCoinAct != null) {
            menus.add(new NavigationMenuItem(activity.getString(R.string.navi_menu_free_coin), freeCoinAct, null, true, NavigationMenuType.FREECOIN));
        }
        menus.add(new NavigationMenuItem(activity.getString(R.string.navi_menu_helpdesk), HelpdeskACT.class, UrlConfig.URL_QNA, true, NavigationMenuType.DEFAULT));
        return menus;
    }

    /** The join event banner: the bonus event page. */
    public static NavigationMenuItem getJoinEventBannerMenu(String bonusText) {
        return new NavigationMenuItem(bonusText, PopupBonusEventACT.class, UrlConfig.URL_EVENT, false, NavigationMenuType.JOIN_EVENT_BANNER);
    }

    /** The first-payment event banner: the payment screen. */
    public static NavigationMenuItem getFirstBillEventBannerMenu(Context context, String bonusText) {
        return new NavigationMenuItem(bonusText, IxvoTorUtil.getPaymentAct(context, PayType.APPMONEY.getValue()),
                UrlConfig.URL_PAYMENT, true, NavigationMenuType.FIRST_BILL_EVENT_BANNER);
    }

    public void addNavigationMenu(NavigationMenuItem item) {
        menuList.add(item);
        notifyDataSetChanged();
    }

    public void removeNavigationMenu(NavigationMenuType type) {
        for (int i = menuList.size() - 1; i >= 0; i--) {
            if (menuList.get(i).getMenuType() == type) {
                menuList.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    public List<NavigationMenuItem> getMenuList() {
        return menuList;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public NavigationMenuItem getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_navigation_menu, parent, false));
        NavigationMenuItem item = menuList.get(position);
        view.setText(item.getTitle());
        boolean banner = item.getMenuType() == NavigationMenuType.JOIN_EVENT_BANNER
                || item.getMenuType() == NavigationMenuType.FIRST_BILL_EVENT_BANNER;
        view.setBackgroundResource(banner ? R.color.frg_navi_banner_color : R.color.frg_navi_bg_color);
        return view;
    }
}
