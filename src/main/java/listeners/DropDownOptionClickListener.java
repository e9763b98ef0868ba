package listeners;

import com.ixvotor.core.ui.PopupDropDownMenu;

/**
 * A click on an option of a {@link PopupDropDownMenu}.
 */
public interface DropDownOptionClickListener {
    void onClickOption(PopupDropDownMenu.DropDownType type, String menuName, int position);
}
