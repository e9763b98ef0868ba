package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvotor.ixvotor.R;

import org.geometerplus.fbreader.book.Bookmark;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The novel viewer's bookmark list: each bookmark's first words and date, with a check box in
 * edit mode (the bookmark's checked flag).
 */
public class BookmarkAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Bookmark> bookmarks;
    private boolean editMode;

    public BookmarkAdapter(Activity activity, List<Bookmark> bookmarks) {
        this.activity = activity;
        this.bookmarks = bookmarks;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public int getCount() {
        return bookmarks.size();
    }

    @Override
    public Bookmark getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.lit_bookmark, parent, false);
            convertView.findViewById(R.id.iv_thumb).setVisibility(View.GONE);
        }
        Bookmark bookmark = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(bookmark.getText());
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(
                new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.KOREA).format(bookmark.getCreationDate()));
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(bookmark.isChecked());
        convertView.findViewById(R.id.iv_arrow).setVisibility(editMode ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
