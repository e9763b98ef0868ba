/*
 * Shows the purchase options for one volume inside a FrameLayout and runs the purchase requests
 * behind them. DataBinding parses a JSON string into the book fields and builds three groups:
 * next-volume buttons, all-volume option rows and ticket rows; it must run after construction,
 * because every click handler reads the book and the item JSON stored as view tags. A click sends
 * a VolumePurchaseRequest, AllVolumePurchaseRequest or TicketPurchaseRequest with this view as
 * listener. onSuccess follows each successful purchase with a VolumeMoveRequest, and that
 * request's success opens or downloads the book, reports SUCCESS to the PaymentListener and logs
 * analytics. placeBtnAndText re-arranges the rows and buttons for the current display width at the
 * end of DataBinding and on every configuration change.
 */
package com.ixvotor.core.ui.coustomview;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import api.AllVolumePurchaseRequest;
import api.ApiRequest;
import api.ResponseListener;
import api.SpecialPriceRequest;
import api.TicketPurchaseRequest;
import api.VolumeMoveRequest;
import api.VolumePurchaseRequest;

import com.ixvotor.ixvotor.R;

import font.FontUtil;

import purchase.PurchaseTypeUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;

import com.bumptech.glide.Glide;
import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.download.DownloadManager2;
import com.ixvotor.core.download.ImageDownloader;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.BookType;
import com.ixvotor.core.model.JumpingPassPriceData;
import com.ixvotor.core.renewal.model.data.ContentMetricData;
import com.ixvotor.core.type.CustomErrorCodeType;
import com.ixvotor.core.type.PayType;
import com.ixvotor.core.type.PurchaseType;
import com.ixvotor.core.type.StatusCodeType;
import com.ixvotor.core.util.AnalyticsTracker;
import com.ixvotor.core.util.AnalyticsTracker2;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every payment button and the response listener for every request
 * it sends, so onClick and onSuccess branch on which view or request type arrived.
 */
public class VolumePaymentView extends FrameLayout implements View.OnClickListener, ResponseListener {
    private static final String TAG = "VolumePaymentView";
    
    /**
     * Must be an Activity: DataBinding casts it unconditionally, and the payment dialogs and
     * activity launches use it as one.
     */
    private Context context                             =   null;
    private LayoutInflater inflater;
    private ImageDownloader imageDownloader            	= 	null;
    /**
     * Made visible when a purchase request is sent. It is hidden on request failure, on an error
     * status, when the moved book is expired, and after a successful move.
     */
    private FrameLayout loadingView                     =   null;

    private ImageView thumbView;
    private TextView nextText;
    private TextView titleText;
    private TextView authorText;
    private TextView expiredText;
    private TextView totalText;
    private LinearLayout totalLayout;
    private LinearLayout ticketLayout;
    private LinearLayout nextButtonsLayout;
    /**
     * Holds a second copy of each next-volume button; placeBtnAndText makes it visible instead of
     * nextButtonsLayout when the display is shrunk in thumb mode.
     */
    private LinearLayout nextButtonsCloneLayout;
    private LinearLayout payTypeLayout;
    private TextView alertText;
    private Button payAllButton;
    private Button payTicketButton;

    private TextView ticketTitleText;

    private TextView flatDescText;

    /**
     * Root of the parsed DataBinding payload; the prod_info and payment_data objects are read from
     * it.
     */
    private JSONObject paymentData;
    private Book2 book;
    private JSONObject volNextJson;
    private JSONObject ticketJson;
    /**
     * Filled only when the payload has a non-empty vol_total item list. It holds the items behind
     * the all-volume rows.
     */
    private JSONArray volTotalItems;
    private JSONArray ticketItems;
    
    /**
     * Recorded from the clicked button's text and read after a VolumeMoveRequest succeeds to
     * choose the analytics values; an empty value skips that logging, and requestPurchase never
     * sets it.
     */
    private String selectedPurchaseType =  "";
    /**
     * These counts and prices stay -1 until DataBinding runs; after that, optInt yields 0 for any
     * key missing from prod_info.
     */
    private int age                     = -1;
    private int freeRentalCount         = -1;
    private int freeSellCount           = -1;
    private int volumeCount             = -1;
    private int rentalPrice             = -1;
    private int sellPrice               = -1;
    /**
     * Set to true only in isAllComplete mode when the ticket title contains "만화"; the ticket
     * button then reports MOVEPAYMENT instead of sending a TicketPurchaseRequest.
     */
    private boolean isExpiredTicket 	= false;
    /**
     * Changed only when payment_data has is_already_buy, so a payload without the key leaves the
     * previous value. It decides whether alertText shows for an all-payment row.
     */
    private boolean isAlreadyBought 	= false;
    
    private PaymentListener listener;

    //////////////////////////////////////////////////////////////////////////////////
    // Thumb Mode관련 추가 멤버변수 Starts...

    private boolean isThumbMode;

    /**
     * inflate with attachToRoot true returns the root passed in, so this is this view itself;
     * setRootViewWidth resizes it through its layout params.
     */
    private View rootView;
    
    /**
     * Taken once from placeholderDesc and reused by setPlaceholderSize, which changes only its
     * height.
     */
    private ConstraintLayout.LayoutParams placeholderLayoutParams;
    private Placeholder placeholderDesc                 =   null;

    /**
     * In thumb mode, these are the two possible homes of the next-buttons layout: one beside the
     * thumbnail and one beside the info block. The getters at the end choose between them.
     */
    private Placeholder placeholderThumb                =   null;
    private Placeholder placeholderInfo                 =   null;
    
    private LinearLayout flatTypeLayout                 =   null;

    private LinearLayout volInfoLayout 					= 	null;

    private LinearLayout comicTicketInfoLayout;

    /**
     * Taken from a volume or all-volume purchase response and kept until replaced. The next
     * successful move sends it to the volume purchase analytics.
     */
    private ContentMetricData contentMetricData;
	
	// Thumb Mode관련 추가 멤버변수 Ends...
	//////////////////////////////////////////////////////////////////////////////////

    public interface PaymentListener {
    	
    	/**
    	 * @param status : 현재 리스너의 상태 정보, SUCCESS(성공), CLOSE(닫기), MSG(성공후 보여줄 메시지들), MOVEPAYMENT(이용권 결제안내 페이지 이동)
    	 * @param msg : status + 메시지 정보 
    	 */
    	
	    void onComplete(PAYMENT_LISTENER_PARAMS status, String msg, JumpingPassPriceData jumping_pass_price);

        /**
         * Empty by default, so listeners override it only if they want the jumping-pass data.
         * notifyJumpingPass calls it only with a non-null value, before the matching MSG
         * onComplete.
         */
        default void onCompleteJumpingPass(JumpingPassPriceData jumping_pass_price) {
        }
	    
	}

    public enum PAYMENT_LISTENER_PARAMS {
    	SUCCESS, MSG, CLOSE, MOVEPAYMENT
    }
    
    /**
     * The layout file depends on isThumbMode, and both layouts must hold every id setResourceCtl
     * looks up. The placeholder id in particular is dereferenced directly.
     */
    public VolumePaymentView(Context context, boolean isThumbMode, PaymentListener listener) {
		super(context);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (isThumbMode) {
            this.rootView = this.inflater.inflate(R.layout.view_volume_payment_thumb_vertical ,this, true);
        } else {
            this.rootView = this.inflater.inflate(R.layout.view_volume_payment ,this, true);
        }

        this.isThumbMode = isThumbMode;
        this.context = context;
		this.listener = listener;

        // Runs after inflation because it finds the child views by id in the inflated tree.
        this.setResourceCtl(this.rootView);

	}
	
	/**
	 * Converts density-independent pixels with the screen density; for example, 40dp at density
	 * 2.0 gives 80.0, which callers truncate to int.
	 */
	public static float dipToPixels(Context context, float dipValue) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}
	
	
    /**
     * Binds the child views and sets their starting state: the loading view is hidden and the
     * description placeholder is collapsed to zero height until placeBtnAndText sizes it.
     */
    private void setResourceCtl(View dlgView) {
        this.imageDownloader = new ImageDownloader();
        
        this.thumbView = (ImageView) dlgView.findViewById(R.id.iv_thumb);
        this.nextText = (TextView) dlgView.findViewById(R.id.tv_vol_next);
        this.titleText = (TextView) dlgView.findViewById(R.id.tv_vol_title);
        this.authorText = (TextView) dlgView.findViewById(R.id.tv_vol_author);
        this.expiredText = (TextView) dlgView.findViewById(R.id.tv_vol_expired);
        this.totalText = (TextView) dlgView.findViewById(R.id.tv_vol_total);
        this.totalLayout = (LinearLayout) dlgView.findViewById(R.id.ll_total);
        this.ticketLayout = (LinearLayout) dlgView.findViewById(R.id.ll_ticket);
        
        this.nextButtonsLayout = (LinearLayout) dlgView.findViewById(R.id.ll_next_buttons);
        this.nextButtonsCloneLayout = (LinearLayout) dlgView.findViewById(R.id.ll_next_buttons_clone);

        this.payTypeLayout = (LinearLayout) dlgView.findViewById(R.id.ll_pay_type);
        this.alertText = (TextView) dlgView.findViewById(R.id.tv_vol_alert_text);
        this.payAllButton = (Button) dlgView.findViewById(R.id.b_pay_all);
        this.payTicketButton = (Button) dlgView.findViewById(R.id.b_pay_ticket);

        this.ticketTitleText = (TextView) dlgView.findViewById(R.id.tv_ticket_title);

        this.flatDescText = (TextView) dlgView.findViewById(R.id.tv_flat_desc);

        this.loadingView = (FrameLayout) dlgView.findViewById(R.id.pb_loading_normal);
        this.loadingView.setVisibility(View.GONE);

        this.comicTicketInfoLayout = (LinearLayout) dlgView.findViewById(R.id.ll_comic_ticket_info);

        //////////////////////////////////////////////////////////////////////////////////////////
        //여기서부터 thumbMode 관련 추가 멤버들 Starts...
        this.placeholderDesc = (Placeholder) dlgView.findViewById(R.id.placeholder_tv_flat_desc);
        // The cast requires placeholderDesc to sit in a ConstraintLayout; the params object is
        // cached here for setPlaceholderSize.
        this.placeholderLayoutParams = (ConstraintLayout.LayoutParams) this.placeholderDesc.getLayoutParams();
        // flatDescText was assigned above, so the null guard in setPlaceholderSize passes and the
        // collapse takes effect.
        this.setPlaceholderSize(0);

        this.placeholderThumb = (Placeholder) dlgView.findViewById(R.id.placeholder_next_buttons_thumb_based);
        this.placeholderInfo = (Placeholder) dlgView.findViewById(R.id.placeholder_next_buttons_info_based);

        this.flatTypeLayout = (LinearLayout) dlgView.findViewById(R.id.ll_flat_type);
        this.flatTypeLayout.setOnClickListener(this);

        this.volInfoLayout = (LinearLayout) dlgView.findViewById(R.id.ll_vol_info);
    }
    
    /**
     * Builds the whole view from one JSON payload. Each call appends further buttons and rows,
     * because no layout is cleared first. If the string does not parse, a dialog is shown; its
     * confirm reports CLOSE.
     */
    public void DataBinding(String data) {
    	Logger.d("data:" + data);
    	// The cast throws ClassCastException when the context is not an Activity. No work is done
    	// for an Activity that is finishing.
    	if( ((Activity)this.context).isFinishing() ) 
      		 return;
        
    	try {
			this.paymentData = new JSONObject(data);
		} catch (JSONException e) {
			showAlertDialog( "데이터를 가져오는데 실패했습니다." );
			return;
		}
    	
    	// The payload must carry prod_info, payment_data and payment_data.vol_next objects, since
    	// each is dereferenced without a null check.
    	JSONObject prodInfoJson = paymentData.optJSONObject("prod_info");
    	this.book = Book2.newInstance(prodInfoJson);
        this.age = prodInfoJson.optInt("age");
        this.freeRentalCount = prodInfoJson.optInt("free_rental_cnt");
        this.freeSellCount = prodInfoJson.optInt("free_sell_cnt");
        this.volumeCount = prodInfoJson.optInt("volume_cnt");
        this.rentalPrice = prodInfoJson.optInt("rental_price");
        this.sellPrice = prodInfoJson.optInt("sell_price");
        JSONObject paymentDataJson = paymentData.optJSONObject("payment_data");
        this.volNextJson = paymentDataJson.optJSONObject("vol_next");
        JSONArray volNextItems = volNextJson.optJSONArray("items");
        String nextTitle = volNextJson.optString("title");
        String volumes = prodInfoJson.optString("volume");
        book.setVolumes(volumes);
        JSONObject volTotalJson = paymentDataJson.optJSONObject("vol_total");
        JSONArray volTotalItems = null;
        if(volTotalJson != null) {
            volTotalItems = volTotalJson.optJSONArray("items");
        }
        // The all-volume section is used only when vol_total exists and its items array has at
        // least one entry; for example, {"items":[]} keeps it hidden.
        boolean isVolTotal = false;
	    if( volTotalItems != null && volTotalItems.length() > 0 ) {
	        isVolTotal = true;
	    }
        boolean isTicket = paymentDataJson.optBoolean("is_ticket");
        if (paymentDataJson.has("is_already_buy")) {
            isAlreadyBought = paymentDataJson.optBoolean("is_already_buy", false);
        }
        String expiredAt = prodInfoJson.optString("info_term");
        String thumbnail = prodInfoJson.optString("thumbnail");

        // The thumbnail is decoded as a bitmap and cached on disk as the transformed resource,
        // bypassing the in-memory cache.
        Glide.with(this)
                .asBitmap()
                .load(thumbnail)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .into(thumbView);
        nextText.setText(nextTitle);
        titleText.setText(book.getProdTitle() + " " + book.getVolume());
        authorText.setText(book.getAuthor());
        expiredText.setText(expiredAt);

        // Both optional sections start hidden; only the vol_total and is_ticket branches below
        // make them visible.
        totalLayout.setVisibility(View.GONE);
        ticketLayout.setVisibility(View.GONE);

        // Two identical buttons are made for each item, one per layout, and each is tagged with
        // its item JSON, which onClick reads. onClick recognises them by the id
        // R.id.b_button_payment, so v_payment_button's root must carry that id.
        if (volNextItems != null) {
            for (int i = 0; i < volNextItems.length(); i++) {
                JSONObject item = volNextItems.optJSONObject(i);

                // The button is inflated with no parent, so the XML root's layout params are
                // dropped; width, height and weight are supplied at addView.
                Button payButton = (Button) inflater.inflate(R.layout.v_payment_button, null);

                payButton.setText(item.optString("button"));
                payButton.setTag(item);
                payButton.setOnClickListener(this);

                Button payButtonClone = (Button) inflater.inflate(R.layout.v_payment_button, null);

                payButtonClone.setText(item.optString("button"));
                payButtonClone.setTag(item);
                payButtonClone.setOnClickListener(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) dipToPixels(context, 40));
                params.weight = 1;

                nextButtonsLayout.addView(payButton, params);
                nextButtonsCloneLayout.addView(payButtonClone, params);

                // A 10dp spacer goes between buttons but not after the last one; three items give
                // five children per layout: button, spacer, button, spacer, button.
                if (volNextItems.length() - 1 > i) {
                    params = new LinearLayout.LayoutParams(
                            (int) dipToPixels(context, 10),
                            LinearLayout.LayoutParams.MATCH_PARENT);

                    nextButtonsLayout.addView(new View(context), params);
                    nextButtonsCloneLayout.addView(new View(context), params);
                }
            }
        }

        // vol_total 즉 전권결제
        if( isVolTotal ) {
            totalLayout.setVisibility(View.VISIBLE);

            JSONObject json = paymentDataJson.optJSONObject("vol_total");
            String title = json.optString("title");
            // Re-reads the same vol_total items into the field that the row callbacks refer to.
            this.volTotalItems = json.optJSONArray("items");
            
            totalText.setText(title);
            int listCount = this.volTotalItems.length();

            if( listCount == 0 ) {
            	totalLayout.setVisibility(View.GONE);
            }
            else {
                for (int i = 0; i < this.volTotalItems.length(); i++) {
                    final JSONObject item = this.volTotalItems.optJSONObject(i);

                    // Each row's callback drives the single payAllButton. On selection it takes
                    // the item as its tag and the item's onclick text as its label, and it shows
                    // alertText only for an all-payment label when isAlreadyBought is true. On
                    // deselection it disables the button.
                    PaymentTypeView paymentType = new PaymentTypeView(context, false, true, new PaymentTypeView.SelectListener() {

                        @Override
                        public void onSelected(boolean isSelected) {
                            if (isSelected) {
                                if (isAllPayment(item)) {
                                    alertText.setVisibility(isAlreadyBought ? View.VISIBLE : View.GONE);
                                } else {
                                    alertText.setVisibility(View.GONE);
                                }

                                payAllButton.setEnabled(true);
                                payAllButton.setOnClickListener(VolumePaymentView.this);
                                payAllButton.setTag(item);
                                payAllButton.setText(item.optString("onclick"));
                            } else {
                                payAllButton.setEnabled(false);
                            }
                        }

                        @Override
                        public void onGroupSelected() {
                            // Clears the selected state of every row in payTypeLayout, this one
                            // included.
                            for (int i = 0; i < payTypeLayout.getChildCount(); i++) {
                                payTypeLayout.getChildAt(i).setSelected(false);
                            }
                        }

                    });
                    paymentType.setData(item);
                    // The tag is the same item object; placeViews later casts each child of
                    // payTypeLayout to PaymentTypeView.
                    paymentType.setTag(this.volTotalItems.optJSONObject(i));
                    payTypeLayout.addView(paymentType, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                }
            }
            // This is the starting label of payAllButton; selecting a row replaces it with that
            // item's onclick text.
            String payText = json.optString("button");
            payAllButton.setText(payText);
        }
        
        // Ticket
        if(isTicket) {
        	ticketLayout.setVisibility(View.VISIBLE);
            
        	// When is_ticket is true, payment_data must carry a ticket object; it is kept because
        	// requestPurchase posts to its url.
        	JSONObject json = paymentDataJson.optJSONObject("ticket");
            this.ticketJson = json;
            String title = json.optString("title");
            String descString = json.optString("description");
            this.ticketItems = json.optJSONArray("items");

            // In isAllComplete mode, a title containing "만화" gets the read-only list and the
            // expired flag. Every other case gets selectable rows.
            if (IxvoTorUtil.isAllComplete(context)) {
                if (title.contains("만화")) {
                    isExpiredTicket = true;
                    showTicketList();
                } else {
                    isExpiredTicket = false;
                    setupTicketRows();
                }
            } else {
                setupTicketRows();
            }

            this.ticketTitleText.setText(title);
            // The description is prefixed with the divider string resource.
            this.flatDescText.setText(context.getResources().getString(R.string.volume_payment_thumb_divider) + descString);
        }

        // Runs last so that every row just added gets placeView for the current width.
        placeBtnAndText();
    }

    /**
     * Adds one selectable row per ticket item to flatTypeLayout and hides the read-only list. A
     * selected row becomes payTicketButton's tag, which requestPurchase reads.
     */
    private void setupTicketRows() {
        comicTicketInfoLayout.setVisibility(View.GONE);

        for (int i = 0; i < this.ticketItems.length(); i++) {
            final JSONObject item = this.ticketItems.optJSONObject(i);

            PaymentTypeView paymentType = new PaymentTypeView(context, true, true, new PaymentTypeView.SelectListener() {

                @Override
                public void onSelected(boolean isSelected) {
                    if (isSelected) {
                        payTicketButton.setEnabled(true);
                        payTicketButton.setOnClickListener(VolumePaymentView.this);
                        payTicketButton.setTag(item);
                        payTicketButton.setText(item.optString("onclick"));
                    } else {
                        payTicketButton.setEnabled(false);
                    }
                }

                @Override
                public void onGroupSelected() {
                    for (int i = 0; i < flatTypeLayout.getChildCount(); i++) {
                        flatTypeLayout.getChildAt(i).setSelected(false);
                    }
                }

            });
            paymentType.setData(item);
            flatTypeLayout.addView(paymentType);
        }

        // Starting label; selecting a row replaces it with that item's onclick text.
        String payText = this.ticketJson.optString("button");
        payTicketButton.setText(payText);
    }

    /**
     * Shows the ticket items as read-only rows with empty callbacks. The button is enabled at once
     * without a tag: with isExpiredTicket set, its click reports MOVEPAYMENT and never reads a
     * tag.
     */
    private void showTicketList() {
        comicTicketInfoLayout.setVisibility(View.VISIBLE);
        flatTypeLayout.setVisibility(View.GONE);

        for (int i = 0; i < this.ticketItems.length(); i++) {
            final JSONObject item = this.ticketItems.optJSONObject(i);

            PaymentTypeView paymentMenuView = new PaymentTypeView(context, false, false, new PaymentTypeView.SelectListener() {

                @Override
                public void onSelected(boolean isSelected) {

                }

                @Override
                public void onGroupSelected() {

                }
            });

            paymentMenuView.setData(item);

            // These rows sit outside flatTypeLayout, so placeViews never repositions them.
            comicTicketInfoLayout.addView(paymentMenuView);
        }

        String payText = this.ticketJson.optString("button");

        payTicketButton.setText(payText);
        payTicketButton.setEnabled(true);
        payTicketButton.setOnClickListener(this);
    }

    // 전권결제 라벨 전권구매인지 확인
    private boolean isAllPayment(JSONObject item) {
        try {
            String label = item.optString("label", "");
            return PurchaseTypeUtil.isAllPayment(label);
        } catch (Exception e) {
            Logger.e(TAG, "isPaymentAll() Occurred Exception!", e);
            return false;
        }
    }
    
    public void bindGA4Data(String userId, String userNo) {
        AnalyticsTracker2.getInstance().screenViewEvent("뷰어", userId, "결제선택", userNo);
    }

    
    /**
     * Three click sources are handled: the next-volume buttons (found by id), payAllButton and
     * payTicketButton (found by identity). Each purchase branch copies the tagged item's fields
     * onto book and shows the loading view before sending its request.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.b_button_payment) {

            JSONObject item = (JSONObject) view.getTag();
            String volSelected = item.optString("vol_selected");

            // The book fields are overwritten before the request is built, because the request is
            // given the same book object.
            book.setVolSelected(volSelected);
            book.setGoods(item.optString("goods"));
            book.setDiscount(item.optString("discount"));
            loadingView.setVisibility(View.VISIBLE);
            VolumePurchaseRequest volPurchaseReq = new VolumePurchaseRequest(context, item.optString("url"), book);
            volPurchaseReq.setListener(this);
            volPurchaseReq.request(false);

            // Text checks run in order: "대여", then "소장", then "쿠폰". A label containing both "대여"
            // and "쿠폰" records "대여", and a label with none of them keeps the previous type.
            String payButtonText = ((Button) view).getText().toString();
            if (payButtonText.contains("대여")) {
                this.selectedPurchaseType = "대여";
            } else if (payButtonText.contains("소장")) {
                this.selectedPurchaseType = "소장";
            } else if (payButtonText.contains("쿠폰")) {
                this.selectedPurchaseType = "쿠폰";
            }

        } else if (view == this.payAllButton) {
            JSONObject item = (JSONObject) view.getTag();
            String volSelected = item.optString("vol_selected");

            book.setVolSelected(volSelected);
            book.setGoods(item.optString("goods"));
            book.setDiscount(item.optString("discount"));
            loadingView.setVisibility(View.VISIBLE);
            AllVolumePurchaseRequest volPurchaseReq = new AllVolumePurchaseRequest(context, item.optString("url"), book);
            volPurchaseReq.setListener(this);
            volPurchaseReq.request(false);

            // The same text test records the all-volume types; a label matching neither keeps the
            // previous type.
            String payButtonText = ((Button) view).getText().toString();
            if (payButtonText.contains("대여")) {
                this.selectedPurchaseType = "전권대여";
            } else if (payButtonText.contains("소장")) {
                this.selectedPurchaseType = "전권소장";
            }

            // The sale price is stored after the request has already been sent. It is read when
            // the following move succeeds, as the total for the per-volume analytics price.
            int amount = item.optInt("sale_price");
            book.setAmount(amount);

        } else if (view == this.payTicketButton) {
            // An expired ticket in isAllComplete mode reports MOVEPAYMENT with no message or price
            // data instead of buying; every other case sends a purchase.
            if (IxvoTorUtil.isAllComplete(context)) {
                if (isExpiredTicket) {
                    if (this.listener != null) {
                        this.listener.onComplete(PAYMENT_LISTENER_PARAMS.MOVEPAYMENT, "", null);
                    }
                } else {
                    requestPurchase(view);
                }
            } else {
                requestPurchase(view);
            }
        }
        
    }

    /**
     * Does nothing unless the button's tag is a JSONObject, which happens only after a ticket row
     * has been selected. The order, goods, amount, discount, term and key go onto book, and the
     * request posts to the ticket section's url.
     */
    private void requestPurchase(View view) {
        Object tag = view.getTag();
        if (tag != null) {
            if (tag instanceof JSONObject) {
                JSONObject item = (JSONObject) view.getTag();
                this.book.setOid(item.optString("oid"));
                this.book.setGoods(item.optString("goods"));
                this.book.setAmount(item.optInt("amount"));
                this.book.setDiscount(item.optString("discount"));
                this.book.setTerm(item.optString("term"));
                this.book.setKey(item.optString("key"));

                loadingView.setVisibility(View.VISIBLE);

                TicketPurchaseRequest request = new TicketPurchaseRequest(context, this.ticketJson.optString("url"), book);
                request.setListener(this);
                request.request(false);
            }
        }
    }

    /**
     * The display width can change with the configuration, so the layout choice is recomputed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, "onConfigurationChanged Called >>>>>>>>>>>>>>> ");
        this.placeBtnAndText();
    }

    /**
     * The root width is set first. On a shrunk display, the description placeholder hosts
     * tv_flat_desc at twice the dimen height, rows are placed with side false, and in thumb mode
     * the clone buttons replace the originals. Otherwise the placeholder is emptied and collapsed,
     * and rows and buttons go back to their side placement. Exceptions are only logged.
     */
    public void placeBtnAndText() {
        try {
            Logger.d(TAG, "placeBtnAndText Called >>>>>>>>>>>>>>> ");

            int currentDisplayWidth = IxvoTorUtil.getDisplayWidth(this.getContext());

            this.setRootViewWidth(currentDisplayWidth);

            // On a shrunk display outside thumb mode, both button layouts keep whatever visibility
            // they already had.
            if (IxvoTorUtil.isDisplayWidthShrunk(this.context)) {
                Logger.d(TAG, "isDisplayWidthShrunk() :: TRUE >>>>>>>>>>>>>>>>>>");

                this.placeholderDesc.setContentId(R.id.tv_flat_desc);
                this.setPlaceholderSize(this.getResources().getDimensionPixelSize(R.dimen.payment_radio_text_dlg_placeholder_size) * 2);
                this.placeViews(false);

                if (this.isThumbMode) {
                    if (this.nextButtonsLayout != null && this.nextButtonsCloneLayout != null) {
                        this.nextButtonsLayout.setVisibility(View.GONE);
                        this.nextButtonsCloneLayout.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                Logger.d(TAG, "isDisplayWidthShrunk() :: FALSE >>>>>>>>>>>>>>>>>>");
                this.placeholderDesc.setContentId(-1);
                this.setPlaceholderSize(0);

                this.placeViews(true);

                if (this.nextButtonsLayout != null && this.nextButtonsCloneLayout != null) {
                    this.nextButtonsLayout.setVisibility(View.VISIBLE);
                    this.nextButtonsCloneLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "placeBtnAndText() Occurred Exception!", e);
        }
    }

    /**
     * Every child of payTypeLayout and flatTypeLayout is cast to PaymentTypeView, so nothing else
     * may be added to those two layouts.
     */
    private void placeViews(boolean side) {

        if (this.payTypeLayout.getChildCount() > 0) {
            for (int i = 0; i < this.payTypeLayout.getChildCount(); i++) {
                PaymentTypeView paymentTypeView = (PaymentTypeView) this.payTypeLayout.getChildAt(i);
                paymentTypeView.placeView(side);
            }
        }

        if (this.flatTypeLayout.getChildCount() > 0) {
            for (int i = 0; i < this.flatTypeLayout.getChildCount(); i++) {
                PaymentTypeView paymentTypeView = (PaymentTypeView) this.flatTypeLayout.getChildAt(i);
                paymentTypeView.placeView(side);
            }
        }
    }

    /**
     * Shows nothing, and reports no CLOSE, unless the context is an Activity that is not
     * finishing. Confirming reports CLOSE before the dialog is dismissed.
     */
    private void showAlertDialog( String msg ) {
        if( this.context == null || !(this.context instanceof Activity) || ((Activity)this.context).isFinishing())
            return;

        AlertDialog.Builder dlg = new AlertDialog.Builder(this.context)
                .setTitle("알림");
        dlg.setMessage(msg);
        dlg.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onComplete(VolumePaymentView.PAYMENT_LISTENER_PARAMS.CLOSE, "", null);
                }
                dialog.dismiss();
            }
        });
        dlg.show();
    }

    /**
     * Handles purchases first; each successful purchase starts a VolumeMoveRequest that comes back
     * to this same method. A non-success status goes to the error branch at the end.
     */
    @Override
    public void onSuccess(ApiRequest request, JSONObject response) {
    	
    	// A VolumeMoveRequest that returns no response is reported as a network error carrying the
    	// view's custom error code. Other request types are expected to deliver a response with a
    	// header.
    	if(request!=null && request instanceof VolumeMoveRequest && response == null){
            BaseActivity.error(context, "네트워크에 연결할 수 없습니다.(" + CustomErrorCodeType.AUTH_CHECK_ERROR_VOLUME_PAYMENT_VIEW.getCustomErrorCode() + ")\n네트워크 연결상태를 확인하세요.");
            return;
        }

    	JSONObject header = response.optJSONObject("header");
		int code = header.optInt("code");

		if (code == StatusCodeType.SUCCESS.getStatusCode()) {
    		if( request instanceof VolumePurchaseRequest ) {
        		// The result's idx is used as the order id for the move request. MSG is reported
        		// before the move starts, so the listener sees the message first and SUCCESS
        		// later.
        		JSONObject volMoveJson = response.optJSONObject("result");
        		String oid = volMoveJson.optString("idx");
        		String msg = volMoveJson.optString("title");

    			JumpingPassPriceData jumping_pass_price = null;
    			
    			// Jumping-pass data is parsed only when the response contains it. The same object,
    			// possibly null, goes to onCompleteJumpingPass and then to the MSG callback.
    			JSONObject jumping_pass_price_dic = response.optJSONObject("jumping_coupon_info");
    			if( jumping_pass_price_dic != null ) {
    				jumping_pass_price = this.parsePriceData(jumping_pass_price_dic);
    			}
    			
    			notifyJumpingPass(jumping_pass_price);

                JSONObject metricDic = response.optJSONObject(ContentMetricData.JSON_KEY_NAME);
                if (metricDic != null) {
                    contentMetricData = ContentMetricData.fromJson(metricDic);
                }

    			if( listener != null ) {
    				listener.onComplete(VolumePaymentView.PAYMENT_LISTENER_PARAMS.MSG, msg, jumping_pass_price);
    			}

        		VolumeMoveRequest volumeMoveRequest = new VolumeMoveRequest(context, oid, false);
        		volumeMoveRequest.setListener(this);
        		volumeMoveRequest.request();
        		
    		} else if( request instanceof AllVolumePurchaseRequest ) {

    			JSONObject volMoveJson = response.optJSONObject("result");
        		String msg = volMoveJson.optString("title");

        		JumpingPassPriceData jumping_pass_price = null;
    			
    			JSONObject jumping_pass_price_dic = response.optJSONObject("jumping_coupon_info");
    			if( jumping_pass_price_dic != null ) {
    				jumping_pass_price = this.parsePriceData(jumping_pass_price_dic);
    			}
    			
    			notifyJumpingPass(jumping_pass_price);

                JSONObject metricDic = response.optJSONObject(ContentMetricData.JSON_KEY_NAME);
                if (metricDic != null) {
                    contentMetricData = ContentMetricData.fromJson(metricDic);
                }

        		if( listener != null ) {
    				listener.onComplete(VolumePaymentView.PAYMENT_LISTENER_PARAMS.MSG, msg, jumping_pass_price);
    			}
    			
        		// Unlike the single-volume path, the move is addressed by the book's pid and
        		// volume number rather than by a returned order id.
        		VolumeMoveRequest volumeMoveRequest = new VolumeMoveRequest(context, book.getPid(), book.getVolumeNumber());
        		volumeMoveRequest.setListener(this);
        		volumeMoveRequest.request();
        		
    		} else if( request instanceof TicketPurchaseRequest ) {
    			
    			// The title is read from the response stored on the request object, not from the
    			// callback parameter.
    			JSONObject volMoveJson = request.response.optJSONObject("result");
        		String msg = volMoveJson.optString("title");

        		if( listener != null ) {
    				listener.onComplete(VolumePaymentView.PAYMENT_LISTENER_PARAMS.MSG, msg, null);
    			}
        		if(book == null)
        			return;

                // Purchase analytics receive the goods value, or "" when it is null, together with
                // the amount that requestPurchase copied from the selected row.
                String oid = "";
                if( book.getGoods() != null ) {
                    oid = book.getGoods();
                }
                int amount = book.getAmount();

                AnalyticsTracker2.getInstance().purchaseContentActionTicket(oid, amount);

        		VolumeMoveRequest volumeMoveRequest = new VolumeMoveRequest(context, book.getPid(), book.getVolumeNumber());
        		volumeMoveRequest.setListener(this);
        		volumeMoveRequest.request();

    		} else if (request instanceof VolumeMoveRequest) {
    			// This local shadows the book field. An expired book hides the loading view and
    			// returns here before SUCCESS is reported.
    			Book2 book = ((VolumeMoveRequest)request).getBook();
    			if(book.isExpired()) {
    				loadingView.setVisibility(View.GONE);
        			return;
    			}

    			// The special-price request is sent without a listener, so its response never
    			// reaches this view.
    			SpecialPriceRequest specialPriceReq = new SpecialPriceRequest(
                        context, book.getOid(), book.getSpecialPricePid());
                specialPriceReq.request();

    			// Novels are handed to the download manager. Other books become the application's
    			// current book. Both then report SUCCESS with "novel" or "comic".
    			if(book.isNovel()) {
    				DownloadManager2.getInstance(context).download(book);
    				if(listener != null)
    					listener.onComplete(VolumePaymentView.PAYMENT_LISTENER_PARAMS.SUCCESS, "novel", null);
            	} else {
            		MBApplication.currentBook = book;
            		if(listener != null)
    					listener.onComplete(VolumePaymentView.PAYMENT_LISTENER_PARAMS.SUCCESS, "comic", null);
            	}
            	
    			loadingView.setVisibility(View.GONE);
    			
    			// Payment analytics are sent only when an earlier onClick recorded a purchase
    			// type.
    			if( !TextUtils.isEmpty(selectedPurchaseType) ) {
    				int paramsCouponCount = 0;
        			int paramsFreeCount = 0;
        			int paramsVolumeCount = 0;
        			int paramsTotalPrice = 0;
        			int paramsVolumePrice = 0;

        			// A single rental or sale reports one volume at the prod_info rental or sell
        			// price; for example, a rental price of 300 gives a total and per-volume price
        			// of 300.
        			if( "대여".equals(selectedPurchaseType) || "소장".equals(selectedPurchaseType) ) {
    					if( "대여".equals(selectedPurchaseType) ) {
    						paramsTotalPrice = rentalPrice;
    					} else {
    						paramsTotalPrice = sellPrice;
    					}
    					
    					PurchaseTypeUtil.getSinglePurchaseType(selectedPurchaseType);
    					
    					paramsVolumePrice = paramsTotalPrice;
    					paramsVolumeCount = 1;
    					
    				} else if( "쿠폰".equals(selectedPurchaseType) ) {
    					// A coupon purchase is logged as a rental with one coupon, zero volumes
    					// and zero prices. The stored type is rewritten for good.
    					selectedPurchaseType = "대여";
    					PurchaseType purchaseType = PurchaseType.RENTAL_SINGLE;
    					paramsCouponCount = 1;
    				} else {
    					if( "전권대여".equals(selectedPurchaseType) ) {
    						paramsFreeCount = freeRentalCount;
    					} else {
    						paramsFreeCount = freeSellCount;
    					}
    					
    					// Paid volumes are volume_cnt minus the free ones, and the per-volume
    					// price is an integer division: 10 volumes, 2 free and an amount of 7200
    					// give 8 volumes at 900 each. When every volume is free the per-volume
    					// price is reported as 0.
    					paramsVolumeCount = volumeCount - paramsFreeCount;
    					paramsTotalPrice = this.book.getAmount();
    					paramsVolumePrice = paramsVolumeCount != 0 ? paramsTotalPrice / paramsVolumeCount : 0;
    					
    					// The all-volume type is rewritten to the single type names before
    					// logging, and it stays rewritten in the field afterwards.
    					if( !"전권대여".equals(selectedPurchaseType) ) {
    						selectedPurchaseType = "소장";
    					} else {
    						selectedPurchaseType = "대여";
    					}
    					
    					PurchaseTypeUtil.getFullPurchaseType(selectedPurchaseType);
    				}
        			
        			// The product name is the menu prefix plus the genre; a menu that matches none
        			// of the three book types leaves it empty.
        			String productName = "";
        			if( book.getProdMenu().equals(BookType.WEBTOON.getValue())) {
        				productName = "웹툰_"+book.getProdGenre();
        			} else if( book.getProdMenu().equals(BookType.NOVEL.getValue())) {
        				productName = "소설_"+book.getProdGenre();
        			} else if( book.getProdMenu().equals(BookType.COMICS.getValue())) {
        				productName = "만화_"+book.getProdGenre();
        			}
        			
        			AnalyticsTracker.getInstance().setPaymentValue(selectedPurchaseType, paramsFreeCount, book.getPid(), paramsCouponCount, book.getProdTitle(), productName, age, paramsVolumeCount, paramsVolumeCount, paramsTotalPrice, paramsVolumePrice);

        			// Volume analytics need metric data from an earlier purchase response; without
        			// it only the payment values above are sent.
        			if(contentMetricData != null) {
        			    AnalyticsTracker2.getInstance().purchaseContentActionVolume(contentMetricData);
                    }
        		}
    		}
    	} else {
    		// On a non-success status nothing further is shown unless a listener is set. The
    		// no-money status gets a two-button dialog; any other status gets the plain alert with
    		// the server message.
    		loadingView.setVisibility(View.GONE);

			String errorMsg = header.optString("message");
	    	if(listener != null) {
		        if(header.optInt("code") == StatusCodeType.NO_MONEY_NO_PAYMENT_PAGE_SHOWING.getStatusCode()) {

		            try {
                        AlertDialog.Builder alert = new AlertDialog.Builder(this.context)
                                .setTitle( FontUtil.getDefaultFontTypeface(MBApplication.context, "알림") );
                        // Escaped "\n" sequences from the server text become real line breaks.
                        errorMsg = errorMsg.replace("\\n", "\n");
                        alert.setMessage( FontUtil.getDefaultFontTypeface(MBApplication.context, errorMsg) );
                        // Declining closes the payment view through CLOSE and then shows the
                        // free-coin prompt.
                        alert.setNegativeButton( FontUtil.getDefaultFontTypeface(MBApplication.context, "다음에"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        listener.onComplete(VolumePaymentView.PAYMENT_LISTENER_PARAMS.CLOSE, "", null);

                                        IxvoTorUtil.showMoveFreeCoinAlert(context);
                                    }
                                });
                        // Ticket purchases get a pay label and every other request gets a charge
                        // label, matching the payment screens chosen below.
                        String confirmMessage;
                        if(request instanceof TicketPurchaseRequest){
                            confirmMessage = "결제하기";
                        } else {
                            confirmMessage = "충전하기";
                        }
                        alert.setPositiveButton(FontUtil.getDefaultFontTypeface(MBApplication.context, confirmMessage), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Chooses the payment screen. The default is the app-money type
                                // and URL. In isAllComplete mode the type becomes COMPLETION, and
                                // a ticket purchase uses the ticket URL with ?type=N when its
                                // goods contain "소설", otherwise ?type=C; with isOneStoreComplete,
                                // the activity is launched with moneyType 1 and productType 2 or 1
                                // instead. Outside isAllComplete, ticket purchases use the flat
                                // novel or comic type and pass their goods as the default ticket.
                                // Exceptions are swallowed.
                                try {
                                    String productType = "";

                                    int payType = PayType.APPMONEY.getValue();
                                    String paymentURL = UrlConfig.URL_PAYMENT;

                                    if (IxvoTorUtil.isAllComplete(context)) {
                                        payType = PayType.COMPLETION.getValue();

                                        if (request instanceof TicketPurchaseRequest) {
                                            paymentURL = UrlConfig.URL_PAYMENT_TICKET;
                                            paymentURL += ((TicketPurchaseRequest) request).book.getGoods().contains("소설") ? "?type=N" : "?type=C";

                                            if (IxvoTorUtil.isOneStoreComplete(context)) {
                                                int moneyType = 1;
                                                int productType2 = ((TicketPurchaseRequest) request).book.getGoods().contains("소설") ? 2 : 1;

                                                Intent intent = new Intent(context, IxvoTorUtil.getPaymentAct(context, payType));

                                                intent.putExtra("moneyType", moneyType);
                                                intent.putExtra("productType", productType2);

                                                context.startActivity(intent);
                                                ((Activity) context).overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);

                                                // Returns so that the generic URL-based launch below
                                                // is skipped.
                                                return;
                                            }
                                        }
                                    } else {
                                        payType = PayType.APPMONEY.getValue();

                                        if (request instanceof TicketPurchaseRequest) {
                                            payType = ((TicketPurchaseRequest) request).book.getGoods().contains("소설") ? PayType.FLAT_NOVEL.getValue() : PayType.FLAT_COMIC.getValue();
                                            productType = ((TicketPurchaseRequest) request).book.getGoods();
                                        }
                                    }

                                    Intent intent = new Intent(context, IxvoTorUtil.getPaymentAct(context, payType));

                                    intent.putExtra("url", paymentURL);
                                    intent.putExtra("paymentType", payType);
                                    intent.putExtra("paymentTicketDefault", productType);

                                    context.startActivity(intent);
                                } catch (Exception e) {
                                }

                            }
                        });
                        // The text size is applied after show, once the dialog's views exist.
                        AlertDialog dlg = alert.show();
                        FontUtil.setAlertDlgTextSize(dlg, 14.5f);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
		        }else {
		            this.showAlertDialog( errorMsg );
                }
	        }
    	}
    }
    
    /**
     * Any failed request hides the loading view and shows the alert; its confirm reports CLOSE.
     */
    @Override
    public void onFailure(ApiRequest request, int errorCode) {
    	loadingView.setVisibility(View.GONE);
    	this.showAlertDialog( "결제 정보 조회 실패" );
    }

    /**
     * Changes the width only in thumb mode. Below the average screen width, the view takes the
     * display width minus twice the side padding; for example, 500 minus 2×16 gives 468. At or
     * above it, the view takes the fixed maximum width.
     */
    private void setRootViewWidth(int currentDisplayWidth) {
        if (this.rootView != null) {
            if (this.isThumbMode) {
                int minDisplayWidth = IxvoTorUtil.getPixelFromDimensXml(this.context, R.dimen.average_screen_width);

                int maxWidth = IxvoTorUtil.getPixelFromDimensXml(this.context, R.dimen.volume_payment_max_width);

                //디스플레이 width가 최소 디스플레이 width보다 작아졌을 때엔 이쪽으로.....
                int targetWidth = minDisplayWidth > currentDisplayWidth
                        ? currentDisplayWidth - IxvoTorUtil.getPixelFromDimensXml(this.context, R.dimen.dlg_common_layout_base_padding_side) * 2
                        : maxWidth;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(targetWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

                this.rootView.setLayoutParams(params);
            }
        }
    }

    /**
     * Forwards the data only when both a listener and parsed data exist.
     */
    private void notifyJumpingPass(JumpingPassPriceData jumping_pass_price) {
    	if (this.listener != null && jumping_pass_price != null) {
    		this.listener.onCompleteJumpingPass(jumping_pass_price);
    	}
    }
    
    /**
     * Returns an empty JumpingPassPriceData for null input. Otherwise it copies the five string
     * fields, with optString giving "" for missing keys, and marks the payment as made from the
     * viewer. On an exception the fields are reset to "" and no pay type is set.
     */
    private JumpingPassPriceData parsePriceData(JSONObject jumping_pass_price) {
    	JumpingPassPriceData jumping_pass_price_data = new JumpingPassPriceData();
    	
    	if( jumping_pass_price != null ) {
    		try {
    			String is_changed = jumping_pass_price.optString("is_changed");
    			String noti_type_str = jumping_pass_price.optString("noti_type");
    			String accumulated_payment_amount = jumping_pass_price.optString("accumulated_payment_amount");
    			String coupon_charge_condition = jumping_pass_price.optString("coupon_charge_condition");
    			String coupon_charge_count = jumping_pass_price.optString("coupon_charge_count");
    			
    			jumping_pass_price_data.setIsChaneged(is_changed);
    			jumping_pass_price_data.setNotiTypeStr(noti_type_str);
    			jumping_pass_price_data.setTotalAmount(accumulated_payment_amount);
    			jumping_pass_price_data.setTargetAmount(coupon_charge_condition);
    			jumping_pass_price_data.setCouponCount(coupon_charge_count);
    			jumping_pass_price_data.setPayType(JumpingPassPriceData.PayType.PAY_FROM_VIEWER);
    			
    			return jumping_pass_price_data;
    		} catch (Exception e) {
    			e.printStackTrace();
    			Logger.d(TAG, "getJumpingPassPriceData :: Exception >>>>>>>>>> " + e.getMessage());
    			
    			jumping_pass_price_data.setIsChaneged("");
    			jumping_pass_price_data.setNotiTypeStr("");
    			jumping_pass_price_data.setTotalAmount("");
    			jumping_pass_price_data.setTargetAmount("");
    			jumping_pass_price_data.setCouponCount("");
        	}
    	}
    	
    	return jumping_pass_price_data;
    }

    /**
     * Reuses the cached params and assigns them again so the new height takes effect. The guard
     * tests flatDescText, not the placeholder.
     */
    private void setPlaceholderSize(int size) {
        if (this.flatDescText == null) {
            return;
        }

        this.placeholderLayoutParams.height = size;

        this.placeholderDesc.setLayoutParams(this.placeholderLayoutParams);

    }

    //////////////////////////////////////////////////////////////////////////////////
    // Thumb Mode관련 추가 멤버함수 Starts...

    private Placeholder getCurrentPlaceholderForButtons() {
        // Returns whichever placeholder currently holds the next-buttons layout, checking the
        // info-based one first. It returns null if neither holds it or if either placeholder is
        // missing.
        Placeholder thumbPlaceHolderForButtons = null;
        if (this.placeholderInfo == null || this.placeholderThumb == null) {
            return null;
        }

        if (this.placeholderInfo.getContent() != null
                && this.placeholderInfo.getContent().getId() == R.id.ll_next_buttons) {
            thumbPlaceHolderForButtons = this.placeholderInfo;
        }
        else if (this.placeholderThumb.getContent() != null
                && this.placeholderThumb.getContent().getId() == R.id.ll_next_buttons) {
            thumbPlaceHolderForButtons = this.placeholderThumb;
        }

        return thumbPlaceHolderForButtons;
    }

    /**
     * Returns null outside thumb mode, when the info block is missing or not visible, or when
     * either placeholder is missing.
     */
    private Placeholder getPlaceholderForButtons() {

        if (this.isThumbMode == false) {
            return null;
        }

        if (this.volInfoLayout == null || this.volInfoLayout.getVisibility() != View.VISIBLE) {
            return null;
        }

        if (this.placeholderThumb == null || this.placeholderInfo == null) {
            return null;
        }

        // Measured heights are 0 before the first measure pass, so the comparison is meaningful
        // only after layout.
        int thumbHeight = this.thumbView.getMeasuredHeight();
        int infoAreaHeight = this.volInfoLayout.getMeasuredHeight();

        Logger.d(TAG, "getPlaceholderForButtons :: thumbHeight >>>>>>>>>> " + thumbHeight);
        Logger.d(TAG, "getPlaceholderForButtons :: infoHeight >>>>>>>>>> " + infoAreaHeight);

        // The taller side wins: a thumbnail of 300 with an info block of 240 picks the thumbnail
        // placeholder. Equal heights, including 0 and 0, pick the info placeholder.
        return thumbHeight > infoAreaHeight ? this.placeholderThumb : this.placeholderInfo;
    }

    // Thumb Mode관련 추가 멤버함수 Ends...
    /////////////////////////////////////////////////////////////////////////////////////////////////
}
