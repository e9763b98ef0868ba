package com.ixvotor.ixvotor.activity.iab.myinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotor.core.fragment.BaseFragment;
import com.ixvotor.core.type.PaymentDetailsType;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.iab.myinfo.view.FlatPayListView;
import com.ixvotor.ixvotor.activity.iab.myinfo.view.IncommingListView;
import com.ixvotor.ixvotor.activity.iab.myinfo.view.OutgoingListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import api.ApiListener;
import api.ApiRequest;
import inject.InjectView;
import models.FlatPayItem;
import models.IncommingItem;
import models.OutgoingItem;
import purchase.PaymentDetailsDeleteRequest;
import purchase.PaymentDetailsRequest;

/**
 * My info's payment history: the app-money charges, the uses of app money and the flat passes,
 * one tab each (the tab named by PaymentDetailsType), each loaded from the app server when shown.
 * Uses can be selected and deleted from the history.
 */
public class MyInfoFragment extends BaseFragment {

    private static MyInfoFragment instance;

    @InjectView TextView tvTabIncoming;
    @InjectView TextView tvTabOutgoing;
    @InjectView TextView tvTabFlatpay;
    @InjectView View llOutgoingEdit;
    @InjectView CheckBox cbAllCheck;
    @InjectView Button btnDelete;
    @InjectView IncommingListView incommingList;
    @InjectView OutgoingListView outgoingList;
    @InjectView FlatPayListView flatPayList;

    private PaymentDetailsType tab = PaymentDetailsType.INCOMING;

    /** My info's fragment: the one shown, or a new one once the last one is gone. */
    public static MyInfoFragment getInstance() {
        if (instance == null) {
            instance = new MyInfoFragment();
        }
        return instance;
    }

    /** The tab to show first, by its PaymentDetailsType name ("incoming", "outgoing", "flatpay"). */
    public void setTabName(String tabName) {
        for (PaymentDetailsType type : PaymentDetailsType.values()) {
            if (type.name().equalsIgnoreCase(tabName)) {
                tab = type;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.frg_myinfo, container, savedInstanceState, true);
        tvTabIncoming.setOnClickListener(v -> showTab(PaymentDetailsType.INCOMING));
        tvTabOutgoing.setOnClickListener(v -> showTab(PaymentDetailsType.OUTGOING));
        tvTabFlatpay.setOnClickListener(v -> showTab(PaymentDetailsType.FLATPAY));

        outgoingList.setListselectlistener(new OutgoingListView.OutgoingSelectListener() {
            @Override
            public void onSelected() {
                onSelection(false, true);
            }

            @Override
            public void onAllSelect() {
                onSelection(true, true);
            }

            @Override
            public void onAllNotSelect() {
                onSelection(false, false);
            }
        });
        cbAllCheck.setOnClickListener(v -> {
            outgoingList.allCheck(cbAllCheck.isChecked());
            btnDelete.setEnabled(outgoingList.getCheckedCount() > 0);
        });
        btnDelete.setOnClickListener(v -> deleteChecked());

        showTab(tab);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /** Shows the charge history again, loaded anew (after a charge). */
    public void ShowIncomming() {
        if (getView() == null) {
            tab = PaymentDetailsType.INCOMING;
            return;
        }
        showTab(PaymentDetailsType.INCOMING);
    }

    private void showTab(PaymentDetailsType type) {
        tab = type;
        TextView[] tabs = {tvTabIncoming, tvTabOutgoing, tvTabFlatpay};
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == type.ordinal();
            tabs[i].setSelected(selected);
            tabs[i].setBackgroundResource(selected ? R.color.payment_tab_on : R.color.payment_tab_off);
            tabs[i].setTextColor(getResources().getColor(selected ? R.color.payment_button_text : R.color.payment_text));
        }
        incommingList.setVisibility(type == PaymentDetailsType.INCOMING ? View.VISIBLE : View.GONE);
        outgoingList.setVisibility(type == PaymentDetailsType.OUTGOING ? View.VISIBLE : View.GONE);
        flatPayList.setVisibility(type == PaymentDetailsType.FLATPAY ? View.VISIBLE : View.GONE);
        llOutgoingEdit.setVisibility(type == PaymentDetailsType.OUTGOING ? View.VISIBLE : View.GONE);
        cbAllCheck.setChecked(false);
        btnDelete.setEnabled(false);

        switch (type) {
            case INCOMING:
                MyInfoACT.setThirdDepth("앱머니충전내역");
                incommingList.RemoveAllListItem();
                incommingList.setVisibleProgress(View.VISIBLE);
                break;
            case OUTGOING:
                MyInfoACT.setThirdDepth("앱머니사용내역");
                outgoingList.RemoveAllListItem();
                outgoingList.setVisibleProgress(View.VISIBLE);
                break;
            case FLATPAY:
                MyInfoACT.setThirdDepth("정액권결제내역");
                flatPayList.RemoveAllListItem();
                flatPayList.setVisibleProgress(View.VISIBLE);
                break;
        }
        load(type);
    }

    private void load(PaymentDetailsType type) {
        PaymentDetailsRequest request = new PaymentDetailsRequest(getActivity(), type);
        request.setListener(new ApiListener() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject object) {
                if (!isAdded() || type != tab) {
                    return;
                }
                JSONArray list = object == null ? null : object.optJSONArray("list");
                if (list == null) {
                    list = new JSONArray();
                }
                switch (type) {
                    case INCOMING:
                        ArrayList<IncommingItem> charges = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            charges.add(new IncommingItem(list.optJSONObject(i)));
                        }
                        incommingList.setVisibleProgress(View.GONE);
                        incommingList.DataBinding(charges);
                        break;
                    case OUTGOING:
                        ArrayList<OutgoingItem> uses = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            uses.add(new OutgoingItem(list.optJSONObject(i)));
                        }
                        outgoingList.setVisibleProgress(View.GONE);
                        outgoingList.DataBinding(uses);
                        break;
                    case FLATPAY:
                        ArrayList<FlatPayItem> passes = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            passes.add(new FlatPayItem(list.optJSONObject(i)));
                        }
                        flatPayList.setVisibleProgress(View.GONE);
                        flatPayList.DataBinding(passes);
                        break;
                }
            }

            @Override
            public void onFailure(ApiRequest request, int errorCode) {
                if (isAdded() && type == tab) {
                    incommingList.setVisibleProgress(View.GONE);
                    outgoingList.setVisibleProgress(View.GONE);
                    flatPayList.setVisibleProgress(View.GONE);
                    Toast.makeText(getActivity(), "결제내역을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        request.request();
    }

    private void onSelection(boolean allChecked, boolean anyChecked) {
        cbAllCheck.setChecked(allChecked);
        btnDelete.setEnabled(anyChecked);
    }

    /** Deletes the checked uses from the history, on the server and then from the list. */
    private void deleteChecked() {
        String mids = outgoingList.getCheckedItem();
        if (TextUtils.isEmpty(mids)) {
            return;
        }
        PaymentDetailsDeleteRequest request = new PaymentDetailsDeleteRequest(getActivity(), mids);
        request.setListener(new ApiListener() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject object) {
                if (isAdded() && request.checkResponse(object)) {
                    outgoingList.Checked_del();
                    onSelection(false, false);
                }
            }

            @Override
            public void onFailure(ApiRequest request, int errorCode) {
            }
        });
        request.request(true);
    }
}
