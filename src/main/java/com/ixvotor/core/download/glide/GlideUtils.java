package com.ixvotor.core.download.glide;

import callback.ImageSizeCallback;

import model.EncryptedFileModel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.DownloadExecutor;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.Logger;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 이미지로더 글라이드, 유틸
 */
public abstract class GlideUtils
{
    private static final String TAG             = GlideUtils.class.getSimpleName();

    /**
     * Each value maps one to one onto Glide's MemoryCategory through setUsingMemoryCategory.
     */
    public enum MemoryCategoryState {LOW, NORMAL, HIGH}

    /*************************************************************************
     * public FUNCTIONS
     ************************************************************************/

    /************************************
     * Glide Request Manager
     ************************************/

    /**
     * Fragment 에서 Glide Request Manager 획득하는 함수
     * 유효한 Fragment 객체인지 확인 후 제공
     * @param pFragment 프래그먼트
     * @return RequestManager 반환
     */
    @Nullable
    public static final RequestManager getGlideRequestManager(Fragment pFragment)
    {
        // An invalid fragment or any exception gives null instead of a throw, so every caller must
        // check for null.
        try
        {
            if(isValidFragmentForGlide(pFragment))
            {
                return GlideApp.with(pFragment);
            }

            Logger.e(TAG, "getGlideRequestManager(Fragment pFragment) :: Invalid Fragment!");
            return null;
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "getGlideRequestManager(Fragment pFragment) Occurred Exception!", ex);
            return null;
        }
    }

    /**
     * Activity 에서 Glide Request Manager 획득하는 함수
     * 유효한 activity 객체인지 확인 후 제공
     * @param pActivity 액티비티
     * @return RequestManager 반환
     */
    @Nullable
    public static final RequestManager getGlideRequestManager(Activity pActivity)
    {
        try
        {
            if(isValidContextForGlide(pActivity))
            {
                return GlideApp.with(pActivity);
            }

            Logger.e(TAG, "getGlideRequestManager(Fragment pFragment) :: Invalid Activity!");
            return null;
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "getGlideRequestManager(Activity pActivity) Occurred Exception!", ex);
            return null;
        }
    }

    /**
     * 액티비티 에서 Glide Request Manager 획득하는 함수
     * 유효한 Activity 객체인지 확인 후 제공
     * @param pActivity 액티비티
     * @param pMemoryCategoryState MemoryCategory 설정
     * @return RequestManager 반환
     */
    @Nullable
    public static final RequestManager getGlideRequestManager(Activity pActivity, MemoryCategoryState pMemoryCategoryState)
    {
        try
        {
            if(isValidContextForGlide(pActivity))
            {
                // The memory category is set before the request manager is handed out. It applies
                // to the instance returned by GlideApp.get, not only to this activity.
                setUsingMemoryCategory(pActivity, pMemoryCategoryState);
                return GlideApp.with(pActivity);
            }

            Logger.e(TAG, "getGlideRequestManager(Fragment pFragment) :: Invalid Activity!");
            return null;
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "getGlideRequestManager(pActivity, MemoryCategoryState pMemoryCategoryState) Occurred Exception!", ex);
            return null;
        }
    }

    /**
     * Application Context 에서 Glide Request Manager 획득하는 함수
     *
     * @param pContext 컨텍스트
     * @return RequestManager 반환
     */
    @Nullable
    public static final RequestManager getGlideRequestManager(Context pContext)
    {
        try
        {
            if(isValidContextForGlide(pContext))
            {
                return GlideApp.with(pContext);
            }

            Logger.e(TAG, "getGlideRequestManager(Fragment pFragment) :: Invalid Context!");
            return null;
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "getGlideRequestManager(Context pContext) Occurred Exception!", ex);
            return null;
        }
    }

    /**
     * Glide Request Manager의 memory category 설정하는 기능
     *
     *
     * @param pContext 컨텍스트
     * @param pMemoryCategoryState 메모리 카테고리
     */
    public static final void setUsingMemoryCategory(final Context pContext, final MemoryCategoryState pMemoryCategoryState)
    {
        try
        {
            Logger.d(TAG, "setUsingMemoryCategory()");

            Context lContext;

            if(pContext == null)
            {
                // With no context, the application context is used. If MBApplication.context is
                // itself null, this throws and the catch below logs it.
                lContext = MBApplication.context.getApplicationContext();
            }
            else
            {
                lContext = pContext;
            }

            if(lContext == null)
            {
                return;
            }

            if(pMemoryCategoryState == MemoryCategoryState.HIGH)
            {
                GlideApp.get(lContext).setMemoryCategory(MemoryCategory.HIGH);
            }
            else if(pMemoryCategoryState == MemoryCategoryState.NORMAL)
            {
                GlideApp.get(lContext).setMemoryCategory(MemoryCategory.NORMAL);
            }
            else if(pMemoryCategoryState == MemoryCategoryState.LOW)
            {
                GlideApp.get(lContext).setMemoryCategory(MemoryCategory.LOW);
            }
            else
            {
                // A null state maps to NORMAL.
                GlideApp.get(lContext).setMemoryCategory(MemoryCategory.NORMAL);
            }
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "setUsingMemoryCategory() occurred Exception", ex);
        }
    }

    /************************************
     * Load Image Module
     ************************************/

    /**
     * 원격 이미지를 캐시에서만 로드
     *
     * @param pContext 컨텍스트
     * @param pTargetImageView 이미지 뷰
     * @param pImageUrl 리모트 이미지 URL
     * @param pWidth 설정 폭
     * @param pHeight 설정 높이
     * @param pPlaceHolderId 플레이스 홀드 리소스 id
     * @param pErrorPlaceHolderId 에러 플레이스 홀드 리소스 id
     * @param pIsOnlyUseDiskCache 디스크 캐시만 생성할꺼냐?
     * @param pIsUseSignature 시그니처 생성할꺼냐?
     * @param pIsCrossFade 크로스 페이드 애니메이션 쓸꺼냐?
     * @param pCrossFadeDuration Fading 지속 시간
     * @param pTargetSimpleTarget Simple Target implements
     */
    public static final void loadOnlyCachedBitmap(final Context pContext, final ImageView pTargetImageView, final String pImageUrl, final int pWidth, final int pHeight, final int pPlaceHolderId, final int pErrorPlaceHolderId, boolean pIsOnlyUseDiskCache, boolean pIsUseSignature, final boolean pIsCrossFade, final int pCrossFadeDuration, final CustomTarget pTargetSimpleTarget)
    {
        // The ImageView is required even when a target is passed, because this check returns
        // before the target is looked at. A null URL also returns without showing the error
        // placeholder.
        if (pTargetImageView == null || pImageUrl == null) return;

        try
        {
            Logger.d(TAG, "loadOnlyCachedBitmap()");

            Context lContext;
            String appVersion = "";
            String packageName = "";

            if (pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }

            if (lContext == null) return;


            try
            {
                // This reads from pContext rather than lContext. When pContext is null the call
                // throws here, is caught, and the header goes out with an empty value.
                appVersion = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
            }
            catch (Exception e)
            {
                appVersion = "";
            }

            try
            {
                packageName = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).packageName;
            }
            catch (Exception e)
            {
                packageName = "";
            }


            // The headers are built on every call, even when the model turns out to be a plain
            // string and the GlideUrl is not used.
            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder()
                    .addHeader("Ixvotor-App-ID",packageName)
                    .addHeader("Ixvotor-App-Version",appVersion);

            LazyHeaders headerModel = headerBuilder.build();

            GlideUrl glideUrl = new GlideUrl(pImageUrl,headerModel);
            // Only strings starting with "http" (which includes "https") are wrapped so the two
            // app headers are sent. File paths and other schemes load as the plain string with no
            // headers, and an empty string is never wrapped.
            Object loadModel = (!TextUtils.isEmpty(pImageUrl) && pImageUrl.startsWith("http")) ? glideUrl : pImageUrl;

            GlideOptions lOptions;

            // True selects memory cache plus AUTOMATIC disk cache, which also changes the shared
            // memory category. False reads the memory cache alone: with no cache at all, this
            // cache-only load could never succeed.
            if (pIsOnlyUseDiskCache)
            {
                lOptions = getCacheOptions(true, true, pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
            }
            else
            {
                lOptions = getOnlyUseMemoryCacheOptions(pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
            }

            if (pTargetSimpleTarget == null)
            {
                GlideRequest lBuilder = GlideApp.with(lContext).load(loadModel);

                if (pIsCrossFade)
                {
                    // This first asks for a copy at a quarter of the target size, for example 200
                    // x 300 for an 800 x 1200 target, and shows it until the full image arrives.
                    lBuilder.thumbnail(0.25f);
                    // A duration of 0 or less falls back to the default cross-fade duration.
                    if (pCrossFadeDuration > 0)
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                    }
                    else
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }

                // onlyRetrieveFromCache keeps the loader off the network. An image that is not
                // already cached fails, and the error placeholder or the target's failure callback
                // takes its place.
                lBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
                        .onlyRetrieveFromCache(true)
                        .apply(lOptions);

                lBuilder.into(pTargetImageView);

            }
            else
            {
                GlideRequest lBuilder = GlideApp.with(lContext).asDrawable().load(loadModel);

                if (pIsCrossFade)
                {
                    lBuilder.thumbnail(0.25f);
                    if (pCrossFadeDuration > 0)
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                    }
                    else
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }

                lBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
                        .onlyRetrieveFromCache(true)
                        .apply(lOptions);

                lBuilder.into(pTargetSimpleTarget);
            }

        }
        catch (Throwable ex)
        {
            Logger.e(TAG, "loadOnlyCachedBitmap() Occurred Error!", ex);
        }
    }

    /**
     * 원격 이미지 로드
     *
     * 심플 메소드
     * Default CacheOptions, Default Signature 생성 등
     *
     * @param pContext 컨텍스트
     * @param pTargetImageView 이미지 뷰
     * @param pImageUrl 이미지 URL
     * @param pWidth 표시폭
     * @param pHeight 표시높이
     * @param pPlaceHolderId 플레이스홀드
     * @param pErrorPlaceHolderId 에러플레이스홀드
     */
    public static final void loadRemoteImage(final Context pContext, final ImageView pTargetImageView, final String pImageUrl, int pWidth, int pHeight, final int pPlaceHolderId, final int pErrorPlaceHolderId)
    {
        Logger.d(TAG, "loadRemoteImage() - Simple");
        // The simple form uses memory plus automatic disk cache, no signature, and a cross-fade
        // with the default duration (-1), and it loads straight into the view.
        loadRemoteImage(pContext, pTargetImageView, pImageUrl, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId, true, false, true, -1, null);

    }

    /**
     * 원격 이미지 로드
     *
     * @param pContext 컨텍스트
     * @param pTargetImageView 대상 이미지 뷰
     * @param pImageUrl 원격 이미지 주소
     * @param pWidth 폭
     * @param pHeight 높이
     * @param pPlaceHolderId Place Holder 이미지 리소스 아이디
     * @param pErrorPlaceHolderId Error Place Holder 이미지 리소스 아이디
     * @param pIsOnlyUseDiskCache 캐시 옵션 사용 여부
     * @param pIsUseSignature 글라이드 시그니처 사용? (리모트 캐시 갱신 가이드)
     * @param pIsCrossFade 크로스 페이드 애니메이션 쓸꺼냐?
     * @param pCrossFadeDuration Fading 지속 시간
     * @param pSimpleTarget Simple Target implements
     */
    public static final void loadRemoteImage(final Context pContext, final ImageView pTargetImageView, final String pImageUrl, int pWidth, int pHeight, final int pPlaceHolderId, final int pErrorPlaceHolderId, boolean pIsOnlyUseDiskCache, boolean pIsUseSignature, final boolean pIsCrossFade, final int pCrossFadeDuration, final CustomTarget pSimpleTarget)
    {
        // The ImageView is required even when pSimpleTarget is given. A null URL returns without
        // showing the error placeholder.
        if (pTargetImageView == null || pImageUrl == null) return;

        try
        {
            Logger.d(TAG, "loadRemoteImage()");
            Context lContext;

            String appVersion = "";
            String packageName = "";

            if (pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }

            if (lContext == null) return;


            try
            {
                appVersion = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
            }
            catch (Exception e)
            {
                appVersion = "";
            }

            try
            {
                packageName = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).packageName;
            }
            catch (Exception e)
            {
                packageName = "";
            }

            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder()
                    .addHeader("Ixvotor-App-ID",packageName)
                    .addHeader("Ixvotor-App-Version",appVersion);

            LazyHeaders headerModel = headerBuilder.build();

            GlideUrl glideUrl = new GlideUrl(pImageUrl,headerModel);
            // The model is chosen the same way as in loadOnlyCachedBitmap: only "http" URLs carry
            // the app headers.
            Object loadModel = (!TextUtils.isEmpty(pImageUrl) && pImageUrl.startsWith("http")) ? glideUrl : pImageUrl;

            GlideOptions lOptions;

            if (pIsOnlyUseDiskCache)
            {
                lOptions = getCacheOptions(true, true, pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
            }
            else
            {
                lOptions = getDefaultOptions(pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
            }

            if(pSimpleTarget == null)
            {
                GlideRequest lBuilder = GlideApp.with(lContext).load(loadModel);

                if(pIsCrossFade)
                {
                    lBuilder.thumbnail(0.25f);
                    if(pCrossFadeDuration > 0)
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                    }
                    else
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }

                lBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
                        .apply(lOptions);

                lBuilder.into(pTargetImageView);
            }
            else
            {
                GlideRequest lBuilder = GlideApp.with(lContext).load(loadModel);

                if(pIsCrossFade)
                {
                    lBuilder.thumbnail(0.25f);
                    if(pCrossFadeDuration > 0)
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                    }
                    else
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }

                lBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
                        .apply(lOptions);

                lBuilder.into(pSimpleTarget);
            }

        }
        catch (Throwable ex)
        {
            Logger.e(TAG, "loadRemoteImage() Occurred Error!", ex);
        }
    }


    /**
     * 원격 이미지 로드
     *
     * (커스텀 가능)
     *
     * @param pContext 컨텍스트
     * @param pTargetImageView 대상 이미지 뷰
     * @param pImageUrl 원격 이미지 주소
     * @param pWidth 폭
     * @param pHeight 높이
     * @param pPlaceHolderId Place Holder 이미지 리소스 아이디
     * @param pErrorPlaceHolderId Error Place Holder 이미지 리소스 아이디
     * @param pIsUseCacheOptions 글라이드 옵션 설정 가이드
     * @param pIsOnlyUseMemCache 메모리 캐시(만) 사용 여부 (RequestOptions 가이드)
     * @param pIsOnlyUseDiskCache 디스크 캐시(만) 사용 여부 (RequestOptions 가이드)
     * @param pIsUseSignature 글라이드 시그니처 사용 가이드 (RequestOptions 가이드)
     * @param pIsCrossFade 크로스 페이드 애니메이션 쓸꺼냐? (GlideRequest 가이드)
     * @param pCrossFadeDuration Fading 지속 시간 (GlideRequest 가이드)
     * @param pDownSampleStrategy 비트멥 다운샘플링 (GlideRequest 가이드)
     * @param pIsApplyThumbnail 썸네일 설정 여부 (GlideRequest 가이드)
     * @param pThumbnailSize 썸네일 사이즈 (GlideRequest 가이드)
     * @param pTransitionOptions TransitionOptions(GlideRequest 가이드)
     * @param pSimpleTarget Simple Target implements(App 용 커스텀) (GlideRequest 가이드)
     */
    public static final void loadCustomizedOptionRemoteBitmapImage(final Context pContext, final ImageView pTargetImageView, final String pImageUrl, int pWidth, int pHeight, final int pPlaceHolderId, final int pErrorPlaceHolderId, boolean pIsUseCacheOptions, boolean pIsOnlyUseMemCache, boolean pIsOnlyUseDiskCache, boolean pIsUseSignature, final boolean pIsCrossFade, final int pCrossFadeDuration, final DownsampleStrategy pDownSampleStrategy, boolean pIsApplyThumbnail, float pThumbnailSize, final TransitionOptions pTransitionOptions, final CustomTarget pSimpleTarget)
    {
        if (pTargetImageView == null || pImageUrl == null) return;

        try
        {
            Logger.d(TAG, "loadCustomOptionRemoteBitmapImage()");
            Context lContext;

            String appVersion = "";
            String packageName = "";

            if (pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }

            if (lContext == null) return;

            try
            {
                appVersion = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
            }
            catch (Exception e)
            {
                appVersion = "";
            }

            try
            {
                packageName = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).packageName;
            }
            catch (Exception e)
            {
                packageName = "";
            }

            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder()
                    .addHeader("Ixvotor-App-ID",packageName)
                    .addHeader("Ixvotor-App-Version",appVersion);

            LazyHeaders headerModel = headerBuilder.build();

            GlideUrl glideUrl = new GlideUrl(pImageUrl,headerModel);
            Object loadModel = (!TextUtils.isEmpty(pImageUrl) && pImageUrl.startsWith("http")) ? glideUrl : pImageUrl;

            GlideOptions lOptions;

            // 글라이드 캐시 옵션 설정 여부
            if(pIsUseCacheOptions)
            {
                // Here the memory and disk flags are set independently, unlike the other loaders,
                // which pass true for both.
                lOptions = getCacheOptions(pIsOnlyUseMemCache, pIsOnlyUseDiskCache, pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
            }
            else
            {
                // use default Glide Options
                lOptions = getDefaultOptions(pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
            }


            if(pSimpleTarget == null)
            {
                GlideRequest lBuilder = GlideApp.with(lContext).load(loadModel);

                if(pIsCrossFade)
                {
                    lBuilder.thumbnail(0.25f);
                    if(pCrossFadeDuration > 0)
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                    }
                    else
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }

                // Unlike the other loaders, no downsample strategy is forced here. A null strategy
                // leaves the request's own default in place.
                if(pDownSampleStrategy != null)
                {
                    lBuilder.downsample(pDownSampleStrategy);
                }

                // This is set after the cross-fade block, so when both apply, this size is given
                // after the 0.25 one.
                if(pIsApplyThumbnail)
                {
                    lBuilder.thumbnail(pThumbnailSize);
                }

                // This is set after the cross-fade transition, so a non-null pTransitionOptions is
                // applied last.
                if(pTransitionOptions != null)
                {
                    lBuilder.transition(pTransitionOptions);
                }

                lBuilder.apply(lOptions);

                lBuilder.into(pTargetImageView);
            } // 기본적으로 이미지 뷰로 설정
            else
            {
                GlideRequest lBuilder = GlideApp.with(lContext).asDrawable().load(loadModel);

                if(pIsCrossFade)
                {
                    lBuilder.thumbnail(0.25f);
                    if(pCrossFadeDuration > 0)
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                    }
                    else
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }

                if(pDownSampleStrategy != null)
                {
                    lBuilder.downsample(pDownSampleStrategy);
                }

                if(pIsApplyThumbnail)
                {
                    lBuilder.thumbnail(pThumbnailSize);
                }

                if(pTransitionOptions != null)
                {
                    lBuilder.transition(pTransitionOptions);
                }

                lBuilder.apply(lOptions);

                lBuilder.into(pSimpleTarget);
            }

        }
        catch (Throwable ex)
        {
            Logger.e(TAG, "loadCustomOptionRemoteBitmapImage() Occurred Error!", ex);
        }
    }

    /**
     * Local 로컬 암호화 이미지 로드
     * Glide AsBitmap Support (CustomTarget<Bitmap> 사용 시)
     *  @param pContext 컨텍스트
     * @param pTargetImageView 대상 이미지 뷰
     * @param pFileFullPath 파일 전체 경로
     * @param pWidth 폭
     * @param pHeight 높이
     * @param pPlaceHolderId Place Holder 이미지 리소스 아이디
     * @param pErrorPlaceHolderId Error Place Holder 이미지 리소스 아이디
     * @param pIsUseCustomOptions 속성 설정 가능 여부
     * @param pIsUseSignature 글라이드 시그니처 사용 가이드 (RequestOptions 가이드)
     * @param pIsCrossFade 크로스 페이드 애니메이션 쓸꺼냐? (GlideRequest 가이드)
     * @param pCrossFadeDuration Fading 지속 시간 (GlideRequest 가이드)
     * @param pSimpleTarget Simple Target implements(App 용 커스텀) (GlideRequest 가이드)
     */
    public static final void loadEncryptedLocalImage(final Context pContext, final ImageView pTargetImageView, final String pFileFullPath, final int pWidth, final int pHeight, final int pPlaceHolderId, final int pErrorPlaceHolderId, boolean pIsUseCustomOptions, boolean pIsUseSignature, final boolean pIsCrossFade, final int pCrossFadeDuration, final CustomTarget<Bitmap> pSimpleTarget)
    {
        // A null path returns without touching the view. A path to a missing file shows the error
        // placeholder directly, without going through Glide.
        if (pTargetImageView == null || pFileFullPath == null) return;

        File file = new File(pFileFullPath);
        if (file.exists())
        {

            long encryptedLength = file.length();
            // The model carries the path and the file's byte length as it is stored on disk.
            EncryptedFileModel model = new EncryptedFileModel(pFileFullPath, encryptedLength, true);

            try
            {
                Logger.d(TAG, "loadEncryptedLocalImage()");
                Context lContext;

                if (pContext != null)
                {
                    lContext = pContext;
                }
                else
                {
                    lContext = MBApplication.context.getApplicationContext();
                }

                if (lContext == null) return;

                GlideOptions lOptions;

                if (pIsUseCustomOptions)
                {
                    /* 디스크 캐시 & 메모리 캐시 속성 설정 */
                    lOptions = getCacheOptions(true, true, pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
                } else
                {
                    /* Glide default 방식*/
                    lOptions = getDefaultOptions(pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
                }

                if (pSimpleTarget == null)
                {
                    /* 이미지 뷰 기준 로드 */
                    GlideRequest lBuilder = GlideApp.with(lContext).load(model);

                    if (pIsCrossFade)
                    {
                        lBuilder.thumbnail(0.25f);
                        if (pCrossFadeDuration > 0)
                        {
                            lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                        } else
                        {
                            lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                        }
                    }

                    lBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
                            .apply(lOptions);

                    lBuilder.into(pTargetImageView);
                } else
                {
                    /* 등록해둔 CustomTarget<Bitmap> 기준 비트맵 로드  */
                    GlideRequest lBuilder = GlideApp.with(lContext).asBitmap().load(model);

                    // This branch requests a bitmap and skips the quarter-size thumbnail that the
                    // ImageView branch adds.
                    if (pIsCrossFade)
                    {
                        if (pCrossFadeDuration > 0)
                        {
                            lBuilder.transition(BitmapTransitionOptions.withCrossFade(pCrossFadeDuration));
                        } else
                        {
                            lBuilder.transition(BitmapTransitionOptions.withCrossFade());
                        }
                    }

                    lBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
                            .apply(lOptions);

                    lBuilder.into(pSimpleTarget);
                }

            } catch (Throwable ex)
            {
                Logger.e(TAG, "loadEncryptedLocalImage() Occurred Error!", ex);
            }
        }
        else
        {
            // This sets the view directly on the calling thread, so the caller must be on the main
            // thread.
            pTargetImageView.setImageResource(pErrorPlaceHolderId);
        }

    }

    /**
     * 로컬 드로어블 리소스 이미지 로드
     *
     * @param pContext 컨텍스트
     * @param pTargetImageView 대상 이미지 뷰
     * @param pDrawableResId 리소스 아이디
     * @param pIsUseCustomOptions 글라이드 속성 방식 설정 가이드
     * @param pIsUseSignature 글라이드 시그니처 사용 가이드 (RequestOptions 가이드)
     * @param pIsCrossFade 크로스 페이드 애니메이션 쓸꺼냐? (GlideRequest 가이드)
     * @param pCrossFadeDuration Fading 지속 시간 (GlideRequest 가이드)
     * @param pWidth 폭
     * @param pHeight 높이
     * @param pPlaceHolderId Place Holder 이미지 리소스 아이디
     * @param pErrorPlaceHolderId Error Place Holder 이미지 리소스 아이디
     * @param pSimpleTarget Simple Target implements (App 용 커스텀) (GlideRequest 가이드)
     * 일회성 반환 타겟  Ex) See~ CustomTarget.class. Simple Target implements
     */
    public static final void loadLocalDrawableImage(final Context pContext, final ImageView pTargetImageView, final int pDrawableResId, boolean pIsUseCustomOptions, boolean pIsUseSignature, final boolean pIsCrossFade, final int pCrossFadeDuration, int pWidth, int pHeight, final int pPlaceHolderId, final int pErrorPlaceHolderId, final CustomTarget pSimpleTarget)
    {
        // Only the view is checked; the resource id is passed to Glide as it is.
        if (pTargetImageView == null) return;

        try
        {
            Logger.d(TAG, "loadLocalDrawableImage()");
            Context lContext;

            if (pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }

            if (lContext == null) return;

            GlideOptions lOptions;

            if (pIsUseCustomOptions)
            {
                lOptions = getCacheOptions(true, true, pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
            }
            else
            {
                // use default Glide Options
                lOptions = getDefaultOptions(pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
            }

            if(pSimpleTarget == null)
            {
                // 기본적으로 이미지 뷰로 설정
                GlideRequest lBuilder = GlideApp.with(lContext).load(pDrawableResId);

                if(pIsCrossFade)
                {
                    lBuilder.thumbnail(0.25f);
                    if(pCrossFadeDuration > 0)
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                    }
                    else
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }

                lBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
                        .apply(lOptions);

                lBuilder.into(pTargetImageView);
            }
            else
            {
                GlideRequest lBuilder = GlideApp.with(lContext).load(pDrawableResId);

                if(pIsCrossFade)
                {
                    lBuilder.thumbnail(0.25f);
                    if(pCrossFadeDuration > 0)
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade(pCrossFadeDuration));
                    }
                    else
                    {
                        lBuilder.transition(DrawableTransitionOptions.withCrossFade());
                    }
                }

                lBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
                        .apply(lOptions);

                lBuilder.into(pSimpleTarget);
            }

        }
        catch (Throwable ex)
        {
            Logger.e(TAG, "loadLocalDrawableImage() Occurred Error!", ex);
        }
    }


    /************************************
     * Glide Setting Options
     ************************************/
    /**
     * 캐시 설정을 위한 Request Options
     * {@link MemoryCategory}
     *
     * 메모리 캐시 사용 시 OS 버전에 따라 MemoryCategory 설정 (O 이상 NORMAL, 미만 LOW)
     *
     * @param pIsOnlyUseMemCache 메모리 캐시 사용 여부
     * @param pIsOnlyUseDiskCache 디스크 캐시 쓸 수 있도록 설정
     * @param pIsUseSignature 시그니처 강제 설정
     * @param pWidth 이미지 뷰 폭
     * @param pHeight 이미지 뷰 높이
     * @param pPlaceHolderId 플레이스홀드
     * @param pErrorPlaceHolderId 에러 플레이스홀드
     * @return GlideOptions 반환
     */
    @SuppressLint("CheckResult")
    public static final GlideOptions getCacheOptions(boolean pIsOnlyUseMemCache, boolean pIsOnlyUseDiskCache, boolean pIsUseSignature, int pWidth, int pHeight, int pPlaceHolderId, int pErrorPlaceHolderId)
    {
        GlideOptions lOptions = new GlideOptions();

        // True keeps the memory cache on, and false skips it.
        lOptions.skipMemoryCache(!pIsOnlyUseMemCache);

        // This changes the memory category of the Glide instance reached through MBApplication,
        // not just this request, and it does so every time these options are built. Android 8.0
        // (O) and up gets NORMAL, lower versions get LOW. It replaces whatever
        // setUsingMemoryCategory set earlier.
        if(pIsOnlyUseMemCache)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                GlideApp.get(MBApplication.context.getApplicationContext())
                        .setMemoryCategory(MemoryCategory.NORMAL);
            } else {
                GlideApp.get(MBApplication.context.getApplicationContext())
                        .setMemoryCategory(MemoryCategory.LOW);
            }
        }

        // When this flag is false, the disk strategy is left at whatever GlideOptions sets by
        // default.
        if(pIsOnlyUseDiskCache)
        {
            // AUTOMATIC : 자동으로 캐시할 이미지 선정
            lOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }

        // Glide Options Setting and Feature
        applyOptions(lOptions, pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);

        return lOptions;
    }

    /**
     * Default Cache 설정을 위한 Request Options
     *
     * 메모리 캐시 및 디스크 캐시 모두 안함
     *
     * @param pIsUseSignature 시그니처 강제 생성
     * @param pWidth 이미지 뷰 폭
     * @param pHeight 이미지 뷰 높이
     * @param pPlaceHolderId 플레이스홀드
     * @param pErrorPlaceHolderId 에러 플레이스홀드
     * @return GlideOptions 반환
     */
    @SuppressLint("CheckResult")
    public static final GlideOptions getDefaultOptions(boolean pIsUseSignature, int pWidth, int pHeight, int pPlaceHolderId, int pErrorPlaceHolderId)
    {
        // Neither cache is used, so every load with these options goes back to the source.
        GlideOptions lOptions = new GlideOptions();
        lOptions.skipMemoryCache(true);
        lOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        // Glide Options Setting and Feature
        applyOptions(lOptions, pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);

        return lOptions;
    }

    /**
     * 메모리만 설정하는 캐시 옵션
     * @param pIsUseSignature 시그니처 강제 생성
     * @param pWidth 이미지 뷰 폭
     * @param pHeight 이미지 뷰 높이
     * @param pPlaceHolderId 플레이스홀드
     * @param pErrorPlaceHolderId 에러 플레이스홀드
     * @return GlideOptions 반환
     */
    @SuppressLint("CheckResult")
    public static final GlideOptions getOnlyUseMemoryCacheOptions(boolean pIsUseSignature, int pWidth, int pHeight, int pPlaceHolderId, int pErrorPlaceHolderId)
    {
        GlideOptions lOptions = new GlideOptions();
        // This uses memory cache only. Unlike getCacheOptions, it does not change the memory
        // category.
        lOptions.skipMemoryCache(false);
        lOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

        // Glide Options Setting and Feature
        applyOptions(lOptions, pIsUseSignature, pWidth, pHeight, pPlaceHolderId, pErrorPlaceHolderId);
        return lOptions;
    }


    /**
     * Glide Options Base Setting
     *
     * @param pIsUseSignature 시그니처 강제 생성 여부
     * @param pWidth 이미지 뷰 폭
     * @param pHeight 이미지 뷰 높이
     * @param pPlaceHolderId 플레이스홀드
     * @param pErrorPlaceHolderId 에러 플레이스홀드
     */
    private static final void applyOptions(GlideOptions pOptions, boolean pIsUseSignature, int pWidth, int pHeight, int pPlaceHolderId, int pErrorPlaceHolderId)
    {
        // A width of 0 or less sets no override at all, and the height is then ignored even if it
        // is positive. The size comes from the target instead.
        if (pWidth > 0)
        {
            if (pHeight <= 0)
            {
                // 높이 미지정 시 원본 크기 기준
                pOptions.override(pWidth, Integer.MIN_VALUE);
            }
            else
            {
                pOptions.override(pWidth, pHeight);
            }
        }

        // Every request built through these options gets HIGH priority, and these methods give
        // callers no way to lower it.
        pOptions.priority(Priority.HIGH);

        /* 현재 시각 기반 시그니처 */
        if (pIsUseSignature)
        {
            // The key is the current time in milliseconds, so calls made in different milliseconds
            // never share a cache key. A cached entry is never matched, and the image is fetched
            // and decoded again on every such call.
            pOptions.signature(new ObjectKey(System.currentTimeMillis()));
        }

        // ARGB_8888 costs 4 bytes per pixel, so a 1000 x 1500 decode takes 6,000,000 bytes.
        pOptions.format(DecodeFormat.PREFER_ARGB_8888);
        try
        {
            // If setting the placeholder by id throws, plain white is used instead, so a request
            // always has some placeholder.
            pOptions.placeholder(pPlaceHolderId);
        }
        catch(Exception e)
        {
            pOptions.placeholder(new ColorDrawable(Color.WHITE));
        }

        try
        {
            // The error drawable follows the same rule: if setting it by id throws, plain white is
            // used.
            pOptions.error(pErrorPlaceHolderId);
        }
        catch(Exception e)
        {
            pOptions.error(new ColorDrawable(Color.WHITE));
        }
    }


    /************************************
     * Cancel Operation & Cache
     ************************************/
    /**
     * 이미지 로딩 요청 취소
     *
     * 자세한 설명 RequestManager 확인
     * @param pContext 컨텍스트
     * @param pView 위젯(뷰 타겟)
     */
    public static final void cancelLoadImage(final Context pContext, final ImageView pView)
    {
        // Clearing the view cancels any pending load on it and lets Glide release the resource it
        // holds for that view.
        try
        {
            Logger.d(TAG, "cancelLoadImage()");
            Context lContext;

            if (pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }
            if (lContext == null) return;

            GlideApp.with(lContext).clear(pView);
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "cancelLoadImage()" + " Occurred Exception!", ex);
        }
    }

    /**
     * 메모리 캐시 비우기 기능
     * {@link RequestManager}
     *
     * 글라이드 인스턴스를 통한 제거
     *
     * @param pContext 컨텍스트
     */
    public static final void clearMemory(final Context pContext)
    {
        try
        {
            Logger.d(TAG, "clearMemoryCache() was called!!");
            Context lContext;

            if (pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }

            if (lContext == null) return;

            // This clears the memory cache only; the disk cache is untouched.
            GlideApp.get(lContext).clearMemory();
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "clearMemoryCache() occurred Exception", ex);
        }
    }

    /**
     * 메모리 TRIM 명시적 기능
     * {@link RequestManager}
     *
     * 활성 액티비티면 해당 컨텍스트, 아니면 Application Context 의 글라이드 인스턴스 사용
     */
    public static final void onTrimMemory(final Context pContext, int pLevel)
    {
        try
        {
            Logger.d(TAG, "onTrimMemory()");

            if (pContext != null)
            {
                if (pContext instanceof Activity)
                {
                    // A live activity uses its own context. An inactive one falls back to the
                    // application context, so Glide is never asked for an activity that is going
                    // away.
                    if (IxvoTorUtil.isActivatingActivity((Activity) pContext))
                    {
                        GlideApp.get(pContext).trimMemory(pLevel);
                    }
                    else
                    {
                        GlideApp.get(pContext.getApplicationContext()).trimMemory(pLevel);
                    }
                }
                else
                {
                    GlideApp.get(pContext.getApplicationContext()).trimMemory(pLevel);
                }
            }
            else
            {
                // With no context, MBApplication.context is used. If that is also null, nothing is
                // trimmed.
                Context lContext = MBApplication.context;
                if (lContext != null)
                {
                    GlideApp.get(lContext.getApplicationContext()).trimMemory(pLevel);
                }
            }
        } catch (Throwable ex)
        {
            Logger.e(TAG, "onTrimMemory() Occurred Exception!", ex);
        }
    }

    /**
     * 사용자 디바이스 메시지 Low Memory 발생 해당 기능 제공
     *
     * 활성 액티비티면 해당 컨텍스트, 아니면 Application Context 의 글라이드 인스턴스 사용
     */
    public static final void onLowMemory(final Context pContext)
    {
        try
        {
            Logger.d(TAG, "onLowMemory()");

            if (pContext != null)
            {
                if (pContext instanceof Activity)
                {
                    // This follows the same rule as onTrimMemory: a live activity uses its own
                    // context, otherwise the application context is used.
                    if (IxvoTorUtil.isActivatingActivity((Activity) pContext))
                    {
                        GlideApp.get(pContext).onLowMemory();
                    }
                    else
                    {
                        GlideApp.get(pContext.getApplicationContext()).onLowMemory();
                    }
                }
                else
                {
                    GlideApp.get(pContext.getApplicationContext()).onLowMemory();
                }
            }
            else
            {
                Context lContext = MBApplication.context;
                if (lContext != null)
                {
                    GlideApp.get(lContext.getApplicationContext()).onLowMemory();
                }
            }
        } catch (Throwable ex)
        {
            Logger.e(TAG, "onLowMemory() Occurred Exception!", ex);
        }
    }

    /**
     * 디스크 캐시 비우기 기능
     * {@link RequestManager}
     *
     * 백그라운드 스레드에서 동작
     *
     * @param pContext 컨텍스트
     */
    public static final void clearDiskCache(final Context pContext)
    {
        // This returns at once, and the clearing runs later on the executor. The disk cache may
        // still hold files when the method returns.
        DownloadExecutor.executeAsyncThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Logger.d(TAG, "clearDiskCache() was called!!");
                    Context lContext;

                    if (pContext != null)
                    {
                        lContext = pContext;
                    }
                    else
                    {
                        lContext = MBApplication.context.getApplicationContext();
                    }

                    if (lContext == null) return;

                    // Must Called by Background Thread
                    GlideApp.get(lContext).clearDiskCache();

                } catch (Exception ex)
                {
                    Logger.e(TAG, "clearDiskCache() occurred Exception!", ex);
                }
            }
        }, null);
    }

    /**
     * 디스크 캐시를 포함한 모든 캐싱 클리어
     * {@link RequestManager}
     * @param pContext 컨텍스트
     */
    public static final void clearAllCache(final Context pContext)
    {
        // Memory is cleared on the calling thread before the disk job is queued, so the disk part
        // may finish after this method returns.
        clearMemory(pContext);
        clearDiskCache(pContext);
    }

    /**
     * 스크롤시 글라이드 요청 stop UX
     *
     * 이미지 로드 연산을 일시적으로 중지 해야할때
     *
     * @param pContext 컨텍스트
     */
    public static final void onScrollPauseRequest(final Context pContext)
    {
        try
        {
            Logger.d(TAG, "onScrollPauseRequest()");
            Context lContext;

            if (pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }

            if (lContext == null) return;

            // Requests stay paused until onScrollResumeRequest is called with the same context, so
            // each pause needs a matching resume.
            GlideApp.with(lContext).pauseRequests();
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "onScrollPauseRequest() Occurred Exception!", ex);
        }
    }

    /**
     * 스크롤시 글라이드 요청 resume UX
     *
     * 일시 중지된 이미지 로드 연산 재개
     *
     * @param pContext 컨텍스트
     */
    public static final void onScrollResumeRequest(final Context pContext)
    {
        try
        {
            Logger.d(TAG, "onScrollResumeRequest()");
            Context lContext;

            if (pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }

            if (lContext == null) return;

            // This restarts requests paused by onScrollPauseRequest for this context.
            GlideApp.with(lContext).resumeRequests();
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "onScrollResumeRequest() Occurred Exception!", ex);
        }
    }

    /**
     * Set Default Target Image View Color Drawable
     *
     * @param pContext 컨텍스트
     * @param pTargetImgView 타겟 이미지뷰
     * @param pColorId 색상 리소스 아이디
     */
    public static final void setImageDefaultColorDrawable(final Context pContext, final ImageView pTargetImgView, @ColorRes int pColorId)
    {
        if(pTargetImgView == null)
        {
            Logger.e(TAG, "setImageDefaultColorDrawable() :: pTargetImgView is Null!!");
            return;
        }

        Context lContext;
        if(pContext != null)
        {
            // The color is resolved with the application context, not the one passed in. An
            // invalid id throws, is caught below, and leaves the view unchanged.
            lContext = pContext.getApplicationContext();
        }
        else
        {
            lContext = MBApplication.context;
        }

        if(lContext == null)
        {
            Logger.e(TAG, "setImageDefaultColorDrawable()  :: lContext is Null!!");
            return;
        }


        try
        {
            pTargetImgView.setImageDrawable(new ColorDrawable(ContextCompat.getColor(lContext, pColorId)));
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "setImageDefaultColorDrawable() Occurred Exception!", ex);
        }

    }

    /**
     * 원격 바이너리 파일 요청 받아 작업
     *
     * Compatible original raw image download request
     *
     * @param pContext 컨텍스트
     * @param pImageUrl 이미지 URL
     * @param pSaveFileFullPath 이미지 파일 전체 경로
     * @return 저장 성공 여부
     */
    public static final boolean downloadOnlyImage(final Context pContext, String pImageUrl, String pSaveFileFullPath)
    {
        /* Caution: Must Call Background Thread!!!!!! */
        if (TextUtils.isEmpty(pImageUrl))
        {
            Logger.e(TAG, "downloadOnlyImage() :: URL is Empty String!");
            return false;
        }

        File lFile;
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedInputStream bufferedInputStream;
        ByteArrayOutputStream byteArrayOutputStream;

        String appVersion = "";
        String packageName = "";

        try
        {
            lFile = new File(pSaveFileFullPath);
            File directory = lFile.getParentFile();
            // The result of mkdirs is not checked. If the directory cannot be made, opening the
            // output stream throws and false is returned. A null path or a path with no parent
            // throws here and also ends in false.
            if (!directory.exists()) directory.mkdirs();

            Future<File> future;

            try
            {
                appVersion = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
            }
            catch (Exception e)
            {
                appVersion = "";
            }

            try
            {
                packageName = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).packageName;
            }
            catch (Exception e)
            {
                packageName = "";
            }

            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder()
                    .addHeader("Ixvotor-App-ID",packageName)
                    .addHeader("Ixvotor-App-Version",appVersion);

            LazyHeaders headerModel = headerBuilder.build();

            GlideUrl glideUrl = new GlideUrl(pImageUrl,headerModel);
            Object loadModel = (!TextUtils.isEmpty(pImageUrl) && pImageUrl.startsWith("http")) ? glideUrl : pImageUrl;

            future = GlideApp.with(pContext).downloadOnly().load(loadModel).submit();

            // get() blocks until the download finishes, so this method must run off the main
            // thread. A failed load surfaces as ExecutionException and gives false.
            File cacheFile = future.get();

            is = SentryFileInputStream.Factory.create(new FileInputStream(cacheFile), cacheFile);

            bufferedInputStream = new BufferedInputStream(is);

            byteArrayOutputStream = new ByteArrayOutputStream();
            int count;
            // This copies byte by byte into memory, so the whole file is held on the heap before
            // anything is written. A file of N bytes needs N bytes here and another N for
            // toByteArray.
            while ((count = bufferedInputStream.read()) != -1)
            {
                byteArrayOutputStream.write(count);
            }

            // The output file is opened only after the whole read finishes, so a failed download
            // never creates or truncates the target file.
            fos = SentryFileOutputStream.Factory.create(new FileOutputStream(lFile), lFile);
            fos.write(byteArrayOutputStream.toByteArray());
            // The finally block still runs after this return. A failure in flush or close is only
            // logged, and the result stays true.
            return true;
        }
        catch (ExecutionException e)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred ExecutionException!", e);
            return false;
        }
        catch (InterruptedException e)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred InterruptedException!", e);
            return false;
        }
        catch (IOException e)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred IOException!", e);
            return false;
        }
        catch (Exception e)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred Exception!", e);
            return false;
        }
        catch (Throwable t)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred Error!", t);
            return false;
        }
        finally
        {
            // Only fos and is are closed. The buffered wrapper holds nothing beyond is.
            if (fos != null)
            {
                try
                {
                    fos.flush();
                    fos.close();
                }
                catch (IOException e)
                {
                    Logger.e(TAG, "downloadOnlyImage() :: fos close() IOException!", e);
                }
            }

            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    Logger.e(TAG, "downloadOnlyImage() :: is close() IOException!", e);
                }
            }
        }
    }

    /**
     * 원격 이미지를 글라이드 캐시에 다운로드 후 파일 반환
     *
     * @param context 컨텍스트
     * @param pImageUrl 이미지 URL
     * @return 다운로드된 캐시 파일, 실패 시 null
     */
    public static final File downloadOnlyImage(final Context context, String pImageUrl)
    {
        try
        {

            String appVersion = "";
            String packageName = "";

            try
            {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            catch (Exception e)
            {
                appVersion = "";
            }

            try
            {
                packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            }
            catch (Exception e)
            {
                packageName = "";
            }

            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder()
                    .addHeader("Ixvotor-App-ID",packageName)
                    .addHeader("Ixvotor-App-Version",appVersion);
            LazyHeaders headerModel = headerBuilder.build();

            GlideUrl glideUrl = new GlideUrl(pImageUrl,headerModel);
            Object loadModel = (!TextUtils.isEmpty(pImageUrl) && pImageUrl.startsWith("http")) ? glideUrl : pImageUrl;

            // This blocks on get() like the other overload, so keep it off the main thread. Any
            // failure is logged and null is returned, so callers must check for null.
            return GlideApp.with(context).downloadOnly().load(loadModel).submit().get();
        }
        catch (ExecutionException e)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred ExecutionException!", e);
        }
        catch (InterruptedException e)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred InterruptedException!", e);
        }
        catch (Exception e)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred Exception!", e);
        }
        catch (Throwable t)
        {
            Logger.e(TAG, "downloadOnlyImage() Occurred Error!", t);
        }

        return null;
    }

    /**
     * 원격 이미지 사이즈 요청
     *
     * 원격 이미지를 비트맵으로 로드
     * @param pContext 컨텍스트
     * @param pImageUrl 이미지 URL
     * @param pImageSizeCallback 이미지 사이즈 콜백
     */
    public static final void getRemoteImageSize(final Context pContext, final String pImageUrl, final ImageSizeCallback pImageSizeCallback)
    {
        try
        {
            Context lContext;
            if(pContext != null)
            {
                lContext = pContext;
            }
            else
            {
                lContext = MBApplication.context.getApplicationContext();
            }

            // If both the passed context and the application fallback are null, nothing is loaded
            // and the callback is never reached.
            if(lContext == null) return;

            Logger.d(TAG, "getRemoteImageSize()");

            String appVersion = "";
            String packageName = "";

            try
            {
                appVersion = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
            }
            catch (Exception e)
            {
                appVersion = "";
            }

            try
            {
                packageName = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).packageName;
            }
            catch (Exception e)
            {
                packageName = "";
            }

            LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder()
                    .addHeader("Ixvotor-App-ID",packageName)
                    .addHeader("Ixvotor-App-Version",appVersion);

            LazyHeaders headerModel = headerBuilder.build();

            GlideUrl glideUrl = new GlideUrl(pImageUrl,headerModel);
            Object loadModel = (!TextUtils.isEmpty(pImageUrl) && pImageUrl.startsWith("http")) ? glideUrl : pImageUrl;

            GlideApp.with(lContext)
                .asBitmap()
                .load(loadModel).into(new CustomTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition)
                    {
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable)
                    {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder)
                    {
                    }
                });

        }
        catch (Exception ex)
        {
            Logger.e(TAG, "getRemoteImageSize() occurred Exception!", ex);
        }
    }

    /**
     * 컨텍스트 기반 글라이드 유효성 검사
     * @param pContext 컨텍스트
     * @return 글라이드 생성가능 여부 반환
     */
    public static final boolean isValidContextForGlide(final Context pContext)
    {
        if(pContext == null)
        {
            Logger.e(TAG, "isValidContextForGlide() :: Context is Null!");
            return false;
        }

        try
        {
            if(pContext instanceof Activity)
            {
                Activity activity = (Activity) pContext;

                // activity 기준 검사
                return !activity.isDestroyed() && !activity.isFinishing();
            }

            return true;
        }
        catch (Exception ex)
        {
            Logger.e(TAG, "isValidContextForGlide() Occurred Exception!", ex);
            return false;
        }
    }

    /**
     * 프래그먼트 기반 글라이드 유효성 검사
     * @param pFragment 프래그먼트
     * @return 글라이드 생성가능 여부 반환
     */
    public static final boolean isValidFragmentForGlide(final Fragment pFragment)
    {
        // This is true only while the fragment is added and not detached. A fragment whose view is
        // gone but which is still added passes.
        return pFragment != null && !pFragment.isDetached() && pFragment.isAdded();
    }

}
