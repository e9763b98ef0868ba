package model;

/**
 * A local image file for Glide, as stored on disk: its path, its byte length and whether it is
 * encrypted. IxvoTorGlideModule registers the loader that opens it (EncryptedFileModelLoader).
 * Equal models share Glide's cache entries, so equals/hashCode use all three fields.
 */
public class EncryptedFileModel {
    private final String path;
    private final long length;
    private final boolean encrypted;

    public EncryptedFileModel(String path, long length, boolean encrypted) {
        this.path = path;
        this.length = length;
        this.encrypted = encrypted;
    }

    public String getPath() {
        return path;
    }

    public long getLength() {
        return length;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof EncryptedFileModel)) {
            return false;
        }
        EncryptedFileModel other = (EncryptedFileModel) o;
        return length == other.length && encrypted == other.encrypted && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return (path.hashCode() * 31 + Long.hashCode(length)) * 31 + (encrypted ? 1 : 0);
    }

    @Override
    public String toString() {
        return path + ":" + length + ":" + encrypted;
    }
}
