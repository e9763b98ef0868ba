/*
 * Builds the My Library filter bar: a book count, an edit button, two spinners and two popup
 * drop-down menus, one for genre and one for sort order. The constructors read the sort-type
 * attribute first and then inflate the views, because the sort spinner's list depends on sortType.
 * Choices made in the spinners or the popup rows become LibCategoryFilterType,
 * LibBookSortFilterType or LibDownloadSortFilterType values and go to one registered
 * ICallbackFilterType. genreOptions and volumeOptions feed both the popup titles and the lookups
 * by index. windowHeight and appBarState, which the host sets, decide how tall a popup may grow.
 */
package com.ixvotor.core.fragment.mylibrary;

import static com.ixvotor.core.ui.PopupDropDownMenu.DropDownType.LIBRARY_DOWNLOAD;
import static com.ixvotor.core.ui.PopupDropDownMenu.DropDownType.LIBRARY_FILTER_VOLUME;
import static com.ixvotor.core.ui.PopupDropDownMenu.DropDownType.LIBRARY_GENRE;

import listener.SingleClickListener;

import com.ixvotor.ixvotor.R;

import adapter.FilterSpinnerAdapter;

import listeners.DropDownOptionClickListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.SpinnerItem;
import com.ixvotor.core.type.LibBookSortFilterType;
import com.ixvotor.core.type.LibCategoryFilterType;
import com.ixvotor.core.type.LibDownloadSortFilterType;
import com.ixvotor.core.type.LibSortFilterType;
import com.ixvotor.core.ui.PopupDropDownMenu;
import com.ixvotor.core.ui.PopupDropDownMenu.DropDownType;
import com.ixvotor.core.ui.listeners.AppBarStateChangeListener.State;
import com.ixvotor.core.ui.widget.spinners.DynamicWidthSpinner;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.Logger;

import callback.Action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 내서재 > 전체 보기, 구매 순 정렬 필터를 구현한 뷰그룹 클래스
 */
public final class LibraryFilterLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	/**
	 * Every constructor sets this. It is used for resources, styled attributes, popup construction
	 * and the display-shrink checks.
	 */
	private Context context = null;
	
	/* 화면 구성에 필요한 클래스 멤버 변수 */
	private ConstraintLayout genreMenuContainer;
	private ConstraintLayout filterMenuContainer;
	private LinearLayout filterMenuLayout;
	private LinearLayout genreMenuLayout;
	private TextView bookCountView;
	private TextView sectionUnitView;
	private TextView genreTitle;
	private TextView filterTitle;
	private Button editButton;
	private DynamicWidthSpinner categorySpinner;
	private DynamicWidthSpinner filterTimeSpinner;

	// 드롭다운 메뉴
	private PopupDropDownMenu genreMenu;
	private PopupDropDownMenu filterMenu;
	/**
	 * Holds the genre strings as a raw list of String objects. initDropDownDataList fills it, and
	 * it serves title matching, index lookups in setCategoryAndSortDropDown and the genre popup
	 * height estimate.
	 */
	private List genreOptions = new ArrayList();
	/**
	 * Holds the options of whichever sort group is active, purchase/volume or download.
	 * initDropDownDataList and setCategoryAndSortDropDown replace it, and it is read by position
	 * in setSortTypePosition.
	 */
	private List volumeOptions = new ArrayList();
	/**
	 * Stays 0 until setWindowHeight is called. At 0, the oversize comparison in showDropDownMenu
	 * is true whenever the summed heights are positive.
	 */
	private int windowHeight = 0;
	/**
	 * The last type passed to showDropDownMenu. It is not cleared when a popup is dismissed.
	 */
	private DropDownType showingDropDownType;
	/**
	 * Chooses which sort popup a tap on the filter container opens. initMenus sets it to
	 * LIBRARY_FILTER_VOLUME. While it is null, the tap does nothing.
	 */
	private DropDownType filterType;
	/**
	 * Chooses the list the sort spinner shows and whether sort positions are sent as book-sort or
	 * download-sort callbacks.
	 */
	private LibSortFilterType sortType;
	/**
	 * Set by the host. Only EXPANDED lets computeDropDownHeight return a fixed height.
	 */
	private State appBarState;

	private FilterSpinnerAdapter sortAdapter;
	private FilterSpinnerAdapter genreAdapter;
	/**
	 * Root inflated from lib_filter_group_layout. All child views, including the menu containers,
	 * are looked up inside it.
	 */
	private RelativeLayout filterGroupLayout;
	
	/*
	 * 화면 구성요소에 의한 이벤트를 전달해주는 콜백
	 */
	private ICallbackFilterType filterCallback = null;	
	
	/**
	 * Receives every filter event from this view. While none is registered, spinner, edit and
	 * popup events are dropped.
	 */
	public interface ICallbackFilterType
	{
		/**
		 * 카테고리 필터 타입
		 */
		void onCategoryType(LibCategoryFilterType pLibCategoryFilterType);
		
		/**
		 * 정렬 필터 타입
		 */
		void onSortType(LibBookSortFilterType pLibSortFilterType);

		/**
		 * 정렬 필터 다운로드 타입
		 */
		void onSortDownloadType(LibDownloadSortFilterType pLibDownloadSortFilterType);
		
		/**
		 * 편집 버튼 클릭 이벤트
		 */
		void onClickEdit();
	}

	/**
	 * Debounced click handler shared by both menu containers. setFilterMenuEnabled and
	 * setGenreFilterEnabled detach it and reattach it.
	 */
	private final SingleClickListener singleClickListener = new SingleClickListener() {
		@Override
		protected void onSingleClick(View v) {
			if (v != null) {
				if (v.getId() == R.id.cl_filter_menu) {
					int index = 0;
					// Going through values()[ordinal] gives back filterType itself, so the filter
					// container opens whichever sort popup setFilterType last chose.
					if (filterType != null) {
						index = filterType.ordinal();
						showDropDownMenu(DropDownType.values()[index]);
					}
				} else if (v.getId() == R.id.cl_genre_menu) {
					// The genre container always opens the LIBRARY_GENRE popup, whatever
					// filterType holds.
					int index = DropDownType.LIBRARY_GENRE.ordinal();
					showDropDownMenu(DropDownType.values()[index]);
				}
			}
		}
	};

	/**
	 * Each case acts only while its popup is showing and a callback exists; otherwise the tap is
	 * ignored. The steps run in order: dismiss the popup, mark the tapped row, notify the
	 * callback, then copy the row text into the title.
	 */
	private final DropDownOptionClickListener dropDownItemClickListener = new DropDownOptionClickListener() {
		@Override
		public void onClickOption(DropDownType pDropDownType, String itemTextView, int position) {
			switch (pDropDownType) {
				case LIBRARY_GENRE:
					if (genreMenu != null
							&& filterCallback != null
							&& genreMenu.isShowing()) {

						genreMenu.dismiss();
						genreMenu.setSelected(position);
						// The tapped row position goes straight to LibCategoryFilterType.valueOf,
						// so the order of the genre array must match that conversion.
						filterCallback.onCategoryType(LibCategoryFilterType.valueOf(position));
						updateDropDownTitle(itemTextView, LIBRARY_GENRE);
					}
					break;
				case LIBRARY_FILTER_VOLUME:
					if (filterMenu != null
							&& filterCallback != null
							&& filterMenu.isShowing()) {
						filterMenu.dismiss();
						filterMenu.setSelected(position);
						filterCallback.onSortType(LibBookSortFilterType.valueOf(position));
						updateDropDownTitle(itemTextView, LIBRARY_FILTER_VOLUME);
					}
					break;
				case LIBRARY_DOWNLOAD:
					if (filterMenu != null
							&& filterCallback != null
							&& filterMenu.isShowing()) {
						filterMenu.dismiss();
						filterMenu.setSelected(position);
						// The download group converts the position with indexOf, while the volume
						// group above uses valueOf.
						filterCallback.onSortDownloadType(LibDownloadSortFilterType.indexOf(position));
						updateDropDownTitle(itemTextView, LIBRARY_DOWNLOAD);
					}
					break;
			}
		}
	};

	/**
	 * Reads the genre string array again on each call and returns a new mutable list.
	 * initDropDownDataList and the genre popup both use it.
	 */
	private List<String> getGenreMenuList() {
		String[] genreMenuItems = MBApplication.context.getApplicationContext().getResources().getStringArray(R.array.library_genre_filter_array);
		List<String> genreOptionList = new ArrayList<>();
		Collections.addAll(genreOptionList, genreMenuItems);
		return genreOptionList;
	}
	
	public LibraryFilterLayout(Context context) {
		super(context);

		// Must be stored before readStyleAttributes, which calls
		// this.context.obtainStyledAttributes.
		this.context = context;

		AttributeSet pAttrSet = null;
		// Runs before initViews because initSpinnerAdapters picks the sort list from sortType.
		// With a null AttributeSet, the type becomes LIB_SORT_BOOK_TYPE.
		readStyleAttributes(pAttrSet);
		initViews();
	}

	public LibraryFilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		
		readStyleAttributes(attrs);
		initViews();
	}

	public LibraryFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.context = context;

		readStyleAttributes(attrs);
		initViews();
	}

	public LibraryFilterLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		this.context = context;

		readStyleAttributes(attrs);
		initViews();
	}

	/**
	 * Array 타입의 styleable 속성 사용시 TypedArray의 작업을 수행합니다.
	 * 
	 * @param attrs 속성 리소스를 얻어오기 위해 AttributeSet를 전달받는다.
	 */
	private void readStyleAttributes(AttributeSet attrs)
	{
		// A view built in code has no XML attributes, so the book sort list is the default.
		if(attrs == null) {
			sortType = LibSortFilterType.LIB_SORT_BOOK_TYPE;
			return;
		}
		
		TypedArray pTypedArray = null;
		try
		{
			// 계산에 이용할 attr 값을 알기 위해 사용한다.(Styleable 리소스를 이용한다.)
			pTypedArray = this.context.obtainStyledAttributes(
					attrs, R.styleable.LibraryFilterLayout);
			
			if(pTypedArray != null) {
				// XML 상의 tag로 부터 속성 값들을 추출한다.
				if(pTypedArray.hasValue(R.styleable.LibraryFilterLayout_sort_spinner_type)) {
					// The attribute is read as an int with default 0 and converted by
					// LibSortFilterType.valueOf. Any result other than LIB_SORT_DOWNLOAD_TYPE
					// falls back to LIB_SORT_BOOK_TYPE.
					int pSortTypePos = pTypedArray.getInt(R.styleable.LibraryFilterLayout_sort_spinner_type, 0);
					LibSortFilterType pLibSortFilterType = LibSortFilterType.valueOf(pSortTypePos);
					if(pLibSortFilterType == LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE) {
						sortType = LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE;
					}
					else {
						sortType = LibSortFilterType.LIB_SORT_BOOK_TYPE;
					}
				}
				else {
					sortType = LibSortFilterType.LIB_SORT_BOOK_TYPE;
				}
			}
			else {
				sortType = LibSortFilterType.LIB_SORT_BOOK_TYPE;
			}
		}
		catch (Exception e) {
			// The exception is only logged, and sortType keeps whatever value it already had.
			Logger.e("LibraryFilterLayout", "checkTypedArray() Occurred Exception!", e);
		}
        finally  {
            // Runs in finally, so the TypedArray is recycled even when reading the attribute
            // throws.
            if(pTypedArray != null) {
                pTypedArray.recycle();
			}
        }
	}

	/**
	 * Only LIBRARY_FILTER_VOLUME and LIBRARY_DOWNLOAD map to string arrays. Any other type,
	 * LIBRARY_GENRE included, returns an empty list.
	 */
	private List getOptionList(DropDownType dropDownType) {
		List optionList = new ArrayList();
		String[] options = null;
		switch (dropDownType) {
			case LIBRARY_FILTER_VOLUME:
				options = MBApplication.context.getApplicationContext().getResources().getStringArray(R.array.library_detail_filter_array);
				break;
			case LIBRARY_DOWNLOAD:
				options = MBApplication.context.getApplicationContext().getResources().getStringArray(R.array.library_download_filter_array);
				break;
			default:
				break;
		}

		if (options != null && options.length > 0) {
			Collections.addAll(optionList, options);
		}
		return optionList;
	}

	/**
	 * 드롭다운 타입에 해당하는 옵션 목록에서 주어진 문자열과 일치하는 값을 반환합니다.<br>
	 * 일치하는 값이 없으면 빈 문자열을 반환합니다.
	 * 
	 * @param pDropDownType 드롭다운 타입
	 * @param pSelectedFilterString 찾을 필터 문자열
	 * 
	 * @return pOptionString 일치하는 옵션 문자열
	 */
	private String findMatchingOption(DropDownType pDropDownType, String pSelectedFilterString) {
		// The result is either the input text itself, when an equal entry exists in the matching
		// list, or an empty string. For example, if the initial "total volume" text is absent from
		// the genre array, the genre title is cleared. Types other than genre, volume and download
		// also give an empty string.
		String pOptionString = "";
		if (pDropDownType.equals(LIBRARY_GENRE)) {

			if (genreOptions != null && genreOptions.size() > 0) {
				for (Object obj : genreOptions) {
					String option = (String) obj;
					if (option.equals(pSelectedFilterString)) {
						pOptionString = option;
						break;
					}
				}
			} else {
				return pOptionString;
			}
		} else if (pDropDownType.equals(LIBRARY_FILTER_VOLUME) || pDropDownType.equals(LIBRARY_DOWNLOAD)) {
			if (volumeOptions != null && volumeOptions.size() > 0) {
				for (Object obj : volumeOptions) {
					String option = (String) obj;
					if (option.equals(pSelectedFilterString)) {
						pOptionString = option;
						break;
					}
				}
			} else {
				return pOptionString;
			}
		}
		return pOptionString;
	}

	private int getSpinnerVerticalOffset(DynamicWidthSpinner pSpinner) {
		try {
			// Integer arithmetic places the popup list three quarters of the way down the spinner.
			// With an existing offset of 0 and a height of 100, the result is 0 + (100 - 25) = 75.
			// Before layout the height is 0, so the existing offset is unchanged.
			int pOffset = pSpinner.getDropDownVerticalOffset() + (pSpinner.getHeight() - (pSpinner.getHeight() / 4));
			Logger.d("LibraryFilterLayout", "getSpinnerVerticalOffset() :: verticalOffset - " + pOffset);
			return pOffset;
		} catch (Exception e) {
			Logger.e("LibraryFilterLayout", "getSpinnerVerticalOffset() Occurred Exception! >> Return 0 !", e);
		}
		return 0;
	}

	/**
	 * 드롭다운 메뉴의 높이를 계산합니다.
	 * 옵션이 화면 높이를 넘고, 화면 높이가 축소되어 있으며 앱바가 펼쳐진 상태일 때만
	 * 고정된 높이를 반환하고, 그 외에는 WRAP_CONTENT를 반환합니다.
	 *
	 * @param pIsOverSizeOption 드롭다운 메뉴가 화면 높이를 넘는지 여부
	 * @param pNavigationHeight 상단 내비게이션의 높이
	 * @param pSubMenuHeight gnb submenu 탭 높이
	 * @param pLibraryFilterBarHeight 내서재의 전체권, 구매순 필터바 높이
	 * @param pDropDownMenuPadding 드롭다운 메뉴의 padding 값
	 * @return pDropDownHeight 드롭다운 메뉴의 설정할 height 값
	 */
	private int computeDropDownHeight(boolean pIsOverSizeOption, int pNavigationHeight, int pSubMenuHeight, int pLibraryFilterBarHeight, int pDropDownMenuPadding) {
		// A fixed height needs all three conditions to hold. Example: windowHeight 1000,
		// navigation 100, submenu 80, filter bar 120 and padding 20 give 1000 - 320 = 680 px. Any
		// other case returns WRAP_CONTENT.
		int pDropDownHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (pIsOverSizeOption) {
			if (IxvoTorUtil.isDisplayHeightShrunk(context)) {
				if (appBarState != null && appBarState == State.EXPANDED) {
					pDropDownHeight = windowHeight - (pNavigationHeight + pSubMenuHeight + pLibraryFilterBarHeight + pDropDownMenuPadding);
				}
			}
		}
		return pDropDownHeight;
	}
	
	/**
	 * Runs last in initViews, so filterGroupLayout is already inflated. Padding is applied before
	 * the click listeners are attached.
	 */
	private void initMenus() {
		genreMenuContainer = filterGroupLayout.findViewById(R.id.cl_genre_menu);
		filterMenuContainer = filterGroupLayout.findViewById(R.id.cl_filter_menu);
		genreMenuLayout = filterGroupLayout.findViewById(R.id.ll_genre_menu);
		filterMenuLayout = filterGroupLayout.findViewById(R.id.ll_filter_menu);
		genreTitle = filterGroupLayout.findViewById(R.id.tv_genre_menu_title);
		filterTitle = filterGroupLayout.findViewById(R.id.tv_filter_menu_title);

		setPaddingFilterMenu();
		genreMenuContainer.setOnClickListener(singleClickListener);
		filterMenuContainer.setOnClickListener(singleClickListener);

		// Both popups use the same row layout. They differ only in the data and type set in
		// showDropDownMenu.
		genreMenu = new PopupDropDownMenu(context, R.layout.view_popup_category_menu).dropDownWidth().background().outsideTouchable(false).focusable(true);
		filterMenu = new PopupDropDownMenu(context, R.layout.view_popup_category_menu).dropDownWidth().background().outsideTouchable(false).focusable(true);

		// Comes after the popups are built, because initDropDownDataList calls setSelected on both
		// genreMenu and filterMenu.
		initDropDownDataList(LIBRARY_FILTER_VOLUME);
		setFilterType(LIBRARY_FILTER_VOLUME);
	}
	
	/**
	 * 하위 뷰들을 초기화 합니다.
	 */
	private void initViews(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the XML root's layout attributes are not applied. addView
		// then attaches the root with this RelativeLayout's default parameters.
		filterGroupLayout = (RelativeLayout) inflater.inflate(R.layout.lib_filter_group_layout, null);
		bookCountView = filterGroupLayout.findViewById(R.id.txt_book_count);
		sectionUnitView = filterGroupLayout.findViewById(R.id.txt_section_unit);
		editButton = filterGroupLayout.findViewById(R.id.btn_edit_library_books);
		categorySpinner = filterGroupLayout.findViewById(R.id.sp_category_menu);
		filterTimeSpinner = filterGroupLayout.findViewById(R.id.sp_filter_time_menu);
		this.addView(filterGroupLayout);

		// The offset depends on getHeight, which is 0 before the first layout pass, so it is
		// computed in the action handed to checkViewGlobalLayout rather than here.
		IxvoTorUtil.checkViewGlobalLayout(categorySpinner, new Action() {
			@Override
			public void execute() {
				if (categorySpinner != null) {
					int offset = getSpinnerVerticalOffset(categorySpinner);
					categorySpinner.setDropDownVerticalOffset(offset);
				}
			}
		});
		IxvoTorUtil.checkViewGlobalLayout(filterTimeSpinner, new Action() {
			@Override
			public void execute() {
				if (filterTimeSpinner != null) {
					int offset = getSpinnerVerticalOffset(filterTimeSpinner);
					filterTimeSpinner.setDropDownVerticalOffset(offset);
				}
			}
		});

		// The adapters must exist before setAdapter. The sort adapter's contents depend on
		// sortType, which readStyleAttributes has already set.
		initSpinnerAdapters();

		categorySpinner.setAdapter(genreAdapter);
		filterTimeSpinner.setAdapter(sortAdapter);

		categorySpinner.setSelected(false);
		filterTimeSpinner.setSelected(false);

		// Both spinners start at row 0 before the item listener is attached below.
		categorySpinner.setSelection(0, true);
		filterTimeSpinner.setSelection(0, true);

		categorySpinner.setOnItemSelectedListener(this);
		filterTimeSpinner.setOnItemSelectedListener(this);

		editButton.setOnClickListener(this);

		hideBookCount();

		// Depends on filterGroupLayout and on the context field, both already set at this point.
		initMenus();
	}

	private void updateDropDownTitle(String textViewStr, DropDownType pDropDownType) {
		// Does nothing unless both title views were found. Both sort groups write to filterTitle,
		// and any other type is ignored.
		if (filterTitle != null && genreTitle != null) {
			if (pDropDownType.equals(LIBRARY_GENRE)) {
				genreTitle.setText(textViewStr);
			} else if (pDropDownType.equals(LIBRARY_FILTER_VOLUME) || pDropDownType.equals(LIBRARY_DOWNLOAD)) {
				filterTitle.setText(textViewStr);
			}
		}
	}

	/**
	 * 해당 레이아웃에 보여지는 필터 아답터를 구성 및 초기화 합니다.
	 */
	private void initSpinnerAdapters(){
		// One list is filled with the genre items and given to genreAdapter. It is then cleared
		// and refilled with the sort items for sortAdapter. Each SpinnerItem pairs its array index
		// with its text.
		List<SpinnerItem> pSortSpinnerList = new ArrayList<SpinnerItem>();
		
		String values[] = MBApplication.context.getApplicationContext().getResources().getStringArray(R.array.library_genre_filter_array);
		int listSize = values != null ? values.length : 0;
		for(int i=0; i < listSize; i++) {
			pSortSpinnerList.add(new SpinnerItem(i, values[i]));
		}
		
		genreAdapter = new FilterSpinnerAdapter(context, R.layout.lib_spinner_filter_layout, pSortSpinnerList);
		
		genreAdapter.setDropDownViewResource(R.layout.toolbar_menu_dropdown);
		
		pSortSpinnerList.clear();

		values = null;
		listSize = 0;
		
		// If sortType is neither known value, values stays null, listSize is 0 and sortAdapter is
		// built with no rows.
		if(sortType == LibSortFilterType.LIB_SORT_BOOK_TYPE) {
			values = MBApplication.context.getApplicationContext().getResources().getStringArray(R.array.library_detail_filter_array);
		}
		else if(sortType == LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE) {
			values = MBApplication.context.getApplicationContext().getResources().getStringArray(R.array.library_download_filter_array);
		}
		
		listSize = values != null ? values.length : 0;
		for(int i=0; i < listSize; i++) {
			pSortSpinnerList.add(new SpinnerItem(i, values[i]));
		}
		
		sortAdapter = new FilterSpinnerAdapter(
				context, R.layout.lib_spinner_filter_layout, pSortSpinnerList);
		
		sortAdapter.setDropDownViewResource(R.layout.toolbar_menu_dropdown);
		
		pSortSpinnerList.clear();
	}

	private void setShowingDropDownType(DropDownType pShowingDropDownType) {
		showingDropDownType = pShowingDropDownType;
	}

	/**
	 * 화면에서 드롭다운 메뉴를 사라지게 합니다.
	 */
	public void dismissDropDownMenu() {
		if (genreMenu != null && genreMenu.isShowing()) {
			genreMenu.dismiss();
		}
		if (filterMenu != null && filterMenu.isShowing()) {
			filterMenu.dismiss();
		}
	}
	
	/**
	 * Sends the category callback and then one sort callback, as if the user had chosen these
	 * positions. The spinners, popup selections and titles are not changed. The sort value goes to
	 * the book or download callback according to sortType, and to neither when sortType is unset.
	 */
	public void forceSelectedCallback(int p_iGenereType, int p_iSortType)
    {
        if (filterCallback == null) {
            Logger.e("LibraryFilterLayout", "forceSelectedCallback() :: mICallbackFilterType is Null!");
            return;
        }
        
		filterCallback.onCategoryType(LibCategoryFilterType.valueOf(p_iGenereType));
		if(sortType == LibSortFilterType.LIB_SORT_BOOK_TYPE) {
            filterCallback.onSortType(LibBookSortFilterType.valueOf(p_iSortType));
        }
        else if(sortType == LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE) {
            filterCallback.onSortDownloadType(LibDownloadSortFilterType.indexOf(p_iSortType));
        }
    }

	/**
	 * Returns the type most recently requested from showDropDownMenu, even after that popup was
	 * dismissed. isShowingDropDownMenu tells whether a popup is actually open.
	 */
	public DropDownType getShowingDropDownType() {
		return showingDropDownType;
	}

	/**
	 * 화면 너비가 축소된 경우 전체권 텍스트뷰(Book Count)와
	 * 단위 텍스트뷰를 숨기고, 그렇지 않으면 보여줍니다.
	 */
	public void hideBookCount() {
		if (bookCountView == null) {
			return;
		}
		try {
			// On a narrow display, both the count and its unit label are hidden.
			if (IxvoTorUtil.isDisplayWidthShrunk(context)) {
				bookCountView.setVisibility(GONE);
				sectionUnitView.setVisibility(GONE);
			} else {
				bookCountView.setVisibility(VISIBLE);
				sectionUnitView.setVisibility(VISIBLE);
			}
		} catch (Exception e) {
			Logger.e("LibraryFilterLayout", "setMarginBetweenFilters() Occurred Exception!", e);
		}
	}

	/**
	 * Dropdown 메뉴의 데이터 리스트와 타이틀을 초기 설정합니다.
	 *
	 * @param filterType 정렬 드롭다운 타입 (구매순 또는 다운로드순)
	 */
	public void initDropDownDataList(DropDownType filterType) {
		// Any type other than LIBRARY_FILTER_VOLUME, LIBRARY_GENRE included, loads the download
		// option list.
		boolean isFilterGroup = filterType.equals(LIBRARY_FILTER_VOLUME);
		genreOptions = getGenreMenuList();
		volumeOptions = isFilterGroup ? getOptionList(LIBRARY_FILTER_VOLUME) : getOptionList(LIBRARY_DOWNLOAD);

		String genreTitleStr = context.getResources().getString(R.string.drop_down_menu_init_text_total_volume);
		String filterTitleStr = isFilterGroup ? context.getResources().getString(R.string.drop_down_menu_init_text_order_purchase) : context.getResources().getString(R.string.drop_down_menu_init_text_order_download);
		// The initial titles are shown only if the same strings appear in the freshly loaded
		// lists. Otherwise the titles become empty.
		String updateGenreTitle = findMatchingOption(LIBRARY_GENRE, genreTitleStr);
		updateDropDownTitle(updateGenreTitle, LIBRARY_GENRE);
		String updateFilterTitle = findMatchingOption(isFilterGroup ? LIBRARY_FILTER_VOLUME : LIBRARY_DOWNLOAD, filterTitleStr);
		updateDropDownTitle(updateFilterTitle, isFilterGroup ? LIBRARY_FILTER_VOLUME : LIBRARY_DOWNLOAD);

		// Both popups are reset to row 0. The popups must already exist, which holds once
		// initMenus has built them.
		filterMenu.setSelected(0);
		genreMenu.setSelected(0);
	}

	public boolean isShowingDropDownMenu() {
		// Returns true if either popup is currently on screen.
		if (genreMenu != null && genreMenu.isShowing()) {
			return true;
		} else if (filterMenu != null && filterMenu.isShowing()) {
			return true;
		}
		return false;
	}
	
	/* 
	 * 화면 버튼들의 클릭 리스너 구현
	 */
	@Override
	public void onClick(View v) {
		if(v == null) {
			Logger.e("LibraryFilterLayout", "onClick() :: v is Null!");
			return;
		}
		
		if(filterCallback == null) {
			Logger.e("LibraryFilterLayout", "onClick() :: mICallbackFilterType is Null!");
			return;
		}
		
		// Only the edit button is handled; clicks from other views are ignored.
		if(v.getId() == R.id.btn_edit_library_books) {
			filterCallback.onClickEdit();
		}	
	}
	
	/* 
	 * 전체권, 구매순 필터 이벤트 처리 구현
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if(parent == null) {
			Logger.e("LibraryFilterLayout", "onItemSelected() :: parent is Null!");
			return;
		}
		
		if(filterCallback == null) {
			Logger.e("LibraryFilterLayout", "onItemSelected() :: mICallbackFilterType is Null!");
			return;
		}
		
		// A category spinner position is sent as LibCategoryFilterType.valueOf(position). A sort
		// spinner position is sent to the book or download callback according to sortType.
		if(parent.getId() == R.id.sp_category_menu) {
			filterCallback.onCategoryType(LibCategoryFilterType.valueOf(position));
		}
		else if(parent.getId() == R.id.sp_filter_time_menu) {
			if(sortType == LibSortFilterType.LIB_SORT_BOOK_TYPE) {
				filterCallback.onSortType(LibBookSortFilterType.valueOf(position));
			}
			else if(sortType == LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE) {
				filterCallback.onSortDownloadType(LibDownloadSortFilterType.indexOf(position));
			}
		}
	}

	/**
	 * Losing a spinner selection sends no callback.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Read only by computeDropDownHeight, when the next popup opens.
	 */
	public void setAppbarLayoutState(State appbarState) {
		this.appBarState = appbarState;
	}

	/**
	 * Updates titles and popup selections from indexes without firing any callback. genreOption
	 * must be valid for genreOptions and filterOption for the newly loaded list, or get throws
	 * IndexOutOfBoundsException. Example: (false, 0, 1) loads the download list, shows the first
	 * genre and the second download option, and selects rows 0 and 1.
	 */
	public void setCategoryAndSortDropDown(boolean isFilterGroup, int genreOption, int filterOption) {
		volumeOptions = isFilterGroup ? getOptionList(LIBRARY_FILTER_VOLUME) : getOptionList(LIBRARY_DOWNLOAD);
		String updateGenreTitle = (String) genreOptions.get(genreOption);
		String updateFilterTitle = (String) volumeOptions.get(filterOption);
		updateDropDownTitle(updateGenreTitle, LIBRARY_GENRE);
		updateDropDownTitle(updateFilterTitle, isFilterGroup ? LIBRARY_FILTER_VOLUME : LIBRARY_DOWNLOAD);
		filterMenu.setSelected(filterOption);
		genreMenu.setSelected(genreOption);
	}

	/**
	 * ICallbackFilterType을 해제합니다.
	 */
	public void removeICallbackFilterType(){
		// After this, clicks and selections are only logged.
		this.filterCallback = null;
	}

	public void setEditFilterEnabled(boolean enabled) {
		if (editButton != null) {
			if (enabled) {
				// The button is text-coloured mono_01 when enabled and grey_08 when disabled,
				// alongside setEnabled.
				editButton.setTextColor(context.getResources().getColor(R.color.mono_01));
			} else {
				editButton.setTextColor(context.getResources().getColor(R.color.grey_08));
			}
			editButton.setEnabled(enabled);
		}
	}

	public void setFilterMenuEnabled(boolean enabled) {
		if (filterMenuContainer != null && filterTitle != null) {
			if (enabled) {
				filterMenuContainer.setOnClickListener(singleClickListener);
				filterTitle.setTextColor(ContextCompat.getColor(context, R.color.grey_05));
			} else {
				// Disabling detaches the click listener so the sort popup cannot be opened, and
				// greys the title.
				filterMenuContainer.setOnClickListener(null);
				filterTitle.setTextColor(ContextCompat.getColor(context, R.color.grey_08));
			}
		}
	}

	public void setGenreFilterEnabled(boolean enabled) {
		if (genreMenuContainer != null && genreTitle != null) {
			// Same rule as setFilterMenuEnabled, applied to the genre container and title.
			genreMenuContainer.setOnClickListener(enabled ? singleClickListener : null);
			genreTitle.setTextColor(ContextCompat.getColor(context, enabled ? R.color.grey_05 : R.color.grey_08));
		}
	}

	public void setFilterSpinnerPosition(int pCategoryPosition, int pSortPosition){
		int maxCategoryPosition = categorySpinner != null?categorySpinner.getCount():0;
		// Each position must lie within 0 and the spinner's item count, minus one. Out-of-range
		// values are ignored without a log.
		if(pCategoryPosition < maxCategoryPosition && pCategoryPosition >= 0 && categorySpinner != null) {
			categorySpinner.setSelection(pCategoryPosition);
		}

		int maxFilterPosition = filterTimeSpinner != null?filterTimeSpinner.getCount():0;
		if(pSortPosition < maxFilterPosition  && pSortPosition >= 0 && filterTimeSpinner != null){
			filterTimeSpinner.setSelection(pSortPosition);
			// Also moves the popup title and selection to the same row, so both controls stay in
			// step.
			setSortTypePosition(pSortPosition);
		}
	}

	/**
	 * 전체권, 정렬 필터뷰의 표시를 설정합니다.
	 */
	public void setFilterSpinnerVisible(boolean isCategorySpinnerVisible,boolean isSortSpinnerVisible) {
		if(categorySpinner != null){
			categorySpinner.setVisibility(isCategorySpinnerVisible? VISIBLE: GONE);
		}

		if(filterTimeSpinner != null){
			filterTimeSpinner.setVisibility(isSortSpinnerVisible? VISIBLE: GONE);
		}
	}
	
	/**
	 * 전체권, 구매순 필터 콜백을 설정합니다.
	 * 
	 * @param p_iCallback 필터 이벤트를 전달받을 콜백
	 */
	public void setICallbackFilterType(ICallbackFilterType p_iCallback)
	{
		filterCallback = p_iCallback;
	}

	public void setFilterType(DropDownType filterType) {
		// Read when the filter container is tapped, to choose which sort popup opens.
		this.filterType = filterType;
	}


	public void setPaddingFilterMenu() {
		if (genreMenuContainer == null || filterMenuContainer == null) {
			return;
		}
		// On a narrow display each container gets half the right padding. For example, a 24 px
		// margin becomes 12 px.
		int betweenPadding = context.getResources().getDimensionPixelSize(R.dimen.dropdown_options_filter_between_genre_menu_margin);

		if (IxvoTorUtil.isDisplayWidthShrunk(context)) {
			genreMenuContainer.setPadding(0, 0, betweenPadding / 2, 0);
			filterMenuContainer.setPadding(0, 0, betweenPadding / 2, 0);
		} else {
			genreMenuContainer.setPadding(0, 0, betweenPadding, 0);
			filterMenuContainer.setPadding(0, 0, betweenPadding, 0);
		}
	}

	/**
	 * 정렬 타입에 맞는 목록으로 정렬 아답터의 데이터를 설정합니다.
	 *
	 * @param pSortType 필터 정렬뷰 상태 (일반서재/구매순, 다운로드순)
	 */
	public void setSortType(LibSortFilterType pSortType)
	{
		// A null type is logged and leaves the adapter and sortType unchanged.
		if(pSortType == null) {
			Logger.e("LibraryFilterLayout", "setSortType() :: pLibSortFilterType is Null!");
			return;
		}

		List<SpinnerItem> pSortSpinnerList = new ArrayList<SpinnerItem>();

		String values[] = null;
		
		if(pSortType == LibSortFilterType.LIB_SORT_BOOK_TYPE) {
			values = MBApplication.context.getApplicationContext().getResources().getStringArray(R.array.library_detail_filter_array);
		}
		else if(pSortType == LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE) {
			values = MBApplication.context.getApplicationContext().getResources().getStringArray(R.array.library_download_filter_array);
		}
		
		if(sortAdapter != null) {
			for(int i=0; i<values.length; i++)
			{
				pSortSpinnerList.add(new SpinnerItem(i, values[i]));
			}
			
			// The spinner rows are replaced first, and sortType follows only when sortAdapter
			// exists. Sort positions reported afterwards therefore map to the new list.
			sortAdapter.setDataList(pSortSpinnerList);
			if(pSortType == LibSortFilterType.LIB_SORT_BOOK_TYPE) {
				sortType = LibSortFilterType.LIB_SORT_BOOK_TYPE;
			}
			else if(pSortType == LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE) {
				sortType = LibSortFilterType.LIB_SORT_DOWNLOAD_TYPE;
			}
		}
	}

	public void setSortTypePosition(int pSortPosition)
	{
		// pSortPosition indexes volumeOptions directly. The lookup through findMatchingOption
		// searches that same list, so it returns the same text.
		if (filterMenu != null && !volumeOptions.isEmpty()) {
			String updateFilterTitle = (String) volumeOptions.get(pSortPosition);
			updateDropDownTitle(findMatchingOption(LIBRARY_FILTER_VOLUME, updateFilterTitle), LIBRARY_FILTER_VOLUME);
			// Marks the popup row only; no callback is sent.
			filterMenu.setSelected(pSortPosition);
		}
	}

	/**
	 * 편집 버튼의 레이아웃 visibility를
	 * 설정합니다.
	 * 
	 * @param p_visibilityBtnEdit
	 */
	public void setVisibilityBtnEdit(boolean p_visibilityBtnEdit) {
		if (editButton == null) {
			return;
		}
		
		editButton.setVisibility(p_visibilityBtnEdit? VISIBLE: GONE);
	}
	
	/**
	 * 카테고리 서재 필터의 레이아웃 visibility를
	 * 설정합니다.
	 *
	 * @param p_visibilityBtnEdit
	 */
	public void setVisibilityCategorySpinner(boolean p_visibilityBtnEdit)
	{
		if (categorySpinner == null) {
			return;
		}

		// The spinner and the genre popup container are shown or hidden together.
		categorySpinner.setVisibility(p_visibilityBtnEdit? VISIBLE: GONE);

		if (genreMenuContainer == null){
			return;
		}
		genreMenuContainer.setVisibility(p_visibilityBtnEdit? VISIBLE: GONE);
	}

	/**
	 * 내서재 정렬 스피너 레이아웃의 visibility를 설정합니다.
	 *
	 * @param p_visibilityBtnEdit
	 */
	public void setVisibilitySortSpinner(boolean p_visibilityBtnEdit)
	{
		if (filterTimeSpinner == null) {
			return;
		}

		// Only the spinner is affected; the sort popup container keeps its visibility.
		filterTimeSpinner.setVisibility(p_visibilityBtnEdit? VISIBLE: GONE);
	}

	/**
	 * 전체 권 텍스트뷰의 레이아웃 visibility를
	 * 설정합니다.
	 * 
	 * @param p_visibilityTextView
	 */
	public void setVisibilityTextView(boolean p_visibilityTextView) {
		if (bookCountView == null) {
			return;
		}
		
		// Only the count view changes; sectionUnitView keeps its visibility.
		bookCountView.setVisibility(p_visibilityTextView? VISIBLE: GONE);
	}

	public void setWindowHeight(int windowHeight) {
		// Used in showDropDownMenu's oversize test and as the base of the fixed height in
		// computeDropDownHeight.
		this.windowHeight = windowHeight;
	}

	/**
	 * 해당 필터 타입에 따라 구분지어진
	 * 드롭다운 메뉴를 보여줍니다.
	 * 드롭다운 필터 타입에 따라 offset 값이 다르게 설정됩니다
	 *
	 * @param pFilterType				필터 드롭다운 타입
	 */
	public void showDropDownMenu(DropDownType pFilterType) {

		// Dimensions are re-read on every call, so resource changes such as a new configuration
		// take effect on the next open.
		int subMenuHeight = context.getResources().getDimensionPixelSize(R.dimen.gnb_submenu_tab_height);
		int navigationHeight = context.getResources().getDimensionPixelSize(R.dimen.navigation_height);
		int libraryFilterBarHeight =context.getResources().getDimensionPixelSize(R.dimen.lib_filter_group_layout_height);
		int dropDownMenuTextSize = context.getResources().getDimensionPixelSize(R.dimen.dropdown_options_text_height);
		int dropDownMenuPadding = context.getResources().getDimensionPixelSize(R.dimen.dropdown_menu_padding);
		int dropDownMenuYOffset = context.getResources().getDimensionPixelSize(R.dimen.dropdown_menu_y_offset);
		int dropDownMenuDropShadowPadding = context.getResources().getDimensionPixelSize(R.dimen.dropdown_menu_shadow_padding);

		// Recorded before the null checks below, so the type is stored even if no popup appears.
		setShowingDropDownType(pFilterType);

		int offset = 0;
		switch (pFilterType) {
			case LIBRARY_GENRE:
				if (genreMenu != null) {
					// The popup rows come from a fresh read of the genre array, while the height
					// estimate below counts genreOptions.
					genreMenu.setDataList(getGenreMenuList());
					genreMenu.setItemClickListener(dropDownItemClickListener);
					genreMenu.setDropDownMenuType(LIBRARY_GENRE);
					genreMenu.setDropDownType();
					genreMenu.setAdapter();
				}
				if (genreMenu == null || genreMenuLayout == null) {
					break;
				}
				// Centres the popup under the genre layout. A 300 px popup over a 200 px layout
				// gives -(100)/2 = -50, and the shadow padding is then added.
				offset = -(genreMenu.getWidth() - genreMenuLayout.getWidth()) / 2;
				int dropDownMenuHeight = 0;
				if (genreOptions != null && genreOptions.size() > 0) {
					// Each row is counted as text height plus padding above and below. With 5
					// options, 40 px text and 10 px padding this gives 300. Adding navigation 100,
					// submenu 80 and filter bar 120 gives 600, so a 500 px window marks the popup
					// as oversized.
					dropDownMenuHeight = genreOptions.size() * (dropDownMenuTextSize + (dropDownMenuPadding * 2));
				}
				int allDropDownMenuHeight = navigationHeight + subMenuHeight + libraryFilterBarHeight + dropDownMenuHeight;
				boolean isOverDropDownHeight = windowHeight < allDropDownMenuHeight;
				int dropDownHeight = computeDropDownHeight(isOverDropDownHeight, navigationHeight, subMenuHeight, libraryFilterBarHeight, dropDownMenuPadding);
				genreMenu.dropDownHeight(dropDownHeight);
				// The Y offset is negated, which moves the popup up by that amount relative to its
				// anchor.
				genreMenu.show(genreMenuLayout, offset + dropDownMenuDropShadowPadding,-dropDownMenuYOffset);
				break;
			case LIBRARY_FILTER_VOLUME:
			case LIBRARY_DOWNLOAD:
				boolean isFilterGroup = pFilterType.equals(LIBRARY_FILTER_VOLUME);
				if (filterMenu != null) {
					// Shows volumeOptions as it stands, which is whichever list
					// initDropDownDataList or setCategoryAndSortDropDown last loaded, whatever
					// pFilterType is.
					filterMenu.setDataList(volumeOptions);
					filterMenu.setItemClickListener(dropDownItemClickListener);
					filterMenu.setDropDownMenuType(isFilterGroup ? LIBRARY_FILTER_VOLUME : LIBRARY_DOWNLOAD);
					filterMenu.setDropDownType();
					filterMenu.setAdapter();
				}
				if (filterMenu == null || filterMenuLayout == null) {
					break;
				}
				offset = -(filterMenu.getWidth() - filterMenuLayout.getWidth()) / 2;
				// Reuses the locals declared in the genre case, since both cases share one switch
				// scope.
				dropDownMenuHeight = 0;
				if (volumeOptions != null && volumeOptions.size() > 0) {
					dropDownMenuHeight = volumeOptions.size() * (dropDownMenuTextSize + (dropDownMenuPadding * 2));
				}
				allDropDownMenuHeight = navigationHeight + subMenuHeight + libraryFilterBarHeight + dropDownMenuHeight;
				isOverDropDownHeight = windowHeight < allDropDownMenuHeight;
				dropDownHeight = computeDropDownHeight(isOverDropDownHeight, navigationHeight, subMenuHeight, libraryFilterBarHeight, dropDownMenuPadding);
				filterMenu.dropDownHeight(dropDownHeight);
				// Same placement rule as the genre popup: centred under filterMenuLayout, shifted
				// by the shadow padding and raised by the Y offset.
				filterMenu.show(filterMenuLayout, offset + dropDownMenuDropShadowPadding, -dropDownMenuYOffset);
				break;
		}
	}
	
	/**
	 * 전체 권 텍스트뷰에 텍스트 문자열을 설정합니다.
	 * 
	 * @param p_strTextView
	 */
	public void writeBookCount(String p_strTextView) {
		if (bookCountView == null) {
			return;
		}
		
		// Sets the text only. Visibility is still controlled by hideBookCount and
		// setVisibilityTextView.
		bookCountView.setText(p_strTextView);
	}
}
