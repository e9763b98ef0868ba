package com.ixvotor.ixvotor.activity.iab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.BaseFragment;
import com.ixvotor.core.iab.model.FlatTickets;
import com.ixvotor.core.iab.model.IapProducts;
import com.ixvotor.core.iab.model.IapProductsList;
import com.ixvotor.core.renewal.model.data.iapproduct.GoogleIabProduct;
import com.ixvotor.core.renewal.model.data.iapproduct.NovelTicket;
import com.ixvotor.core.renewal.model.data.response.PlayStoreIapProductListResponse;
import com.ixvotor.core.renewal.model.data.useinfo.ComicTicket;
import com.ixvotor.core.renewal.model.domain.iapproduct.IapProductCatalogueData;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.iab.AppmoneyPaymentACT;
import com.ixvotor.ixvotor.activity.iab.AppmoneyPaymentWebViewACT;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import api.ApiListener;
import api.ApiRequest;
import callback.PaymentListener;
import callback.ToastListener;
import inject.InjectView;
import payment.PaymentManager;
import purchase.FlatTicketPurchaseRequest;
import purchase.IapProductsRequest;

/**
 * The payment screen's content: the user's app money and the products on sale (app money, comic
 * and novel flat passes), one list a tab. A product is paid after the screen's choice of payment:
 * the app's own (app money is charged on the web payment page, a flat pass is paid from the app
 * money) or Google Play's.
 */
public class PaymentFragment extends BaseFragment {

    @InjectView TextView tvAppmoney;
    @InjectView TextView tvTabAppmoney;
    @InjectView TextView tvTabComic;
    @InjectView TextView tvTabNovel;
    @InjectView LinearLayout llProducts;
    @InjectView TextView tvProductsEmpty;

    private PaymentListener paymentListener;
    private ToastListener toastListener;

    private int paymentType = PayType.APPMONEY.getValue();
    private String paymentTicketDefault = "";
    private IapProductCatalogueData catalogue = new IapProductCatalogueData();

    /** A payment screen's fragment (the screen keeps it). */
    public static PaymentFragment getInstance() {
        return new PaymentFragment();
    }

    public void setOnChangeDepthDataListener(PaymentListener listener) {
        this.paymentListener = listener;
    }

    public void setToastActionListener(ToastListener listener) {
        this.toastListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.frg_payment, container, savedInstanceState, true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            paymentType = arguments.getInt("paymentType", PayType.APPMONEY.getValue());
            paymentTicketDefault = arguments.getString("paymentTicketDefault", "");
        }
        if (paymentType < PayType.APPMONEY.getValue() || paymentType > PayType.FLAT_NOVEL.getValue()) {
            paymentType = PayType.APPMONEY.getValue();
        }
        tvTabAppmoney.setOnClickListener(v -> selectTab(PayType.APPMONEY.getValue()));
        tvTabComic.setOnClickListener(v -> selectTab(PayType.FLAT_COMIC.getValue()));
        tvTabNovel.setOnClickListener(v -> selectTab(PayType.FLAT_NOVEL.getValue()));
        showTab();
        Run();
        return view;
    }

    /** Loads the app money and the products again (after a payment, on coming back). */
    public void Run() {
        if (getActivity() == null) {
            return;
        }
        if (paymentListener != null) {
            paymentListener.onPaymentInProgress(false);
        }
        IapProductsRequest request = new IapProductsRequest(getActivity());
        request.setListener(new ApiListener() {
            @Override
            public void onSuccess(ApiRequest request, JSONObject object) {
                if (getActivity() == null || object == null || !request.checkResponse(object)) {
                    return;
                }
                onProducts(new Gson().fromJson(object.toString(), PlayStoreIapProductListResponse.class));
            }

            @Override
            public void onFailure(ApiRequest request, int errorCode) {
                showToast("상품 정보를 불러오지 못했습니다.");
            }
        });
        request.request();
    }

    private void onProducts(PlayStoreIapProductListResponse response) {
        catalogue = new IapProductCatalogueData();
        for (GoogleIabProduct item : response.getIapProduct()) {
            IapProducts product = new IapProducts();
            product.setProduct_id(item.getProductId());
            product.setName(item.getName());
            product.setPrice(item.getPrice());
            product.setAmount(item.getAmount());
            product.setBonus_amount(item.getBonusAmount());
            product.setIndex(catalogue.getIapProductList().size());
            catalogue.getIapProductList().add(product);
        }
        for (ComicTicket item : response.getComicTickets()) {
            addTicket(catalogue.getComicTicketList(), new FlatTickets(item), PayType.FLAT_COMIC);
        }
        for (NovelTicket item : response.getNovelTickets()) {
            addTicket(catalogue.getNovelTicketList(), new FlatTickets(item), PayType.FLAT_NOVEL);
        }
        IapProductsList.getInstance().setArray(getActivity(), catalogue.getIapProductList(),
                catalogue.getComicTicketList(), catalogue.getNovelTicketList());
        tvAppmoney.setText(String.format("%,d", response.getAppmoney()));
        showTab();
    }

    /** Auto-billing tickets are not sold here. */
    private static void addTicket(ArrayList<FlatTickets> list, FlatTickets ticket, PayType payType) {
        if (ticket.isBilling()) {
            return;
        }
        ticket.setIndex(list.size());
        ticket.setPayType(payType.getValue());
        list.add(ticket);
    }

    private void selectTab(int type) {
        if (type == paymentType) {
            return;
        }
        paymentType = type;
        if (paymentListener != null) {
            paymentListener.onChangeDepth(depthName(type));
        }
        showTab();
    }

    private static String depthName(int type) {
        if (type == PayType.FLAT_COMIC.getValue()) {
            return "만화정액권결제";
        } else if (type == PayType.FLAT_NOVEL.getValue()) {
            return "소설정액권결제";
        }
        return "앱머니충전";
    }

    private void showTab() {
        TextView[] tabs = {tvTabAppmoney, tvTabComic, tvTabNovel};
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == paymentType;
            tabs[i].setSelected(selected);
            tabs[i].setBackgroundResource(selected ? R.color.payment_tab_on : R.color.payment_tab_off);
            tabs[i].setTextColor(getResources().getColor(selected ? R.color.payment_button_text : R.color.payment_text));
        }
        llProducts.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        if (paymentType == PayType.APPMONEY.getValue()) {
            for (IapProducts product : catalogue.getIapProductList()) {
                String bonus = product.getBonus_amount() > 0 ? String.format("+%,d 보너스", product.getBonus_amount()) : "";
                addRow(inflater, product.getName(), bonus, product.getPrice(), false,
                        v -> choosePayment(product.getProduct_id(), product.getName(), product.getPrice(), product.getBonus_amount(), false));
            }
        } else {
            ArrayList<FlatTickets> tickets = paymentType == PayType.FLAT_COMIC.getValue()
                    ? catalogue.getComicTicketList() : catalogue.getNovelTicketList();
            for (FlatTickets ticket : tickets) {
                boolean isDefault = paymentTicketDefault.isEmpty() ? ticket.isDefault() : paymentTicketDefault.equals(ticket.getName());
                addRow(inflater, ticket.getName(), String.format("앱머니 %,d", ticket.getAmount()), ticket.getPrice(), isDefault,
                        v -> choosePayment(ticket.getProduct_id(), ticket.getName(), ticket.getPrice(), ticket.getBonus_amount(), true));
            }
        }
        tvProductsEmpty.setVisibility(llProducts.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void addRow(LayoutInflater inflater, String name, String sub, String price, boolean isDefault, View.OnClickListener onClick) {
        View row = inflater.inflate(R.layout.row_payment_product, llProducts, false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        ((TextView) row.findViewById(R.id.tv_bonus)).setText(sub);
        ((TextView) row.findViewById(R.id.tv_price)).setText(price + "원");
        if (isDefault) {
            row.setBackgroundResource(R.color.payment_tab_off);
        }
        row.setOnClickListener(onClick);
        llProducts.addView(row);
    }

    private void choosePayment(String productId, String name, String price, int bonus, boolean isTicket) {
        AnalyticsTracker2.getInstance().addPaymentInfoAction(productId, name, 1, parsePrice(price), bonus);
        ((AppmoneyPaymentACT) getActivity()).showChangePaymentDlg(
                () -> payOwn(productId, isTicket),
                () -> payGooglePlay(productId));
    }

    /** App money on the web payment page; a flat pass from the app money. */
    private void payOwn(String productId, boolean isTicket) {
        if (isTicket) {
            FlatTicketPurchaseRequest request = new FlatTicketPurchaseRequest(getActivity(), productId);
            request.setDisableCheckError(true);
            request.setListener(new ApiListener() {
                @Override
                public void onSuccess(ApiRequest request, JSONObject object) {
                    if (request.checkResponse(object)) {
                        showToast(object.optJSONObject("result").optString("title"));
                        Run();
                    } else if (object != null && object.optJSONObject("header") != null) {
                        showToast(object.optJSONObject("header").optString("message").replace("\\n", "\n"));
                    }
                }

                @Override
                public void onFailure(ApiRequest request, int errorCode) {
                    showToast("정액권을 구매하지 못했습니다.");
                }
            });
            request.request(true);
            return;
        }
        if (paymentListener != null) {
            paymentListener.onPaymentInProgress(true);
        }
        Intent intent = new Intent(getActivity(), AppmoneyPaymentWebViewACT.class);
        intent.putExtra("url", UrlConfig.URL_PAYMENT);
        try {
            intent.putExtra("postData", "product_id=" + URLEncoder.encode(productId, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return;
        }
        startActivity(intent);
    }

    private void payGooglePlay(String productId) {
        if (paymentListener != null) {
            paymentListener.onPaymentInProgress(true);
        }
        PaymentManager.getInstance().purchase(getActivity(), productId, (success, message) -> {
            if (paymentListener != null) {
                paymentListener.onPaymentInProgress(false);
            }
            showToast(message);
            if (success) {
                Run();
            }
        });
    }

    private void showToast(String message) {
        if (toastListener != null) {
            toastListener.onShowToast(message);
        }
    }

    private static int parsePrice(String price) {
        try {
            return Integer.parseInt(price);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
