/*
 * Holds jumping pass price data as numeric strings and passes it between Android components as a
 * Parcelable. Callers fill it through setters. getAmountForChargeCouponStr and isVisibleSnackBar
 * parse totalAmount and targetAmount as ints and compare them, and they treat empty or non-numeric
 * values as no shortfall. writeToParcel and the Parcel constructor share one field order, and
 * payType travels by its enum name.
 */
package com.ixvotor.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixvotor.core.util.Logger;

public class JumpingPassPriceData implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<JumpingPassPriceData> CREATOR = new Creator<JumpingPassPriceData>() {
        @Override
        public JumpingPassPriceData createFromParcel(Parcel in) {
            return new JumpingPassPriceData(in);
        }

        @Override
        public JumpingPassPriceData[] newArray(int size) {
            return new JumpingPassPriceData[size];
        }
    };

    private PayType payType;
    /**
     * Amounts default to empty strings, which both parsing methods treat as no shortfall.
     */
    private String totalAmount = "";
    private String targetAmount = "";
    private String couponCount = "";
    /**
     * Holds the result of the last isVisibleSnackBar call, or the value read from a parcel, since
     * no setter changes it.
     */
    private boolean visibleSnackBar = false;
    private boolean changed = false;
    private String notiTypeStr = "";

    public JumpingPassPriceData() {
    }

    /**
     * Returns targetAmount minus totalAmount as a string only when the target is larger. For
     * example, total "300" and target "500" give "200", while total "500" and target "300" give
     * "". A null, empty or unparsable amount is logged and also gives "".
     */
    public String getAmountForChargeCouponStr() {
        String amountForChargeCouponStr = "";
        try {
            if (!TextUtils.isEmpty(this.getTotalAmount()) && !TextUtils.isEmpty(this.getTargetAmount())) {
                int totAmount = Integer.parseInt(this.getTotalAmount());
                int targetAmount = Integer.parseInt(this.getTargetAmount());
                if (targetAmount > totAmount) {
                    amountForChargeCouponStr = String.valueOf(targetAmount - totAmount);
                }
            }
        } catch (Exception e) {
            Logger.d("JumpingPassPriceData", "getAmountForChargeCouponStr() : " + e.getMessage());
            Logger.d("JumpingPassPriceData", "점핑패스 관련 금액 데이터 Integer Parsing 실패");
            e.printStackTrace();
        }

        return amountForChargeCouponStr;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType type) {
        this.payType = type;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTargetAmount() {
        return targetAmount;
    }

    public void setTargetAmount(String targetAmount) {
        this.targetAmount = targetAmount;
    }

    public String getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(String couponCount) {
        this.couponCount = couponCount;
    }

    /**
     * Like getAmountForChargeCouponStr, an empty or non-numeric amount gives false rather than
     * throwing. The result is also cached in visibleSnackBar, and
     * writeToParcel sends that cached value.
     */
    public boolean isVisibleSnackBar() {
        try {
            int totAmount = Integer.parseInt(this.getTotalAmount());
            visibleSnackBar = Integer.parseInt(this.getTargetAmount()) > totAmount;
        } catch (NumberFormatException e) {
            visibleSnackBar = false;
        }
        return visibleSnackBar;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Only a case-insensitive "true" sets changed, so "TRUE" gives true. Null, empty or any other
     * text such as "yes" clears it.
     */
    public void setIsChaneged(String isChaneged) {
        if (!TextUtils.isEmpty(isChaneged) && isChaneged.equalsIgnoreCase("true")) {
            this.changed = true;
        } else {
            this.changed = false;
        }
    }

    public String getNotiTypeStr() {
        return notiTypeStr;
    }

    public void setNotiTypeStr(String notiTypeStr) {
        this.notiTypeStr = notiTypeStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.totalAmount);
        dest.writeString(this.targetAmount);
        dest.writeString(this.couponCount);
        // Each boolean is written as one byte, 1 for true, and any non-zero byte is read back as
        // true.
        dest.writeByte(this.visibleSnackBar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.changed ? (byte) 1 : (byte) 0);
        dest.writeString(this.notiTypeStr);
        // payType is written by constant name and restored with valueOf, so it must be set before
        // parcelling because a null payType throws here.
        dest.writeString(this.payType.name());
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other assigns values to the wrong fields.
     */
    public JumpingPassPriceData(Parcel in) {
        this.totalAmount = in.readString();
        this.targetAmount = in.readString();
        this.couponCount = in.readString();
        this.visibleSnackBar = in.readByte() != 0;
        this.changed = in.readByte() != 0;
        this.notiTypeStr = in.readString();
        this.payType = PayType.valueOf(in.readString());
    }

    public enum PayType {
        PAY_FROM_VOLUME_HOME,
        PAY_FROM_VIEWER,

    }
}
