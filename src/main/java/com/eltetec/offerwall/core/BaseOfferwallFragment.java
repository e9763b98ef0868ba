/*
 * Runs an offer list screen inside a host Fragment. Subclasses supply data, item views and
 * configuration through the abstract methods, and this class builds the RecyclerView, its adapter
 * and layout manager, and reacts to taps, scrolls, events and activity results. createContentView
 * is the entry point: it captures the host's context and view lifecycle owner, then setupViews
 * binds the list, runs initData, builds or refreshes the adapter, registers the detail launcher
 * and subscribes to the view-model and check-in events. Normal mode works on getItems() and
 * history mode on getHistory().getEntries(), and the lookups, removals and result handlers branch
 * on isHistoryMode() to pick the matching list. The static methods at the end let code holding a
 * fragment reference reach the private handlers.
 */
package com.eltetec.offerwall.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetec.offerwall.R;
import com.eltetec.offerwall.ui.custom.basic.EltetecDefaultDetailActivity;
import com.eltetec.offerwall.ui.custom.basic_category.EltetecCateroryWrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseOfferwallFragment {
	protected final static String TAG = "BaseOfferwallFragment";

	/**
	 * Created once by setupAdapter on the first setup; later setups only push new data into it.
	 */
	private OfferListAdapter adapter;

	/**
	 * Registered in setupViews; launchDetailFromItem receives it, so detail screens opened from
	 * onItemClick report back through the observer registered here.
	 */
	private ActivityResultLauncher activityLauncher;

	protected Context context;
	protected OfferwallDialogView callback;
	protected RecyclerView recyclerView;
	/**
	 * 0 shows the normal label, 1 sorts by ascending rank, and 2 sorts by descending rank;
	 * toggleSort moves between 1 and 2.
	 */
	protected int sortType;

	private ContactViewModel dataStore;
	private CheckInManager checkInManager;

	private boolean busy = false;
	/**
	 * True while the first row is on screen; onScrolled changes the callback's loading state only
	 * when this flips, not on every scroll event.
	 */
	private boolean atTop = true;
	private LifecycleOwner lifecycleOwner;

	public abstract View createContentView(Context context);
	public abstract View createItemView(ViewGroup parent);
	public abstract View createEmptyView(ViewGroup parent);
	public abstract OfferItemListener getListener();
	public abstract List<OfferItem> getItems();
	public abstract HistoryData getHistory();
	public abstract int getViewType();
	public abstract ContactArgs getOfferwallConfig();
	public abstract int getSortTitleRes();
	public abstract Intent createIntent();
	public abstract boolean isHistoryMode();
	public abstract void initData();
	public abstract void onSortClicked(AppCompatTextView sortView);
	public abstract void onItemUpdated(OfferItem item);
	public abstract void launchDetailFromItem(ActivityResultLauncher launcher, OfferItem item);
	public abstract Fragment getHostFragment();
	public abstract void initContent(Context context, OfferListAdapter adapter, OfferwallDialogView callback);

	/**
	 * Integer.compare orders by rank without the overflow a subtraction of two ranks could cause.
	 */
	protected final Comparator<OfferItem> ascendingComparator = new Comparator<OfferItem>() {
		@Override
		public int compare(OfferItem o1, OfferItem o2) {
			return Integer.compare(o1.getRank(), o2.getRank());
		}
	};

	/**
	 * Arguments are swapped relative to ascendingComparator, so ranks 3, 1, 2 come out as 3, 2, 1.
	 */
	protected final Comparator<OfferItem> descendingComparator = new Comparator<OfferItem>() {
		@Override
		public int compare(OfferItem item1, OfferItem item2) {
			return Integer.compare(item2.getRank(), item1.getRank());
		}
	};
	private void registerActivityLauncher() {
		// The observer gets code 8, which sets it apart from the eight LiveData observers, which
		// use 0 to 7.
		activityLauncher = getHostFragment().registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				new MultiEventObserver(this,8)
		);
	}

	private void initOrLoad(View root){
		// A missing config shows a toast and closes the callback; none of the views are set up
		// then.
		if (getOfferwallConfig() == null) {
			closeOfferwall();
		} else {
			// When the data source for the current mode is null, nothing is set up, so
			// recyclerView, dataStore and the adapter stay null.
			if(!isHistoryMode()) {
				if (getItems() != null) {
					setupViews(root);
				}
			}else{
				if (getHistory() != null) {
					setupViews(root);
				}
			}
		}
	}

	private void setupViews(View root) {
		// Order matters: bindViews creates recyclerView, dataStore and checkInManager, which
		// setupAdapter and observeLiveData both use, and setupAdapter reads the data only after
		// initData has run.
		bindViews(root);
		initData();
		setupAdapter();
		registerActivityLauncher();
		observeLiveData();
	}

	public View createContentView(){
		if(getHostFragment() != null) {
			// Both fields are set before the subclass view is built, because bindViews, the
			// adapter and the observers all read them.
			context = getHostFragment().getContext();
			lifecycleOwner = getHostFragment().getViewLifecycleOwner();

			View root = createContentView(context);
			initOrLoad(root);

			return root;
		}

		return null;
	}

	public View createListView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.eltetec_list_view, null, false);
	}


	private void bindViews(View root) {
		recyclerView = root.findViewById(R.id.eltetec_recycler);

		dataStore = new ContactViewModel(context);
		checkInManager = new CheckInManager(context);
	}

	public Intent createDetailIntent() {
		return new Intent(context, EltetecDefaultDetailActivity.class);
	}

	private void setupAdapter() {
		// Only the first call creates the adapter, picks the layout manager and attaches the
		// scroll listener, so repeated setups do not stack scroll listeners.
		if (adapter == null) {

			if(!isHistoryMode()) {
				adapter = new OfferListAdapter(context, getOfferwallConfig(), OfferwallUtils.isTFlagged(getOfferwallConfig()), getItems(), getListener(), getViewType());
			}else{
				adapter = new OfferListAdapter(context, getOfferwallConfig(), OfferwallUtils.isTFlagged(getOfferwallConfig()), getHistory(), getListener(), getViewType());
				// The adapter gets whatever callback is set at this moment; a later setCallback
				// does not reach it.
				adapter.setListener(callback);
			}

			if (isGridLayout()) {
				// Grid mode uses a two-column grid and linear mode a vertical list.
				GridLayoutManager lm = createGridLayoutManager();

				recyclerView.setLayoutManager(lm);
			} else {
				EltetecCateroryWrapContentLinearLayoutManager lm = new EltetecCateroryWrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL,  false);

				recyclerView.setLayoutManager(lm);
			}

			recyclerView.setAdapter(adapter);
			attachScrollListener();
		} else {
			// On later setups the existing adapter is refilled from the current mode's data
			// source.
			if(!isHistoryMode()) {
				adapter.setItems(getItems());
			}else{
				adapter.setSortState(getHistory());
			}
		}
	}

	@NonNull
	private GridLayoutManager createGridLayoutManager() {
		// With view types 0, 1, 1, 1 the rows come out as the full-width row, then two items, then
		// one item alone.
		GridLayoutManager lm = new GridLayoutManager(context, 2);

		// View type 0 spans the full width of the grid
		lm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int viewType = adapter.getItemViewType(position);

				if (viewType == 0) {
					return 2;
				}

				return 1;
			}
		});
		return lm;
	}

	private boolean isGridLayout() {
		// hasOfferInfo is checked first, so getStyle() is only read when it passes.
		return OfferwallUtils.hasOfferInfo(getOfferwallConfig()) && getOfferwallConfig().getStyle().isGridEnabled();
	}

	/**
	 * Fires the impression URLs of CPC items now on screen, in linear layouts only. Visible
	 * positions are shifted down by one and clamped at zero, so positions 3 to 7 read items 2 to
	 * 6, and position 0 reads item 0. Once busy is set, onScrolled stops calling this; idle-state
	 * and sort calls ignore the flag. Exceptions are printed, not rethrown.
	 */
	public void prefetchVisibleItems(RecyclerView rv) {
		try {
			if (isGridLayout() || rv == null) return;
			LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
			if (lm == null || rv.getAdapter() == null || adapter == null) return;

			busy = true;
			int first = Math.max(lm.findFirstVisibleItemPosition() - 1, 0);
			int last = Math.max(lm.findLastVisibleItemPosition() - 1, 0);

			for (int i = first; i <= last; i++) {
				OfferItem it = adapter.getItem(i);
				if (it != null && TextUtils.equals(adapter.getItem(i).getType(), "CPC")) {
					sendImpressions(adapter.getItem(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void attachScrollListener() {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
				if (state == RecyclerView.SCROLL_STATE_IDLE) {
					prefetchVisibleItems(rv);
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
				// Movements of 2 pixels or less either way trigger neither call: dy of 5 calls
				// showNotice, dy of -5 calls refresh.
				if(dy > 2){
					if(callback != null){
						callback.showNotice();
					}
				}else if(dy < -2){
					if(callback != null){
						callback.refresh();
					}
				}

				if (!busy) {
					prefetchVisibleItems(rv);
				}

				// The loading-state toggling below runs only for brands that BrandChecker
				// supports.
				if(BrandChecker.isBrandSupported(context)){
					LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
					if (layoutManager != null) {
						int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

						// Scrolling row 0 off screen sets loading to false once; bringing it back
						// sets it to true once.
						if (firstVisibleItemPosition > 0 && atTop) {
							atTop = false;
							if (callback != null) {
								callback.setLoading(false);
							}
							OfferwallLogger.log("RecyclerView", "첫 번째 아이템이 사라짐");
						} else if (firstVisibleItemPosition == 0 && !atTop) {
							atTop = true;
							OfferwallLogger.log("RecyclerView", "첫 번째 아이템이 다시 나타남");
							if (callback != null) {
								callback.setLoading(true);
							}
						}
					}
				}
			}
		});
	}

	private void observeLiveData(){
		// Each source gets its own observer tagged with a distinct code from 0 to 7, all tied to
		// the view lifecycle owner.
		dataStore.getDialogEvent().observe(lifecycleOwner, new MultiEventObserver(this, 0));
		dataStore.getActionEvent().observe(lifecycleOwner, new MultiEventObserver(this, 1));
		dataStore.getInstallEvent().observe(lifecycleOwner, new MultiEventObserver(this, 2));
		dataStore.getRemoveEvent().observe(lifecycleOwner, new MultiEventObserver(this, 3));
		dataStore.getCloseEvent().observe(lifecycleOwner, new MultiEventObserver(this, 4));
		checkInManager.getCheckInStarted().observe(lifecycleOwner, new MultiEventObserver(this, 5));
		checkInManager.getCheckInSuccess().observe(lifecycleOwner, new MultiEventObserver(this, 6));
		checkInManager.getCheckInFailure().observe(lifecycleOwner, new MultiEventObserver(this, 7));
	}

	@SuppressLint("NotifyDataSetChanged")
	public void refreshAdapter(){
		// The subclass decides how to refill the existing adapter; this class passes its current
		// adapter and callback along.
		initContent(context, adapter, callback);
	}

	public void setCallback(OfferwallDialogView callback) {
		this.callback = callback;
	}

	private void closeOfferwall() {
		OfferwallUtils.showInfoNotFoundToast(context);
		closeCallback();
	}

	private int indexOfHistoryItem(String offerKey) {
		// Linear scan returning the first matching entry; an empty key or a null or empty history
		// gives -1.
		if (!TextUtils.isEmpty(offerKey) && getHistory() != null && !getHistory().getEntries().isEmpty()) {
			for (int i = 0; i < getHistory().getEntries().size(); ++i) {
				if (getHistory().getEntries().get(i).getKey().equals(offerKey)) {
					return i;
				}
			}
		}

		return -1;
	}

	private int indexOfItem(String key) {
		// Same search over getItems(): the first key match wins, and -1 means not found or no
		// list.
		if (!TextUtils.isEmpty(key) && getItems() != null && getItems().size() > 0) {
			for (int i = 0; i < getItems().size(); ++i) {
				if (getItems().get(i).getKey().equals(key)) {
					return i;
				}
			}
		}

		return -1;
	}

	private void removeItem(String offerKey) {
		if (!TextUtils.isEmpty(offerKey)) {
			int index = indexOfItem(offerKey);
			if (index > -1) {
				try {
					// The key goes to the callback's list before the item leaves the list, and
					// this path only ever touches getItems(), whatever the mode.
					addToCallbackList(offerKey);
					getItems().remove(index);

					if(adapter != null){
						adapter.notifyItemRemovedAt(index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void removeItemByKeyAndNotify(String offerKey) {
		if (!TextUtils.isEmpty(offerKey)) {
			int index = -1;

			// The index comes from the list of the current mode, and that same list loses the
			// entry.
			if(!isHistoryMode()) {
				index = indexOfItem(offerKey);
			}else{
				index = indexOfHistoryItem(offerKey);
			}

			if (index > -1) {
				try {
					addToCallbackList(offerKey);
					if(!isHistoryMode()) {
						getItems().remove(index);
					}else{
						getHistory().getEntries().remove(index);
					}
					// The adapter is told about removal at the list index, so list positions and
					// adapter positions are taken to match.
					if (adapter != null) {
						adapter.notifyItemRemovedAt(index);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void addToCallbackList(String offerKey) {
		if (callback != null) {
			// Appends the key to the callback's list; a key removed twice is added twice.
			callback.getItems().add(offerKey);
		}
	}

	private void closeCallback() {
		if (callback != null) {
			callback.close();
		}
	}

	private void recordItemOpened(String adId) {
		dataStore.markOpened(context, getOfferwallConfig(), adId);
	}

	/**
	 * Fires each of the item's impression URLs once, then nulls the list so later passes skip it.
	 */
	private void sendImpressions(OfferItem item) {
		if (item.getImpressionUrls() != null && item.getImpressionUrls().size() > 0) {
			for (String impressionUrl : item.getImpressionUrls()) {
				dataStore.sendImpression(impressionUrl);
			}
		}

		item.setImpressionUrls(null);
	}

	private void trackItemClick(OfferItem item) {
		OfferwallUtils.openOfferDetail(dataStore, context, getOfferwallConfig(), item.getKey());
	}

	public void checkSelectedItem() {
		// Only the first matching item that is not completed is marked opened, and then the loop
		// stops; completed matches are skipped.
		String adId = AdTracker.getInstance().getAdId(context);
		List<OfferItem> adItems = new ArrayList<>();

		if (!isHistoryMode()) {
			adItems = getItems();
		}else{
			adItems = getHistory().getEntries();
		}

		if (adItems != null) {
			for (OfferItem item : adItems) {
				if (TextUtils.equals(adId, item.getKey()) && !item.isCompleted()) {
					recordItemOpened(adId);
					return;
				}
			}
		}
	}

	public View createPremiumItemView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.eltetec_list_item_premium, parent, false);
	}

	public View createBarItemView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.eltetec_list_item_bar_premium, parent, false);
	}

	public View  createDefaultItemView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.eltetec_list_item_default, parent, false);
	}

	public View createHeaderView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.eltetec_list_header_sort, parent, false);
	}

	public View createViewByType(ViewGroup parent, int viewType) {
		// 3 gives the premium row and 2 the bar row; every other type, including 0 and 1, gets the
		// default row.
		if (viewType == 3) {
			return createPremiumItemView(parent);
		}
		if (viewType == 2) {
			return createBarItemView(parent);
		}
		return createDefaultItemView(parent);
	}

	@SuppressLint("NotifyDataSetChanged")
	private void sortItems(int sortType) {
		try {
			// Sorts getItems() in place; any value other than 1 sorts by descending rank.
			if (sortType == 1) {
				Collections.sort(getItems(), ascendingComparator);
			} else {
				Collections.sort(getItems(), descendingComparator);
			}

			if (adapter != null) {
				// The whole list is refreshed because a sort can move every position.
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toggleSort(AppCompatTextView sortView) {
		// 0 or 1 becomes 2, and 2 becomes 1, so repeated taps alternate between descending and
		// ascending after a first descending sort.
		if (sortType != 0 && sortType != 1) {
			sortType = 1;
		}else{
			sortType = 2;
		}

		if (getSortTitleRes() > 0) {
			sortView.setText(getSortTitleRes());
		}
		sortItems(sortType);

		// After a sort, different items occupy the visible rows, so their impressions are sent
		// now.
		prefetchVisibleItems(recyclerView);

		if (callback != null) {
			callback.onAction();
		}
	}


	public void onItemClick(OfferItem item) {
		if (item != null) {
			// A CPC item fires its impressions and opens its URL only for an HTTP URL, but it is
			// removed from the list in either case.
			if (item.getType().equals("CPC")) {
				if (OfferwallUtils.isHttpUrl(item.getUrl())) {
					sendImpressions(item);
					OfferwallUtils.openExternalUrl(context, item.getUrl());
				}

				removeItem(item.getKey());
			} else if (OfferwallUtils.isCpiOffer(getOfferwallConfig()) && OfferwallUtils.isOfferActive(getOfferwallConfig()) == false) {
				// Status 0 asks first; the confirm button dismisses the dialog and then calls
				// completeOffer.
				if (item.getStatus() == 0) {
					DialogFactory.createConfirmDialog(context, item.getMessage(), (dialog, which) -> this.confirmAndRemove(item, dialog, which), new CancelClickListener(1)).show();
				} else if (item.getType().equals("CPI") && !OfferwallUtils.isPackageInstalled(context, item.getPackageName())) {
					ToastUtils.makeToast(context, R.string.eltetec_offerwall_not_installed).show();
					completeOffer(item);
				} else {
					trackItemClick(item);
				}
			}else {
				launchDetailFromItem(activityLauncher, item);
			}

			if (callback != null) {
				callback.onAction();
			}
		}
	}

	public void onItemSelected(String AdId, String itemName, int level, String url) {
		// Level 2 opens a detail web view, level 0 starts the detail activity only with a
		// non-empty AdId, and any other level opens itemName as an external URL.
		if (level == 2) {
			OfferwallUtils.openDetailWebView(context, getOfferwallConfig(), AdId, itemName, url);
		} else if (level == 0) {
			if (!TextUtils.isEmpty(AdId)) {
				Intent intent = new Intent(context, EltetecDefaultDetailActivity.class);
				intent.putExtra(ContactArgs.EXTRA_KEY, getOfferwallConfig());
				intent.putExtra("ELTETEC_OFFERWALL_APP_KEY", AdId);
				context.startActivity(intent);
			}
		} else {
			OfferwallUtils.openExternalUrl(context, itemName);
		}
	}

	public void completeOffer(OfferItem item) {
		OfferwallUtils.openOffer(dataStore, context, getOfferwallConfig(), item.getKey());
	}

	public void scrollToTop() {
		recyclerView.scrollToPosition(0);
	}

	public OfferItemListener createListener() {
		return new OfferItemListener() {
			@Override
			public View createItemView(ViewGroup parent) {
				return BaseOfferwallFragment.this.createItemView(parent);
			}

			@Override
			public View createEmptyView(ViewGroup parent) {
				return BaseOfferwallFragment.this.createEmptyView(parent);
			}

			@Override
			public void onSortClicked(AppCompatTextView sortView) {
				BaseOfferwallFragment.this.onSortClicked(sortView);
			}

			@Override
			public void onItemUpdated(OfferItem item) {
				BaseOfferwallFragment.this.onItemUpdated(item);
			}

			@Override
			public void onOfferStatus(OfferStatusListener listener) {
				// Arguments map the landing URL onto itemName and the out-link onto level, so the
				// out-link picks the branch and, for levels other than 0 and 2, the landing URL is
				// opened.
				onItemSelected(listener.getAppKey(), listener.getLandingUrl(), listener.getOutLink(), listener.getWebviewTitle());
			}

			@Override
			public void onCheckInEvent(CheckInEvent event) {
				showCheckInMessage(event);
			}

			@Override
			public void onOfferEvent(OfferEventListener listener) {
				onItemSelected(listener.getAppKey(), listener.getLandingUrl(), listener.getOutLink(), listener.getWebviewTitle());
			}
		};
	}

	private void requestCheckIn(CheckInEvent checkInEvent) {
		OfferwallLogger.logInfo(TAG, "requestCheckIn");

		if (checkInManager != null) {
			checkInManager.checkIn(context, getOfferwallConfig(), checkInEvent);
		}
	}

	public void showCheckInMessage(CheckInEvent checkInEvent) {
		if (checkInEvent != null) {
			OfferwallLogger.logInfo(TAG, "selectCheckInSimpleOfferwallAction : " + checkInEvent.toString());

			int eventStatus = checkInEvent.getEventStatus();
			// Status 2 requests a check-in; statuses 1, 3 and 4 toast their alert only when it is
			// non-empty; any other status does nothing.
			if (eventStatus == 2) {
				requestCheckIn(checkInEvent);
			} else if (eventStatus == 1 && !TextUtils.isEmpty(checkInEvent.getEventAlertReady())) {
				ToastUtils.makeToast(context, checkInEvent.getEventAlertReady()).show();
			} else if (eventStatus == 3 && !TextUtils.isEmpty(checkInEvent.getEventAlertComplete())) {
				ToastUtils.makeToast(context, checkInEvent.getEventAlertComplete()).show();
			} else if (eventStatus == 4 && !TextUtils.isEmpty(checkInEvent.getEventAlertFinish())) {
				ToastUtils.makeToast(context, checkInEvent.getEventAlertFinish()).show();
			}
		}
	}

	private void handleOpen(ActionResult result) {
		if (result != null) {
			if (!TextUtils.isEmpty(result.getMessage())) {
				ToastUtils.makeToast(context, result.getMessage()).show();
			}

			int index = -1;

			// An unknown key calls the callback's reset instead of launching an app; a known key
			// launches the item's package.
			if(!isHistoryMode()) {
				index = indexOfItem(result.getOfferKey());
			}else{
				index = indexOfHistoryItem(result.getOfferKey());
			}

			if (index > -1) {
				OfferItem item = null;

				if(!isHistoryMode()) {
					item = getItems().get(index);
				}else{
					item = getHistory().getEntries().get(index);
				}

				if (item != null) {
					OfferwallUtils.launchApp(context, item.getPackageName());
				}
			} else {
				notifyNoData();
			}
		}
	}

	private void notifyNoData() {
		if (callback != null) {
			callback.reset();
		}
	}

	private void handleInstallResult(ActionResult result) {
		if (result != null) {
			// The URL is opened before the lookup, so it opens even when the offer key matches no
			// item.
			OfferwallUtils.openExternalUrl(context, result.getUrl());

			int index = -1;

			if(!isHistoryMode()) {
				index = indexOfItem(result.getOfferKey());
			}else{
				index = indexOfHistoryItem(result.getOfferKey());
			}

			if (index > -1) {
				OfferItem item = null;

				if(!isHistoryMode()) {
					item = getItems().get(index);
				}else{
					item = getHistory().getEntries().get(index);
				}

				// Only CPI items move to status 1, and only their row is redrawn.
				if (item != null && item.getType().equals("CPI")) {
					item.setStatus(1);
					if (adapter != null) {
						adapter.notifyItemChangedAt(index);
					}
				}
			}
		}
	}

	private void handleActivityResult(ActivityResult result) {
		if (result != null) {
			Intent data = result.getData();

			// Only an OK result carrying extras is handled; the force-close extra defaults to
			// false, and a missing key makes the removal a no-op.
			if (result.getResultCode() == Activity.RESULT_OK && data != null && data.getExtras() != null) {
				String offerKey = data.getExtras().getString("ELTETEC_OFFERWALL_APP_KEY");

				boolean forceClose = data.getBooleanExtra("ELTETEC_OFFERWALL_FORECE_CLOSE", false);

				if (forceClose) {
					callback.close();
				} else {
					removeItemByKeyAndNotify(offerKey);
				}
			}
		}
	}


	public void launchDetail(ActivityResultLauncher launcher, OfferItem item) {
		// The intent gets the config and offer key; the result comes back to the launcher's
		// observer, which can remove the item or close the callback.
		Intent intent = createIntent();

		intent.putExtra(ContactArgs.EXTRA_KEY, getOfferwallConfig());
		intent.putExtra("ELTETEC_OFFERWALL_APP_KEY", item.getKey());

		launcher.launch(intent);
	}

	public int getSortLabel() {
		// 0 maps to the normal label, 2 to the high label and any other value to the low label.
		return sortType == 0 ? R.string.eltetec_offerwall_sort_normal : (sortType == 2 ? R.string.eltetec_offerwall_sort_high : R.string.eltetec_offerwall_sort_low);
	}

	public OfferListAdapter getAdapter(){
		return adapter;
	}

	private void closeDialogAndExit(DialogInterface dialog, int which) {
		dialog.dismiss();
		closeCallback();
	}

	private void confirmAndRemove(OfferItem item, DialogInterface dialog, int which) {
		dialog.dismiss();
		completeOffer(item);
	}

	private void onCheckInResult(CheckInEvent event) {
		if (callback != null) {
			callback.setResultCallback(event);
			// The event always reaches the callback, but the toast is skipped for restricted
			// brands or an empty success alert.
			if (!BrandChecker.isBrandRestricted(context) && !TextUtils.isEmpty(event.getEventAlertSuccess())) {
				ToastUtils.makeToast(context, event.getEventAlertSuccess()).show();
			}
		}
	}

	private void showResultMessage(OfferwallResult result) {
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			ToastUtils.makeToast(context, result.getMessage()).show();
		}
	}

	private void applyRefreshFlag(Boolean loading) {
		if (callback != null) {
			// True shows the callback's dialog and false dismisses it; nothing happens without a
			// callback.
			if (loading) {
				OfferwallUtils.showDialog(callback.getDialog());
			} else {
				OfferwallUtils.dismissDialog(callback.getDialog());
			}
		}
	}

	private void applyLoadingFlag(Boolean loading) {
		if (callback != null) {
			if (loading) {
				OfferwallUtils.showDialog(callback.getDialog());
			} else {
				OfferwallUtils.dismissDialog(callback.getDialog());
			}
		}
	}

	/**
	 * Nothing happens when the message is empty. When isInstallCode accepts the code, the entry keyed
	 * by getData() is removed, then isCompletedCode selects success tracking and isKnownCode failure
	 * tracking.
	 */
	private void handleRemoveResult(OfferwallResult result) {
		if (result != null && !TextUtils.isEmpty(result.getMessage())) {
			if (result.isInstallCode(result.getCode())) {
				int index = -1;

				if(!isHistoryMode()) {
					index = indexOfItem(result.getData());
				}else{
					index = indexOfHistoryItem(result.getData());
				}

				if (index > -1) {
					if(!isHistoryMode()) {
						getItems().remove(index);
					}else{
						getHistory().getEntries().remove(index);
					}
					if (adapter != null) {
						adapter.notifyItemRemovedAt(index);
					}
				}

				if (result.isCompletedCode(result.getCode())) {
					AdTracker.getInstance().trackSuccess(context, result.getData());
				} else if (result.isKnownCode(result.getCode())) {
					AdTracker.getInstance().trackFailure(context, result.getData());
				}

				ToastUtils.makeToast(context, result.getMessage()).show();
			} else if (result.getCode() == OfferwallResult.CODE_9999) {
				DialogFactory.createConfirmDialog(context, result.getMessage(), new DialogClickListener(this, 1)).show();
			} else {
				ToastUtils.makeToast(context, result.getMessage()).show();
			}
		}
	}

	private static void dismissDialogOnly(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	public void setHeaderColor(int color) {
		// color is a color resource id resolved through ContextCompat; 0 or a negative value
		// leaves the background as it is.
		if(color > 0){
			recyclerView.setBackgroundColor(ContextCompat.getColor(context, color));
		}
	}

	/**
	 * These static forwarders take the fragment as a parameter and call its private handlers, so
	 * the handlers stay private while other classes can still trigger them.
	 */
	public static void handleInstallResult(BaseOfferwallFragment fragment, ActionResult result) {
		fragment.handleInstallResult(result);
	}

	public static void handleOpenResult(BaseOfferwallFragment fragment, ActionResult result) {
		fragment.handleOpen(result);
	}

	public static void handleRemoveResult(BaseOfferwallFragment fragment, OfferwallResult result) {
		fragment.handleRemoveResult(result);
	}

	public static void removeItemByKey(BaseOfferwallFragment fragment, String offerKey) {
		fragment.removeItemByKeyAndNotify(offerKey);
	}

	public static void applyRefresh(BaseOfferwallFragment fragment, Boolean loading) {
		fragment.applyRefreshFlag(loading);
	}

	public static void showCheckInResult(BaseOfferwallFragment fragment, CheckInEvent event) {
		fragment.onCheckInResult(event);
	}

	public static void showMessage(BaseOfferwallFragment fragment, OfferwallResult result) {
		fragment.showResultMessage(result);
	}

	public static void applyLoading(BaseOfferwallFragment fragment, Boolean loading) {
		fragment.applyLoadingFlag(loading);
	}

	public static void forwardActivityResult(BaseOfferwallFragment fragment, ActivityResult result) {
		fragment.handleActivityResult(result);
	}

	public static void dismissAndClose(BaseOfferwallFragment fragment, DialogInterface dialog, int which) {
		fragment.closeDialogAndExit(dialog, which);
	}
}
