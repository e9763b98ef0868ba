package callback;

/**
 * What GlideUtils.getRemoteImageSize is handed for the size of a remote image.
 */
public interface ImageSizeCallback {
}
