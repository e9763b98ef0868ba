package protocol;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import data.KeywordRecord;

/**
 * "searchCount": the search page searched a keyword; it goes to the front of the recent keywords.
 */
public class SearchCountProtocol extends BaseProtocol {

    public SearchCountProtocol(Context context, Map<String, String> params) {
        super(context, params, false);
    }

    @Override
    protected void run() {
        String keyword = param("keyword").trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        KeywordRecord record = new KeywordRecord();
        record.title = keyword;
        if (KeywordRecord.isExists(keyword)) {
            record.update();
        } else {
            record.save();
        }
    }
}
