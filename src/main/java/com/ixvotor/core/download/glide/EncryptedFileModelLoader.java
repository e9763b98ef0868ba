package com.ixvotor.core.download.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import crypto.CipherHelper;
import model.EncryptedFileModel;

/**
 * Opens an EncryptedFileModel for Glide: an encrypted page file is decrypted with CipherHelper
 * while Glide reads it, a plain one is read as is.
 */
public class EncryptedFileModelLoader implements ModelLoader<EncryptedFileModel, InputStream> {
    private final Context context;

    EncryptedFileModelLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<InputStream> buildLoadData(EncryptedFileModel model, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(model), new Fetcher(context, model));
    }

    @Override
    public boolean handles(EncryptedFileModel model) {
        return model.getPath() != null;
    }

    static class Fetcher implements DataFetcher<InputStream> {
        private final Context context;
        private final EncryptedFileModel model;
        private InputStream stream;

        Fetcher(Context context, EncryptedFileModel model) {
            this.context = context;
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                if (model.isEncrypted()) {
                    stream = new CipherHelper(context).getCipherDecrypt(model.getPath(), model.getLength());
                } else {
                    stream = new FileInputStream(model.getPath());
                }
                callback.onDataReady(stream);
            } catch (IOException | RuntimeException e) {
                callback.onLoadFailed(e instanceof IOException ? (IOException) e : new IOException(e));
            }
        }

        @Override
        public void cleanup() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing left to release
                }
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }

    public static class Factory implements ModelLoaderFactory<EncryptedFileModel, InputStream> {
        private final Context context;

        public Factory(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public ModelLoader<EncryptedFileModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new EncryptedFileModelLoader(context);
        }

        @Override
        public void teardown() {
        }
    }
}
