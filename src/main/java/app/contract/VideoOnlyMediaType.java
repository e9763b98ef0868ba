/*
 * Single shared instance naming the video-only media type for the visual media picker contract.
 */
package app.contract;

import androidx.activity.result.contract.ActivityResultContracts;

public final class VideoOnlyMediaType implements ActivityResultContracts.PickVisualMedia.VisualMediaType {

    public final static app.contract.VideoOnlyMediaType instance = new app.contract.VideoOnlyMediaType();
}
