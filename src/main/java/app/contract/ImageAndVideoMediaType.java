/*
 * Single shared instance naming the image-and-video media type for the visual media picker
 * contract.
 */
package app.contract;

import androidx.activity.result.contract.ActivityResultContracts;

public final class ImageAndVideoMediaType implements ActivityResultContracts.PickVisualMedia.VisualMediaType {

    public final static app.contract.ImageAndVideoMediaType instance = new app.contract.ImageAndVideoMediaType();
}
