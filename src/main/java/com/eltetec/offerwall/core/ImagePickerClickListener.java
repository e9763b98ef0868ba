/*
 * Handles clicks on the image row of ContactFragment. With no stored image path, it launches the
 * gallery picker through the fragment's registered launcher; otherwise it asks for confirmation
 * before clearing the selection.
 */
package com.eltetec.offerwall.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.eltetec.offerwall.R;

class ImagePickerClickListener extends ClickListener {
    final ContactFragment fragment;

    public ImagePickerClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewClick(View v) {
        // A null or empty path, including one left by a failed copy, opens the picker again
        // instead of the delete prompt.
        if (TextUtils.isEmpty(ContactFragment.getImagePath(fragment))) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ContactFragment.getImageLauncher(fragment).launch(intent);
        } else {
            DialogFactory.createConfirmDialog(ContactFragment.getContext(fragment),
                    fragment.getString(R.string.eltetec_offerwall_contact_image_delete),
                    (d, w) -> clearImageSelection(d, w), (d, w) -> dismissDialog(d, w)).show();
        }
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    private void clearImageSelection(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Clearing the path and restoring the row's resource text and gray color means the next
        // click opens the picker.
        ContactFragment.setImagePath(fragment, null);
        ContactFragment.getContactImageText(fragment).setText(R.string.eltetec_offerwall_contact_image);
        ContactFragment.applyGrayText(fragment, ContactFragment.getContactImageText(fragment));
    }

    /**
     * Static entry point that runs clearImageSelection on a given listener.
     */
    static void invokeClearImage(ImagePickerClickListener listener, DialogInterface dialogInterface, int i) {
        listener.clearImageSelection(dialogInterface, i);
    }
}
