package com.eltetec.offerwall.ui.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.eltetec.offerwall.OfferwallStandIn;
import com.eltetec.offerwall.R;
import com.eltetec.offerwall.core.ContactArgs;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Map;

import static api.StandInServer.waitFor;
import static com.eltetec.offerwall.OfferwallStandIn.showingDialog;
import static com.eltetec.offerwall.OfferwallStandIn.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EltetecContactActivityTest {

    @Rule
    public OfferwallStandIn standIn = new OfferwallStandIn();

    /** Gallery images: their type from the name, their size from the "size" parameter. */
    public static class Gallery extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/gif";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), Long.parseLong(uri.getQueryParameter("size"))});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private EltetecContactActivity open() throws InterruptedException {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EltetecContactActivity.class)
                .putExtra(ContactArgs.EXTRA_KEY, new ContactArgs(OfferwallStandIn.PUB_KEY, OfferwallStandIn.USER_KEY));
        EltetecContactActivity activity = standIn.start(EltetecContactActivity.class, intent).get();
        waitFor(() -> activity.findViewById(R.id.eltetec_contact_reg) != null);
        return activity;
    }

    private static void pick(Activity activity, String uri) {
        activity.findViewById(R.id.eltetec_layout_contact_image).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    /** Runs the action and waits for the toast it shows: its text. */
    private static String toastOf(Runnable action) throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String sendAndToast(Activity activity) throws InterruptedException {
        return toastOf(() -> activity.findViewById(R.id.eltetec_contact_reg).performClick());
    }

    @Test
    public void contactFormValidatesAndSends() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "offerwall.test.gallery");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
                Uri.parse("content://offerwall.test.gallery/shot.png?size=2048"), new ByteArrayInputStream(new byte[2048]));
        EltetecContactActivity activity = open();

        assertEquals("문의 유형을 선택해 주세요.", sendAndToast(activity));
        activity.findViewById(R.id.eltetec_layout_contact_type).performClick();
        Dialog types = showingDialog();
        waitForText(types.getWindow().getDecorView(), "오류 신고").performClick();
        assertEquals("이름을 입력해 주세요.", sendAndToast(activity));
        ((EditText) activity.findViewById(R.id.eltetec_edit_contact_name)).setText("홍길동");
        ((EditText) activity.findViewById(R.id.eltetec_edit_contact_phone)).setText("010-1234-5678");
        ((EditText) activity.findViewById(R.id.eltetec_edit_contact_email)).setText("user@example.com");
        assertEquals("문의 내용을 입력해 주세요.", sendAndToast(activity));
        ((EditText) activity.findViewById(R.id.eltetec_edit_contact_content)).setText("적립이 되지 않았습니다.");
        assertEquals("개인정보 수집 및 이용에 동의해 주세요.", sendAndToast(activity));
        activity.<android.widget.CheckBox>findViewById(R.id.eltetec_check_contact_term).setChecked(true);

        assertEquals("png, jpg 이미지만 첨부할 수 있습니다.", toastOf(() -> pick(activity, "content://offerwall.test.gallery/anim.gif?size=100")));
        assertEquals("5MB 이하의 이미지만 첨부할 수 있습니다.", toastOf(() -> pick(activity, "content://offerwall.test.gallery/big.png?size=6000000")));
        pick(activity, "content://offerwall.test.gallery/shot.png?size=2048");
        assertNotNull(waitForText(activity.getWindow().getDecorView(), "shot.png"));

        activity.findViewById(R.id.eltetec_contact_reg).performClick();
        waitFor(activity::isFinishing);
        assertEquals(1, standIn.user().inquiries.size());
        Map<String, String> inquiry = standIn.user().inquiries.get(0);
        assertEquals("오류 신고", inquiry.get("cs_type"));
        assertEquals("홍길동", inquiry.get("name"));
        assertEquals(2048, (int) standIn.user().inquiryImageSizes.get(0));
        assertEquals("문의가 등록되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyListsRowsOrEmptyText() throws Exception {
        standIn.user().history.add(new JSONObject().put("app_nm", "매일 걷기").put("suc_date", "2024-05-01").put("coin", "800P"));
        EltetecContactActivity activity = open();
        activity.<ViewPager2>findViewById(R.id.eltetec_pager).setCurrentItem(1);
        View root = activity.getWindow().getDecorView();
        assertNotNull(waitForText(root, "매일 걷기"));
        assertNotNull(waitForText(root, "800P"));

        Intent intent = new Intent(activity, EltetecContactActivity.class)
                .putExtra(ContactArgs.EXTRA_KEY, new ContactArgs(OfferwallStandIn.PUB_KEY, "user-without-history"));
        EltetecContactActivity empty = standIn.start(EltetecContactActivity.class, intent).get();
        empty.<ViewPager2>findViewById(R.id.eltetec_pager).setCurrentItem(1);
        View emptyText = waitForText(empty.getWindow().getDecorView(), "참여 내역이 없습니다.");
        waitFor(() -> emptyText.isShown());
        assertTrue(emptyText.isShown());
    }
}
