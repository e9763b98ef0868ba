package com.ixvotor.core.download;

import crypto.CipherHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.StrictMode;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvotor.asynctask.AsyncTask;
import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.type.FileSignatureType;
import com.ixvotor.core.util.ComicImageUtil;
import com.ixvotor.core.util.Logger;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 비동기 방식으로 URL에 해당하는 이미지를 전송받기위한 클래스
 * (이미지를 전송받을 ImageView 객체와 이미지를 요청할 URL을 파라메터로 전달한다)
 */
public class ImageDownloader {
    /** UI 갱신을 위한 핸들러 */
	private static Handler mainHandler = new Handler();

    /** 암호화 여부 */
	private boolean encryptEnabled = false;
    /** 암호화 유틸리티 */
	private CipherHelper cipherHelper;
    /** 파일저장 여부 */
	private boolean fileSaveEnabled = false;
    /** 줌기능 여부 */
	private boolean zoomEnabled = false;
    /** 줌기능에 필요한 컨텍스트 */
	private Context context = null;
    /** 다운로드 동작 모드 */
	private static Mode mode = Mode.CORRECT;
    
    /** Soft Reference 저장 객체 */
    private final static ConcurrentHashMap<String, SoftReference<Bitmap>> softReferenceCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);
    /** 비트맵을 메모리 캐시되도록 설정, Hard Reference */
	private final HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(5, 0.75f, true)
    {
        // The map is built in access order (third constructor argument true), so the eldest entry
        // is the least recently read or written one.
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
        {
            // Holds at most 10 bitmaps. The 11th put hands the least recently used one to the soft
            // cache and drops it here, so the garbage collector can reclaim it under memory
            // pressure.
            if (size() > 10)
            {
                // Entries push-out of hard reference cache are transferred to soft reference cache
            	softReferenceCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            }

            else
                return false;
        }
    };

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so the delayed cache
     * clear runs on whichever thread created this downloader.
     */
    private final Handler cleanupHandler = new Handler();

    /** 캐시 삭제를 수행하는 Runnable */
    private final Runnable clearCacheTask = new Runnable() {
        public void run() {
            clearCache();
        }
    };

    /**
     * Mode is a static field shared by every instance. NO_ASYNC_TASK loads on the calling thread,
     * NO_DOWNLOADED_DRAWABLE runs a task without a placeholder, and CORRECT runs a task tracked
     * through the view's placeholder drawable.
     */
    public enum Mode { NO_ASYNC_TASK, NO_DOWNLOADED_DRAWABLE, CORRECT }

    /**
     * 생성자
     */
	public ImageDownloader() {
		// Every new instance resets the shared mode for all other instances as well.
		ImageDownloader.mode = Mode.CORRECT;
		encryptEnabled = false;
		cipherHelper = new CipherHelper(MBApplication.context.getApplicationContext());
	}

    /**
     * Package-level accessors used by the display threads and runnables in this package.
     */
    static Context getContextOf(final ImageDownloader downloader) {
        return downloader.context;
    }

    static boolean isZoomEnabled(final ImageDownloader downloader) {
        return downloader.zoomEnabled;
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 이미지 파일의 넓이값 구하기
     * @param pageImagePath {@link String} - 파일명
     * @return {@link Integer} - 파일의 폭
     */
    public static int getBitmapOfWidth(final String pageImagePath) {
        return ComicImageUtil.getBitmapOfWidth(pageImagePath);
    }

    /**
     * 이미지 파일의 높이값 구하기
     * @param pageImagePath {@link String} - 파일명
     * @return {@link Integer} - 파일의 높이
     */
    public static int getBitmapOfHeight(final String pageImagePath) {
        return ComicImageUtil.getBitmapOfHeight(pageImagePath);
    }

    /**
     * 파일명을 통해 실제 정보를 가져와서 원본크기를 가져오기
     * File명에 대해 BitmapFactory객체(실제 파일)에서 가져오는 유틸,
     * @param filePath {@link String} - 파일명
     * @return {@link BitmapFactory.Options} - 옵션에 내용정보를 설정한 후 가져오기
     */
    public BitmapFactory.Options getBitmapOfOption(final String filePath) {
        return ComicImageUtil.getBitmapOfOption(filePath, encryptEnabled);
    }

    /**
     * Lifts StrictMode limits on the calling thread so the lookup below may touch disk or network
     * there. The relaxed policy stays on that thread afterwards.
     */
    public BitmapFactory.Options getUrlBitmapOfOption(final String filePath) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        return ComicImageUtil.getUrlBitmapOfOption(filePath);
    }

    /**
     * skip()이 0을 반환해도 요청한 만큼 건너뛰도록 보정한 입력 스트림
     */
    static class ForcedSkipInputStream extends FilterInputStream{
        /**
         * Wraps any stream passed to BitmapFactory or copied here, so a skip of n bytes is not cut
         * short.
         */
        public ForcedSkipInputStream(InputStream fis) {
            super(fis);
        }

        /**
         * Keeps skipping until n bytes are passed. When skip returns 0, one byte is read to tell a
         * stall from end of stream. For n=10, with skips of 4 then 0 and then a successful read,
         * total becomes 5 and the loop goes on. At end of stream it returns the count reached so
         * far.
         */
        public long skip(long n) throws IOException{
            long total = 0;
            long cur1 = 0;
            while(total < n){
                cur1 = in.skip(n-total);

                if(cur1 == 0L){  // 1바이트를 직접 읽어 EOF 여부 확인
                    if(read()<0){
                        return total;
                    }
                    // The byte just read counts as one skipped byte.
                    cur1 = 1L;
                }
                total += cur1;
            }
            return total;
        }
    }

    /**
     * 1. 로컬파일 복호화
     * @param filePath - 로컬파일
     * @return Bitmap
     */
    private Bitmap decodeLocalFile(final String filePath) {
        InputStream is = null;
        Bitmap bitmap = null;
        File file = null;

        try {
            final BitmapFactory.Options option = new BitmapFactory.Options();
            option.inDither = false;
            option.inJustDecodeBounds = false;
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;

            file = new File(filePath);

            if(!file.exists()) {
                return null;
            }

            // With encryption on, a file that starts with a JPEG signature is read as is and any
            // other file goes through CipherHelper decryption before decoding.
            if (encryptEnabled && FileSignatureType.JPG.is(file) == false) {
                final long fileSize     = file.length();
                final CipherHelper cph  = new CipherHelper(MBApplication.context.getApplicationContext());
                is                      = cph.getCipherDecrypt(filePath, fileSize);
            } else {
                is = SentryFileInputStream.Factory.create(new FileInputStream(file), file);
            }

            // The Rect only receives padding information from the decoder; its initial values are
            // not used as input.
            bitmap = BitmapFactory.decodeStream(is, new Rect(0, 0, 0, 0), option);

        } catch(final FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            return null;
        } finally {
            if(is != null) {
                try {
                    is.close();
                    is = null;
                } catch(final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

	/**
	 * 비트맵을 파일로 저장하기
	 * @param bitmap {@link Bitmap}
	 * @param filePath(빈 파일)
	 */
	private void saveBitmapToFileCache(final Bitmap bitmap, final String filePath) {
		final File file 		= new File(filePath);
		final byte[] buffer 	= new byte[4096];
		int read             	= 0;
		Cipher cipher           = null;

		InputStream is  		= null;
		OutputStream os			= null;

		try {
			// A cipher is prepared only when encryption is on and a helper exists; otherwise bytes
			// are written unchanged.
			if(encryptEnabled && cipherHelper != null) {
				cipher = cipherHelper.initEncrypt();
			}

			file.createNewFile();

			os = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);

			// 새로운 입력 스트림을 만든다: the bitmap, encoded as JPEG, is what gets written.
			final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
			is = new ByteArrayInputStream(jpeg.toByteArray());

			// bufferSize만큼씩 읽어와서 파일에 쓴다.
			while((read = is.read(buffer)) > 0) {
				// 암호화 시나리오
				if(cipher != null && encryptEnabled) {
					os.write(cipher.update(buffer, 0, read));
				}
				// 비암호화 시나리오
				else {
					os.write(buffer, 0, read);
				}
			}
		} catch(final Throwable e) {
			Logger.e("ImageDownloader", "SaveBitmapToFileCache() Occurred Error!", e);
		} finally {
			if(os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(is != null) {
				try {
					is.close();
				} catch(final IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
	 * 메모리 캐시 업데이트
	 * @param url {@link String}
	 * @param bitmap {@link Bitmap}
	 */
	private void putMemoryCache(final String url, final Bitmap bitmap) {
		// Null bitmaps are never cached.
		if(bitmap != null) {
			// LinkedHashMap is not thread-safe, and in access order even a get reorders entries,
			// so every access locks on the map.
			synchronized (memoryCache) {
	            memoryCache.put(url, bitmap);
			}
	    }
	}

    /**
	 * 다운로드 하려는 이미지와 기존에 진행중인 작업이 충돌이 일어나는지 확인하고 충돌을 일으키는 작업을 취소한다.
	 * @param url {@link String}
	 * @param imageView {@link ImageView}
	 * @return 같은 URL을 이미 다운로드 중이면 false, 그 외에는 true
	 */
	static private boolean cancelPreviousTask(final String url, final ImageView imageView) {
		final BitmapDownloaderTask bitmapDownloaderTask = ImageDownloader.getTaskOf(imageView);
		
		// A finished task (a load that failed left its placeholder) downloads nothing any more.
		if(bitmapDownloaderTask != null && bitmapDownloaderTask.getStatus() != AsyncTask.Status.FINISHED) {
			String bitmapUrl =  bitmapDownloaderTask.getUrl();
			
			// A task whose URL is still null has not entered the background step yet, so it counts
			// as a different URL and is cancelled.
			if((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			}
			else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

    /**
     * Execution arguments are source URL or path first, local save path second. Both must be
     * given. The view is held weakly so a pending load does not keep a discarded view alive.
     */
    class BitmapDownloaderTask extends AsyncTask<String, Integer, Bitmap> {
        private final WeakReference<ImageView> imageViewRef;
        private String url;
        private String localPath;
        private int displayMode = 0;
        private boolean attachPhotoView = false;

        public BitmapDownloaderTask(ImageView imageView, int displayMode, boolean attachPhotoView) {
            if(imageView != null) {
                imageViewRef = new WeakReference<ImageView>(imageView);
            } else {
                imageViewRef = null;
            }

            this.displayMode = displayMode;
            this.attachPhotoView = attachPhotoView;
        }

        int getDisplayMode() {
            return displayMode;
        }

        String getUrl() {
            return url;
        }

        ImageDownloader getDownloader() {
            return ImageDownloader.this;
        }

        @Override
        protected Bitmap doInBackground(String... url) {
            return downloadInBackground(url);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            applyBitmap(bitmap);
        }

        protected Bitmap downloadInBackground(String... url) {
            // These fields are set on the background thread. Until then getUrl returns null.
            this.url        = url[0];
            this.localPath  = url[1];

            if (this.imageViewRef != null) {
                return fetchBitmap(this.url, this.localPath, this.imageViewRef.get());
            } else {
                return fetchBitmap(this.url, this.localPath, null);
            }
        }

        protected void applyBitmap(Bitmap bitmap) {
            // A cancelled task drops its result even if decoding succeeded.
            if (isCancelled()) {
                bitmap = null;
            }

            if(bitmap == null) {
                return;
            }

            final Bitmap loadedBitmap = bitmap;

            // The bitmap is cached before any view checks, so a result whose view has moved on can
            // still be reused later.
            putMemoryCache(url, bitmap);

            if(this.imageViewRef != null) {
                final ImageView imageView = imageViewRef.get();
                final BitmapDownloaderTask bitmapDownloaderTask = findBitmapDownloaderTask(imageView);

                // In CORRECT mode the bitmap is applied only if the view's placeholder still
                // points to this task. Other modes set no placeholder, so the result is applied
                // unconditionally.
                if((this == bitmapDownloaderTask) || (mode != Mode.CORRECT))
                {
                    if(imageView != null) {
                        // A display mode of -1 sets the bitmap without resizing or zoom setup.
                        if (displayMode == -1) {
                            mainHandler.post(new Runnable() {
                                public void run() {
                                    imageView.setImageBitmap(loadedBitmap);
                                }
                            });
                        } else {
                            if (this.attachPhotoView) {
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        imageView.setImageBitmap(loadedBitmap);

                                        // The stored context is cast to ComicViewerACT, so setZoom
                                        // must have been given that activity when zoom is on.
                                        if(zoomEnabled) {
                                            ((ComicViewerACT) context).setPhotoViewAttacher(BitmapDownloaderTask.this.displayMode);
                                        }
                                    }
                                });
                            } else {
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                // 리사이징을 위한 스레드 생성
                                ResizeDisplayThread resizeThread = new ResizeDisplayThread(this, imageView, bitmap, params);
                                // The thread changes the height in these params off the main
                                // thread. It then posts their assignment and the bitmap to the
                                // main handler.
                                resizeThread.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * BitmapDownloaderTask 처리를 위한 Drawable Class
     */
	static class DownloadedDrawable extends ColorDrawable {
	    private final WeakReference<BitmapDownloaderTask> taskRef;

	    public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
	        super(Color.WHITE);
	        this.taskRef = new WeakReference<BitmapDownloaderTask>(bitmapDownloaderTask);
	    }

	    public BitmapDownloaderTask getBitmapDownloaderTask() {
	        return taskRef.get();
	    }
	}

    /**
     * ImageView 작업이 있는지 확인한다.
     * @param imageView {@link ImageView}
     * @return {@link BitmapDownloaderTask} - 작업중인 객체가 있으면 반환
     */
    static private BitmapDownloaderTask findBitmapDownloaderTask(final ImageView imageView) {
    	return getTaskOf(imageView);
    }

    /**
	 * URL에 대한 이미지를 다운로드한다.
	 * @param url {@link String}
	 * @param localPath
	 * @return {@link Bitmap} - 다운로드된 후의 Bitmap IF<br>
     *                          : 다운로드가 실패한 경우 <연산> Bitmap 반환값 -> null
	 */
	private Bitmap downloadBitmap(final String url, final String localPath) {
		Bitmap bitmapOut = null;
        HttpClient httpClient;

        // NO_ASYNC_TASK fetches on the calling thread. AndroidHttpClient refuses requests on the
        // main thread, so a DefaultHttpClient is used in that mode.
        if (mode == Mode.NO_ASYNC_TASK)
        	httpClient = new DefaultHttpClient();
        else
        	httpClient = AndroidHttpClient.newInstance("Android");

        HttpGet httpGet = new HttpGet(url);

        try {
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();
                    
                    // the file name is localPath+.tmp            	
                    File file = new File(localPath+".tmp");
                    
                    // 파일 저장 처리
                    if(fileSaveEnabled && !localPath.equals("")&&!file.exists()) {
                        InputStream is = null;
                        FileOutputStream fos = null;

                        // An already saved file is decoded from disk. The response body just
                        // fetched is left unread and released in the outer finally.
                        if(new File(localPath).exists()){
                            bitmapOut = decodeLocalFile(localPath);
                        }else {

                            final byte[] buffer = new byte[4096];
                            int read = 0;
                            Cipher cipher = null;

                            if(encryptEnabled && cipherHelper != null) {
                                cipher = cipherHelper.initEncrypt();
                            }

                            fos = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);

                            try {
                                is = new ForcedSkipInputStream(inputStream);

                                // bufferSize만큼씩 읽어와서 파일에 쓴다.
                                while((read = is.read(buffer)) > 0) {
                                    // 암호화 시나리오
                                    if(cipher != null && encryptEnabled) {
                                        fos.write(cipher.update(buffer, 0, read));
                                    }
                                    // 비암호화 시나리오
                                    else {
                                        fos.write(buffer, 0, read);
                                    }
                                }

                                // 위 작업중 버퍼에 써지는 경우, 파일로 쓰기위해
                                fos.flush();
                                fos.close();

                                // 완료후 확장자 삭제
                                file.renameTo(new File(localPath));

                                // The image is decoded from the saved file so an encrypted copy
                                // goes through decodeLocalFile's decryption.
                                bitmapOut = decodeLocalFile(localPath);

                            } catch (IOException e) {
                                e.printStackTrace();
                                // No .tmp file is left behind, which would keep this page from
                                // being saved again.
                                fos.close();
                                file.delete();
                            }
                        }
                    }else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inDither = false;
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                        // Without saving, the same URL is requested again and decoded straight
                        // from the network.
                        response = httpClient.execute(httpGet);

                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                            final HttpEntity retryEntity = response.getEntity();
                            InputStream retryStream = null;

                            if (retryEntity != null) {
                                try {
                                    retryStream = retryEntity.getContent();
                                    bitmapOut   = BitmapFactory.decodeStream(new ForcedSkipInputStream(retryStream), null, options);
                                } finally {
                                    if (retryStream != null) {
                                        try {
                                            retryStream.close();
                                        } catch (Exception e) {
                                            /* DO NOTHING */
                                        }
                                    }

                                    // consumeContent releases the connection held by this second
                                    // response.
                                    retryEntity.consumeContent();
                                }
                            }
                        }
                    }

                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            /* DO NOTHING */
                        }
                    }

                    // Releases the connection of the first response on every path.
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // Aborting the request frees its connection. Any result already decoded is still
            // returned.
            httpGet.abort();
        } catch (IllegalStateException e) {
            httpGet.abort();
        } catch (Exception e) {
            httpGet.abort();
        } finally {
            // A new AndroidHttpClient is created per call and must be closed each time.
            if (httpClient instanceof AndroidHttpClient) {
                ((AndroidHttpClient) httpClient).close();
            }
        }

        return bitmapOut;
	}

    /**
	 * URL이면 다운로드하고, 그 외에는 로컬 파일에서 Bitmap을 가져오는 함수
	 * @param url
	 * @return {@link Bitmap} - 다운로드받은 Bitmap을 반환
	 */
	private Bitmap fetchBitmap(final String url, final String localPath, final ImageView imageView) {
		Bitmap bitmap = null;

        if(url != null && url.trim().length()>7 && (url.startsWith("http://")||url.startsWith("https://"))){
            bitmap = downloadBitmap(url, localPath);
        }else{
            bitmap = decodeLocalFile(url); // 로컬 파일 그대로
        }
        return bitmap;
	}

    /**
	 * 초기 URL 값을 체크하여 값이 없으면 null설정 및, 이미지의 Drawable 화면 출력(다운로드 받지않은 백색만 존재하는 화면)과 <br>
	 * 다운로드받을 객체의 Mode CORRECT 설정 경우 작업객체 실행.
	 * @param url {@link String}
	 * @param imageView {@link ImageView}
	 */
	private void startImageLoad(final String url, final String localPath, final ImageView imageView, final int mPageNumber, final boolean attachPhotoView) {
		// A null URL clears the view instead of loading.
		if(url == null) {
			mainHandler.post(new Runnable() {
                public void run() {
                    imageView.setImageDrawable(null);
                }
            });
			return;
		}
		
		/*
		 * ImageView가 null값인 경우 즉, 클라이언트에서 이미지를 화면에 보여주지 않는 경우
		 */
		if(imageView == null) {
			BitmapDownloaderTask bitmapDownloaderTask = new BitmapDownloaderTask(imageView, mPageNumber, attachPhotoView);
			bitmapDownloaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, localPath);
			return;
		}

        try {
            if(cancelPreviousTask(url, imageView)) {
                switch(mode)
                {
                    // Loads and sets the bitmap synchronously, so the caller must be on the thread
                    // that owns the view.
                    case NO_ASYNC_TASK:
                        Bitmap bitmap = fetchBitmap(url, localPath, imageView);
                        putMemoryCache(url, bitmap);
                        imageView.setImageBitmap(bitmap);
                        break;
                    // No placeholder is set, so this task can neither be cancelled nor detected as
                    // a duplicate later.
                    case NO_DOWNLOADED_DRAWABLE:
                        BitmapDownloaderTask bitmapDownloaderTask = new BitmapDownloaderTask(imageView, mPageNumber, attachPhotoView);
                        bitmapDownloaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, localPath);
                        break;
                    case CORRECT:
                        bitmapDownloaderTask = new BitmapDownloaderTask(imageView, mPageNumber, attachPhotoView);
                        final DownloadedDrawable downloadedDrawable = new DownloadedDrawable(bitmapDownloaderTask);

                        /*
                         * ImageView에 다운로드받을 이미지 Task 를 가지고 있는 Drawable 적용시키기
                         */
                        mainHandler.post(new Runnable() {
                            public void run() {
                                if(imageView != null) {
                                    imageView.setImageDrawable(downloadedDrawable);
                                }
                            }
                        });

                        bitmapDownloaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, localPath);
                        break;
                }
            }
        } catch(final Exception e) {
            resetImageView(imageView);
        } catch(final OutOfMemoryError e) {
            resetImageView(imageView);
        }
    }

    /**
     * ImageView 작업을 가져오기
     * @param imageView {@link ImageView}
     * @return {@link BitmapDownloaderTask}  - 비트맵 로딩 객체 반환, null이면 생성된 작업이 없는 ImageView이다.
     */
    private static BitmapDownloaderTask getTaskOf(final ImageView imageView) {
        // Returns null for a null view, a view showing another drawable, or a placeholder whose
        // task was collected.
        if(imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if(drawable instanceof DownloadedDrawable) {
                final DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }

    /**
	 * 메모리 캐시(Hard Reference)와 소프트 레퍼런스 캐시에서 URL에 해당하는 Bitmap을 찾는다.<br>
	 * 찾지 못한 경우 null을 반환
	 * @param url {@link String}
	 * @return {@link Bitmap}
	 */
	private Bitmap getCachedBitmap(final String url) {
		synchronized (memoryCache) {
	        final Bitmap bitmap = memoryCache.get(url);
	        if(bitmap != null) {
	            memoryCache.remove(url);//최근 엑세스된 관리하기 위해 - 데이터를 Refresh 처리방식
	            memoryCache.put(url, bitmap);
	            return bitmap;
	        }
        }
    	
        /**
         * Soft Reference 캐시에서 찾는다
         */
        final SoftReference<Bitmap> bitmapRef = softReferenceCache.get(url);
        if(bitmapRef != null) {
        	final Bitmap bitmap = bitmapRef.get();
        	if(bitmap != null) {
        		// softReferenceCache 컬렉션에 관리되는 비트맵 사용
                return bitmap;
            } else {
            	softReferenceCache.remove(url);
            }
        }
	   
        return null;
	}

    /**
	 * 10초 후 이미지 캐시가 삭제되도록 예약한다.
	 */
	private void scheduleCacheClear() {
    	// Each call restarts the 10-second timer. Both caches are cleared only 10 s after the last
    	// download call; for calls at 0 s and 6 s, clearing happens at 16 s.
    	cleanupHandler.removeCallbacks(clearCacheTask);
    	cleanupHandler.postDelayed(clearCacheTask, 10000L);
    }
	
	/**
	 * 이미지 초기화 처리
	 */
	private void resetImageView(final ImageView imageView) {
		try {
	    	if(mainHandler != null) {
	    		mainHandler.post(new Runnable() {
	                public void run() {
	                	if(imageView != null) {
	                		imageView.setImageDrawable(null);
	                	}
	                }
	            });
			}
		}
		catch (Throwable tr) {
		    Logger.e("ImageDownloader" ,"setImageErrorHandle() Occurred Error!", tr);
		}
	}
	
	/**
	 * Soft형 와 Hard형 메모리 이미지 캐시 삭제
	 */
	public void clearCache() {
	    // The soft cache is static, so clearing it affects every instance.
	    memoryCache.clear();
	    softReferenceCache.clear();
	}
	
	/**
	 * 
	 * 이미지 다운로드 함수 설정
	 */
    public void download(final String url, final String localPath, final ImageView imageView, final int mPageNumber, final boolean attachPhotoView) {
        Logger.d(url);
        scheduleCacheClear();
        final Bitmap bitmap = url != null ? getCachedBitmap(url) : null;
        // 앞서 캐시 데이터가 없다면 다운로드 작업 시작
        if (bitmap == null) {
            startImageLoad(url, localPath, imageView, mPageNumber, attachPhotoView);
        } else if(imageView != null) {
            /* 캐시된 데이터가 있는 경우
             * 보여지는(visible) 페이지인 경우에만
             *  1. 캐시된 데이터를 가져온다
             *  2. 파일저장 설정이 true인 경우 파일 생성
             *  3. 진행중인 다른 작업을 취소한다
             */

            if(fileSaveEnabled && !url.equals(localPath)) {
                saveBitmapToFileCache(bitmap, localPath);
            }

            // Stops a pending load for another URL so it cannot replace the cached bitmap. The
            // returned value is not needed here.
            cancelPreviousTask(url, imageView);

            // As in applyBitmap, -1 sets the bitmap directly, and any other value goes through the
            // resizing thread.
            if (mPageNumber == -1) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                ImageDisplayThread displayThread = new ImageDisplayThread(this,
                                                                            attachPhotoView,
                                                                            imageView,
                                                                            bitmap,
                                                                            mPageNumber,
                                                                            url,
                                                                            bitmap);
                displayThread.start();
            }
        }
    }

	/**
	 * 이미지 다운로드 전송시 암호화 설정
	 * @param scrty {@link Boolean}
	 */
	public void setEncrypt(final boolean scrty) {
		encryptEnabled = scrty;
	}
	
	/**
	 * 이미지 다운로드와 동시에 컨탠츠 파일 생성 설정
	 * @param fileSave {@link Boolean}
	 */
	public void setFileSave(final boolean fileSave) {
		fileSaveEnabled = fileSave;
	}

    /**
     * Changes the mode for all instances and empties the caches.
     */
    public void setMode(final Mode mMode){
    	ImageDownloader.mode = mMode;
    	clearCache();
    }
    
    /**
     * ZoomView를 적용시킬 때 ImageDownloader 클래스에서
     * ComicViewerACT의 PhotoViewAttacher를 설정하기 위해 사용한다.
     */
    public void setZoom(final boolean zoom, Context context) {
    	this.context = context;
    	this.zoomEnabled = zoom;
    }
}
