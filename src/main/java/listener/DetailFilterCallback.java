package listener;

import com.ixvotor.core.fragment.mylibrary.LibraryDetailFilterLayout;

/**
 * The volume list's header: "downloaded only" toggled, newest/first order chosen.
 */
public interface DetailFilterCallback {

    void notifyCheckBoxStateChanged(boolean isChecked);

    void notifySelectedRadioButton(LibraryDetailFilterLayout.RadioButtonType selectedType);
}
