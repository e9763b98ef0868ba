package com.ixvotor.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the side drawer's menu list: its title, the screen it opens (and that screen's
 * URL), whether it needs a login, and its kind (a plain menu or an event banner).
 */
public class NavigationMenuItem implements Parcelable {
    private String title;
    private Class<?> targetClass;
    private String url;
    private boolean requireLogin;
    private NavigationMenuType menuType = NavigationMenuType.DEFAULT;

    public NavigationMenuItem() {
    }

    public NavigationMenuItem(String title, Class<?> targetClass, String url, boolean requireLogin, NavigationMenuType menuType) {
        this.title = title;
        this.targetClass = targetClass;
        this.url = url;
        this.requireLogin = requireLogin;
        this.menuType = menuType;
    }

    public String getTitle() {
        return title;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRequireLogin() {
        return requireLogin;
    }

    public NavigationMenuType getMenuType() {
        return menuType;
    }

    protected NavigationMenuItem(Parcel in) {
        title = in.readString();
        String className = in.readString();
        try {
            targetClass = className == null ? null : Class.forName(className);
        } catch (ClassNotFoundException e) {
            targetClass = null;
        }
        url = in.readString();
        requireLogin = in.readByte() != 0;
        menuType = NavigationMenuType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(targetClass == null ? null : targetClass.getName());
        dest.writeString(url);
        dest.writeByte((byte) (requireLogin ? 1 : 0));
        dest.writeInt(menuType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NavigationMenuItem> CREATOR = new Creator<NavigationMenuItem>() {
        @Override
        public NavigationMenuItem createFromParcel(Parcel in) {
            return new NavigationMenuItem(in);
        }

        @Override
        public NavigationMenuItem[] newArray(int size) {
            return new NavigationMenuItem[size];
        }
    };
}
