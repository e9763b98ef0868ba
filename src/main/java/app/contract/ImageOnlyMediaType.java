/*
 * Single shared instance naming the image-only media type for the visual media picker contract.
 */
package app.contract;

import androidx.activity.result.contract.ActivityResultContracts;

public final class ImageOnlyMediaType implements ActivityResultContracts.PickVisualMedia.VisualMediaType {

    public final static app.contract.ImageOnlyMediaType instance = new app.contract.ImageOnlyMediaType();
}
