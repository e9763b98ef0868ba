/*
 * Shows a contact form that sends an inquiry through ContactPresenter, optionally with one picked
 * image. The presenter is created when the views are bound, and initEvent wires its four
 * observable streams. The status is reloaded on every onResume, and the presenter is cleared and
 * dropped in onDestroyView, so each presenter call is null-checked. A picked image must pass a
 * file-type check and a size check, then it is copied to an app-private file whose path is sent
 * with the form. ImagePickerClickListener reaches the fragment's private state through the static
 * accessors.
 */
package com.eltetec.offerwall.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.eltetec.offerwall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ContactFragment extends Fragment {
    private final static String TAG = "ContactFragment";
    private Context context;
    /**
     * Set only in onAttach when the activity implements DialogHost. Otherwise it stays null, and
     * closing, the loading dialog and the host call after the unavailable dialog all do nothing.
     */
    private DialogHost host;

    /**
     * Id of the ad picked in the ad dialog. It is reset to an empty string on each ad pick, so it
     * stays empty unless the last pick had both a name and an id.
     */
    private String adId;
    /**
     * Absolute path of the copied image. It is null when nothing is chosen, when the copy failed,
     * or after the user cleared it. ImagePickerClickListener uses empty versus non-empty to choose
     * between opening the picker and showing the delete prompt.
     */
    private String imagePath;
    private ContactArgs args;
    /**
     * Last status pushed by the presenter. It is null until the first emission, and the ad-row
     * click checks for that.
     */
    private ContactStatus contactStatus;
    private ContactPresenter presenter;
    /**
     * Built by validateForm only after every check passes, then read by clickContact.
     */
    private ContactRequest contactRequest;

    private AppCompatTextView titleText, warningText, versionText;
    private AppCompatTextView check1Text, check2Text, check3Text;
    private FrameLayout contactTypeLayout, contactAdLayout, contactImageLayout, privacyLayout, serviceLayout;
    private AppCompatTextView contactTypeText, contactAdText, contactImageText;
    private AppCompatEditText nameEdit, phoneEdit, emailEdit, contentEdit;
    private RelativeLayout termLayout;
    private AppCompatCheckBox termCheckBox;
    private AppCompatTextView agreeText, regText;
    private CardView agreeLinkCard, cancelCard, regCard;

    /**
     * Shared by both selection dialogs. Each callback writes its text view and turns it black.
     */
    private final ContactSelectionListener pickerCallback = new ContactSelectionListener() {
        @Override
        public void onTypeSelected(String selected) {
            // An empty selection leaves the previous type text and its color unchanged.
            if (!TextUtils.isEmpty(selected)) {
                contactTypeText.setText(selected);
                applyBlackText(contactTypeText);
            }
        }

        @Override
        public void onAdSelected(ContactAd selected) {
            // Cleared first, so an incomplete ad entry drops the earlier id while the shown name
            // stays. For example, picking an ad with an empty id after a valid pick leaves the old
            // name on screen but adId empty.
            adId = "";
            if (selected != null && !TextUtils.isEmpty(selected.getName()) &&
                    !TextUtils.isEmpty(selected.getId())) {
                contactAdText.setText(selected.getName());
                applyBlackText(contactAdText);
                adId = selected.getId();
            }
        }
    };

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * fragment is created. Picker results go to handlePickResult.
     */
    private final ActivityResultLauncher<Intent> imagePickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::handlePickResult);

    /**
     * These static accessors let ImagePickerClickListener read and change the private state of a
     * given fragment instance.
     */
    public static Context getContext(ContactFragment fragment) {
        return fragment.context;
    }

    public static String getImagePath(ContactFragment fragment) {
        return fragment.imagePath;
    }

    /**
     * Returns the value it was given, so a caller can use it inline.
     */
    public static String setImagePath(ContactFragment fragment, String imagePath) {
        fragment.imagePath = imagePath;
        return imagePath;
    }

    public static ActivityResultLauncher<Intent> getImageLauncher(ContactFragment fragment) {
        return fragment.imagePickerLauncher;
    }

    public static AppCompatTextView getContactImageText(ContactFragment fragment) {
        return fragment.contactImageText;
    }

    public static void applyGrayText(ContactFragment fragment, AppCompatTextView view) {
        fragment.applyGrayText(view);
    }

    /**
     * The arguments go into the fragment's Bundle so they survive recreation. onCreate reads them
     * back under the same key.
     */
    public static ContactFragment newInstance(ContactArgs args) {
        ContactFragment fragment = new ContactFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ContactArgs.KEY, args);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // Hosts that do not implement DialogHost are accepted, but then host stays null.
        if (this.context instanceof DialogHost) {
            this.host = (DialogHost) this.context;
        }
    }

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfferwallLogger.log(TAG, "[OFFERWALL] onCreate");
        // Without arguments, args stays null and later calls receive null.
        if (getArguments() != null) {
            args = (ContactArgs) getArguments().getSerializable(ContactArgs.KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable android.os.Bundle savedInstanceState) {
        OfferwallLogger.log(TAG, "[OFFERWALL] onCreateView");
        // A saved state replaces the args read in onCreate. onSaveInstanceState writes them under
        // the same key.
        if (savedInstanceState != null) {
            args = (ContactArgs) savedInstanceState.getSerializable(ContactArgs.KEY);
        }
        return inflater.inflate(R.layout.eltetec_fragment_contact, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        OfferwallLogger.log(TAG, "[OFFERWALL] onResume");
        // Runs on every resume, not once. Returning to the fragment reloads the status and can
        // show the unavailable dialog again.
        loadData();
    }

    @Override
    public void onSaveInstanceState(@NonNull android.os.Bundle outState) {
        if (args != null) {
            outState.putSerializable(ContactArgs.KEY, args);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the creation in bindViews, so a recreated view gets a fresh presenter rather
        // than one that was already cleared.
        super.onDestroyView();
        if (presenter != null) {
            presenter.onCleared();
            presenter = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable android.os.Bundle savedInstanceState) {
        OfferwallLogger.log(TAG, "[OFFERWALL] onViewCreated");
        // bindViews must run first, because the following steps touch the views and initEvent
        // needs the presenter it creates.
        bindViews(view);
        setTitleText();
        setClickListener();
        initEvent();
    }

    private void setTitleText() {
        String contentText = getString(R.string.eltetec_offerwall_contact_content1);
        String warningText1 = getString(R.string.eltetec_offerwall_contact_warning);
        titleText.setText(Html.fromHtml(contentText, Html.FROM_HTML_MODE_LEGACY));
        warningText.setText(Html.fromHtml(warningText1, Html.FROM_HTML_MODE_LEGACY));
        setTermText();
        setVersionText();
        applyThemeColors();
    }

    private void applyThemeColors() {
        // The check-mark tint, the themed card color and the brand-dependent button colors apply
        // only for a non-zero offer level. At level zero the layout's own colors stay.
        if(OfferwallUtils.getOfferLevel(args) != 0) {
            int blackColor = ContextCompat.getColor(context, R.color.eltetec_black);
            setTint(check1Text, blackColor);
            setTint(check2Text, blackColor);
            setTint(check3Text, blackColor);
            // The card color is the theme color from args, passed through the night-mode
            // adjustment.
            regCard.setCardBackgroundColor(OfferwallUtils.applyNightMode(args.getThemeColor()));
            if(BrandChecker.useDarkButtonText(context)){
                regText.setTextColor(ContextCompat.getColor(context, R.color.eltetec_offerwall_kb_black_color));
            }
            if (BrandChecker.useBlackAgreeButton(context)) {
                agreeLinkCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.eltetec_black));
                agreeText.setTextColor(ContextCompat.getColor(context,R.color.eltetec_white));
            }
        }
    }

    private void initEvent() {
        // Observers are bound to the view lifecycle, so they stop with onDestroyView, matching the
        // presenter's lifetime.
        presenter.getLoadingState().observe(getViewLifecycleOwner(), this::applyStatus);
        presenter.getContactStatus().observe(getViewLifecycleOwner(), this::handleContactState);
        presenter.getSubmitResult().observe(getViewLifecycleOwner(), this::showSubmitSuccess);
        presenter.getError().observe(getViewLifecycleOwner(), this::showErrorAndClose);
    }

    private void loadData() {
        if (presenter != null) {
            presenter.loadContactStatus(context, args);
        }
    }

    private void clickContact() {
        if (presenter != null) {
            // imagePath is null when no image is attached. The request is the one stored by the
            // last successful validateForm.
            presenter.sendContact(context, args, contactRequest, imagePath);
        }
    }

    private void contactDialog() {
        // Confirming the dialog runs onCloseConfirmed, which asks the host to show rather than
        // close.
        DialogFactory.createMessageDialog(context,
                getString(R.string.eltetec_offerwall_contact_withdraw_result),
                (dialog1, which) -> onCloseConfirmed(dialog1, which)).show();
    }

    private void setVersionText() {
        versionText.setText(getString(R.string.eltetec_powered_by, "2.1.6"));
    }

    private void setTermText(){
        if(BrandChecker.isTermVisible(context)){
            termLayout.setVisibility(View.VISIBLE);
        }else{
            termLayout.setVisibility(View.GONE);
        }
    }

    private void setContactAdText(){
        // Called only with a non-null status. The agree card is shown with the status's button
        // text only when the status enables it.
        if(contactStatus.isAgreeLinkVisible()) {
            agreeLinkCard.setVisibility(View.VISIBLE);
            agreeText.setText(contactStatus.getAgreeButtonText());
        }else{
            agreeLinkCard.setVisibility(View.GONE);
        }
    }

    private void setClickListener() {
        contactTypeLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The type dialog gets a null list, while the ad dialog below passes the status's
                // ad list.
                DialogFactory.createSelectionDialog(context, null, pickerCallback).show();
            }
        });

        contactAdLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Before the first status arrives, or when the status has no ad list, a toast is
                // shown instead of the dialog.
                if(contactStatus == null || contactStatus.getAdList() == null) {
                    ToastUtils.fromResource(context, R.string.eltetec_not_found_contact_ad).show();
                    return;
                }
                DialogFactory.createSelectionDialog(context, contactStatus.getAdList(), pickerCallback).show();
            }
        });

        contactImageLayout.setOnClickListener(new ImagePickerClickListener(this));

        agreeLinkCard.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                OfferwallUtils.openExternalUrl(context, contactStatus.getAgreeLink());
            }
        });

        cancelCard.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                closeActivity();
            }
        });

        regCard.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Only a form that passes validation reaches the presenter. validateForm shows its
                // own toast on failure.
                boolean check = validateForm();
                if(check){
                    clickContact();
                }
            }
        });

        privacyLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                OfferwallUtils.openExternalUrl(context, "https://offers.example/etc/spc/privacy.html");
            }
        });

        serviceLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                OfferwallUtils.openExternalUrl(context, "https://offers.example/etc/spc/agree.html");
            }
        });
    }

    private void closeActivity(){
        if (host != null) {
            host.close();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast, so the user sees
     * only the first problem. An ad is required only when the type text equals the
     * eltetec_offerwall_contact_type2 string and the ad text still equals the
     * eltetec_offerwall_contact_ad string. A text field fails only when it has no characters;
     * spaces pass. On success the values are captured untrimmed into contactRequest.
     */
    private boolean validateForm() {
        String type = contactTypeText.getText().toString();
        String adName = contactAdText.getText().toString();
        if(TextUtils.equals(type, getString(R.string.eltetec_offerwall_contact_type1))){
            ToastUtils.fromResource(context, R.string.eltetec_please_select_type).show();
            return false;
        }
        if(TextUtils.equals(adName, getString(R.string.eltetec_offerwall_contact_ad)) &&
                TextUtils.equals(type, getString(R.string.eltetec_offerwall_contact_type2))){
            ToastUtils.fromResource(context, R.string.eltetec_please_select_ad).show();
            return false;
        }
        if(nameEdit.getText() == null || TextUtils.isEmpty(nameEdit.getText().toString())){
            ToastUtils.fromResource(context, R.string.eltetec_please_insert_name).show();
            return false;
        }
        if(phoneEdit.getText() == null || TextUtils.isEmpty(phoneEdit.getText().toString())){
            ToastUtils.fromResource(context, R.string.eltetec_please_insert_phone).show();
            return false;
        }
        if(emailEdit.getText() == null || TextUtils.isEmpty(emailEdit.getText().toString())){
            ToastUtils.fromResource(context, R.string.eltetec_please_insert_email).show();
            return false;
        }
        if(contentEdit.getText() == null || TextUtils.isEmpty(contentEdit.getText().toString())){
            ToastUtils.fromResource(context, R.string.eltetec_please_insert_question).show();
            return false;
        }
        if(!termCheckBox.isChecked()){
            ToastUtils.fromResource(context, R.string.eltetec_please_agree_term).show();
            return false;
        }
        // adId is still null here if no ad was ever picked, because it is assigned only in
        // onAdSelected.
        contactRequest = new ContactRequest(
                contactTypeText.getText().toString(), adId, nameEdit.getText().toString(),
                phoneEdit.getText().toString(), emailEdit.getText().toString(),
                contentEdit.getText().toString());
        return true;
    }

    private void applyBlackText(AppCompatTextView view) {
        view.setTextColor(ContextCompat.getColor(context, R.color.eltetec_black));
    }

    private void applyGrayText(AppCompatTextView view) {
        view.setTextColor(ContextCompat.getColor(context, R.color.eltetec_offerwall_gray_04));
    }

    private void setTint(AppCompatTextView textView, int color) {
        // ColorStateList.valueOf applies one color to every state. If tinting throws, the stack
        // trace is printed and the view keeps its previous tint.
        try{
            ColorStateList colorStateList = ColorStateList.valueOf(color);
            textView.setCompoundDrawableTintList(colorStateList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Streams the picked content into one fixed file in the app data directory, 1024 bytes at a
     * time, so each new pick overwrites the previous copy. Returns null when there is no resolver,
     * the stream cannot be opened, or an IOException occurs. Otherwise it returns the file's
     * absolute path.
     */
    public String copyUriToTempFile(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null) {
            return null;
        }

        String tempFileName = context.getApplicationInfo().dataDir + File.separator + "temp_file";

        File file = new File(tempFileName);

        try (InputStream inputStream = contentResolver.openInputStream(uri)) {
            if (inputStream == null) {
                return null;
            }

            try (OutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }

        } catch (IOException e) {
            return null;
        }

        return file.getAbsolutePath();
    }

    /**
     * Reads the DISPLAY_NAME column from the first row of a query on the URI. Returns an empty
     * string when there is no resolver or no row, and closes the cursor on both paths.
     */
    public static String getDisplayName(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                String displayName = cursor.getString(idx);
                cursor.close();
                return displayName;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Uses the same query pattern for the SIZE column. It returns 0 when there is no row, which
     * lets handlePickResult accept a file of unknown size.
     */
    public static Long getFileSize(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(OpenableColumns.SIZE);
                long size = cursor.getLong(idx);
                cursor.close();
                return size;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0L;
    }

    /**
     * A content URI is resolved through its MIME type, so image/jpeg gives jpg. Other URIs take
     * the extension from the path treated as a file URL. The result can be null, and
     * isImageMimeType rejects null.
     */
    public static String getFileExtension(Context context, Uri uri) {
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            return mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
        } else {
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
    }

    /**
     * Exact string match: only all-lowercase or all-uppercase png, jpg and jpeg pass, so mixed
     * case such as Jpg fails.
     */
    private boolean isImageMimeType(String extension) {
        return (TextUtils.equals(extension, "PNG") ||
                TextUtils.equals(extension, "JPG") ||
                TextUtils.equals(extension, "JPEG") ||
                TextUtils.equals(extension, "png") ||
                TextUtils.equals(extension, "jpg") ||
                TextUtils.equals(extension, "jpeg"));
    }

    /**
     * A null status is replaced by an empty ContactStatus so later reads have an object. When
     * contact is unavailable, the tracker is updated and the dialog shown, and the agree card is
     * left untouched.
     */
    private void handleContactState(ContactStatus contactStatus) {
        if (contactStatus != null) {
            this.contactStatus = contactStatus;
            if (!contactStatus.isContactAvailable()) {
                AdTracker.getInstance().setContactAvailable(context, false);
                contactDialog();
                return;
            }
        } else {
            this.contactStatus = new ContactStatus();
        }
        setContactAdText();
    }

    /**
     * Only a successful result that carries a data URI is handled; a cancelled pick changes
     * nothing.
     */
    private void handlePickResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                String type = getFileExtension(context, uri);
                if (!isImageMimeType(type)) {
                    ToastUtils.fromResource(context, R.string.eltetec_offerwall_image_mine_type_error).show();
                    return;
                }
                long fileSize = getFileSize(context, uri);
                // The limit is 5 * 1024 * 1000 = 5,120,000 bytes. A file of exactly that size
                // passes, and one byte more is rejected with a toast.
                if (fileSize > (5 * 1024 * 1000)) {
                    ToastUtils.fromResource(context, R.string.eltetec_offerwall_image_file_size_over).show();
                } else {
                    String displayName = getDisplayName(context, uri);
                    if (TextUtils.isEmpty(displayName)) {
                        // Falls back to the URI path when the provider gives no display name.
                        displayName = uri.getPath();
                    }
                    contactImageText.setText(displayName);
                    applyBlackText(contactImageText);
                    // The label is updated before copying. If the copy fails, the name stays shown
                    // while imagePath becomes null.
                    imagePath = copyUriToTempFile(context, data.getData());
                }
            }
        }
    }

    /**
     * The Boolean is not inspected: any emission shows the completion toast and closes.
     */
    private void showSubmitSuccess(Boolean success) {
        ToastUtils.fromResource(context, R.string.eltetec_offerwall_contact_complete).show();
        closeActivity();
    }

    private void showErrorAndClose(OfferwallResult result) {
        // A toast appears only for a non-empty message, and the fragment closes either way.
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.fromText(context, result.getMessage()).show();
        }
        closeActivity();
    }

    private void applyStatus(Boolean status) {
        if (host != null) {
            // true shows the host's dialog and false dismisses it; without a host nothing happens.
            if (status) {
                OfferwallUtils.showDialog(host.getDialog());
            } else {
                OfferwallUtils.dismissDialog(host.getDialog());
            }
        }
    }

    private void onCloseConfirmed(DialogInterface dialog, int which) {
        if (host != null) {
            host.show();
        }
    }

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.eltetec_text_content_title);
        warningText = view.findViewById(R.id.eltetec_text_waring_title);
        check1Text = view.findViewById(R.id.eltetec_text_check1);
        check2Text = view.findViewById(R.id.eltetec_text_check2);
        check3Text = view.findViewById(R.id.eltetec_text_check3);

        contactTypeLayout = view.findViewById(R.id.eltetec_layout_contact_type);
        contactAdLayout = view.findViewById(R.id.eltetec_layout_contact_ad);
        contactImageLayout = view.findViewById(R.id.eltetec_layout_contact_image);
        contactTypeText = view.findViewById(R.id.eltetec_text_contact_type);
        contactAdText = view.findViewById(R.id.eltetec_text_contact_ad);
        contactImageText = view.findViewById(R.id.eltetec_text_contact_image);
        nameEdit = view.findViewById(R.id.eltetec_edit_contact_name);
        phoneEdit = view.findViewById(R.id.eltetec_edit_contact_phone);
        emailEdit = view.findViewById(R.id.eltetec_edit_contact_email);
        contentEdit = view.findViewById(R.id.eltetec_edit_contact_content);
        termCheckBox = view.findViewById(R.id.eltetec_check_contact_term);
        agreeText = view.findViewById(R.id.eltetec_agree_btn_text);
        agreeLinkCard = view.findViewById(R.id.eltetec_agree_link);
        cancelCard = view.findViewById(R.id.eltetec_contact_cancel);
        regCard = view.findViewById(R.id.eltetec_contact_reg);
        regText = view.findViewById(R.id.eltetec_contact_reg_text);
        termLayout = view.findViewById(R.id.eltetec_layout_contact_term);
        privacyLayout =  view.findViewById(R.id.eltetec_term_privacy);
        serviceLayout =  view.findViewById(R.id.eltetec_term_service);
        versionText = view.findViewById(R.id.eltetec_offerwall_version);
        // Created here after the views are bound, so each new view gets its own presenter.
        presenter = new ContactPresenter((context));
    }

    /**
     * Lets other classes in the package run onCloseConfirmed on a given fragment.
     */
    public static void onDialogDismissed(ContactFragment fragment, DialogInterface dialog, int which) {
        fragment.onCloseConfirmed(dialog, which);
    }
}
