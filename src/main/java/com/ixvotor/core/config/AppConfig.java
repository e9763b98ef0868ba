package com.ixvotor.core.config;

import core.ServerConfig;

import crypto.AesCrypto;
import crypto.CipherUtil;

import android.content.Context;

import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.PrefStore;

/**
 * Build-wide constants. The server types are read from ServerConfig, so switching servers happens
 * there and not in this class.
 */
public class AppConfig {
	
	// GNB 메뉴 데이터 버전
	public static final String GNB_MENU_DATA_VERSION = "1.0.10";
	
	/**
	 * getAppTypeByFlavor returns null when no flavor matches, so a misspelt flavor leaves this
	 * null instead of failing at class load.
	 */
	public static final AppType BUILD_APP_TYPE = AppType.getAppTypeByFlavor("ixvoTor");
	
	// web server type
	public static final ServerTypeWeb SERVER_TYPE_WEB = ServerConfig.CURRENT_SERVER_WEB_TYPE;
	
	// api server type
	public static final ServerTypeAPI SERVER_TYPE_API = ServerConfig.CURRENT_SERVER_API_TYPE;
	
	// kakao app type
	public static final KakaoAppType KAKAO_APP_TYPE = ServerConfig.CURRENT_SERVER_KAKAO_TYPE;
	
	public static final int LOG_LEVEL = 0;

	public static final boolean IS_ONESTORE_IAB_ENABLED = true;
	
	/**
	 * This is the only non-final flag here, so its value can change at runtime.
	 */
	public static boolean IS_PROXY = false;
	
	public static final boolean IS_ROOTING_TEST_ENABLED = true;
	
	// 원스토어 영수증 검증 전 소모 여부 체크
	public static final boolean IS_ONESTORE_RECEIPT_CHECKED_BEFORE_CONSUME = false;
	
	// 이전/다음화 시 서버 에러가 발생하면 toast 대신 alert 출력
	public static final boolean IS_PREV_NEXT_VOL_ERROR_SHOWING_ALERT = true;
	
	public static final boolean IS_THEME_CHANGE_ENABLED = true;
	
	// 만화/소설의 구매하기 액션에서 bottom sheet 출력 여부
	public static final boolean IS_SHOWING_PURCHASE_BOTTOM_SHEET = false;
	
	// 만화 구매 bottom sheet 에서 구매 타입 개별 출력 여부
	public static final boolean IS_SHOWING_COMIC_BILLING_ITEM = false;
	
	// 소설 구매 bottom sheet 에서 구매 타입 개별 출력 여부
	public static final boolean IS_SHOWING_NOVEL_BILLING_ITEM = false;
	
	// 원스토어 billing library 테스트 결제 설정
	public static final boolean IS_ONESTORE_BILLING_TEST = false;
	
	// 임시저장소 용량 제한 : 100MB
	public static final long LIMIT_STORAGE_BYTE = 100 * 1024 * 1024; // byte 단위 
	
	// normal app / completion app / one store completion app 별 암호화 key 설정 값
	public static final String KEY_NORMAL = "rXvrSO+NwN/AFpWgF87pbQ==";
    public static final String KEY_COMPLETION = "LcO3oDAUzQqAjIz7VVLv6g==";
    public static final String KEY_ONESTORE_COMPLETION = "ce8/frNi0hNXVXfVLqq0qw==";
	
	/**
	 * Only DEV_API and STAGING_API get their own names. Every other API type, including
	 * STAGING_RADAR_API and M06_IXVOTOR_API, reports "REAL".
	 */
	public static final String getServerTypeName() {
		if (SERVER_TYPE_API == ServerTypeAPI.DEV_API) {
			return "DEV";
		}
		else if (SERVER_TYPE_API == ServerTypeAPI.STAGING_API) {
			return "STAGE";
		}
		else {
			return "REAL";
		}
	}
	
    /**
     * This reads ServerConfig directly, so it does not depend on AppConfig's own static fields
     * having been set yet.
     */
    public static boolean isDev() {
        return ServerConfig.CURRENT_SERVER_API_TYPE == ServerTypeAPI.DEV_API;
	}
	
	/**
	 * True only when both the API host and the web host are the real ones.
	 */
	public static final boolean isRealServerWebApi() {
		return SERVER_TYPE_API == ServerTypeAPI.REAL_API && SERVER_TYPE_WEB == ServerTypeWeb.REAL_WEB;
	}
	
	public enum ServerTypeAPI {
		DEV_API("https://dev-m.comicbook.example", "DEV"),
		STAGING_API("https://stage-m.comicbook.example", "STAGE"),
		STAGING_RADAR_API("https://radar-stagem.comicbook.example", "STAGE_RADAR"),
		M06_IXVOTOR_API("https://m06.comicbook.example", "M06"),
		/**
		 * REAL_API is the only type with an empty mode name.
		 */
		REAL_API("https://m.comicbook.example", "");

		public String value;
		public String serverModeName;
		
		ServerTypeAPI(String value, String serverModeName) {
			this.value = value;
			this.serverModeName = serverModeName;
		}
		
		public String getHost() {
			return ServerHost.resolve(value);
		}
		public String getServerModeName() {
			return serverModeName;
		}
	}
	
	public enum ServerTypeWeb {
		DEV_WEB("https://dev-m.comicbook.example", "DEV"),
		STAGING_WEB("https://stage-m.comicbook.example", "STAGE"),
		STAGING_RADAR_WEB("https://radar-stagem.comicbook.example", "STAGE_RADAR"),
		M06_IXVOTOR_WEB("https://m06.comicbook.example", "M06"),
		REAL_WEB("https://m.comicbook.example", "");

		public String value;
		public String serverModeName;
		
		ServerTypeWeb(String value, String serverModeName) {
			this.value = value;
			this.serverModeName = serverModeName;
		}
		
		public String getHost() {
			return getHost(true);
		}

		public String getServerModeName() {
			return serverModeName;
		}

		/**
		 * Passing false forces the dev_domain_prefix check even when not on DEV. The preference is
		 * read again on every call.
		 */
		public String getHost(boolean isAppConfig) {
			// DEV 서버이거나 설정 값을 따르지 않을 때 dev_domain_prefix 가 있으면 개발 도메인 사용
			if (AppConfig.isDev() || !isAppConfig) {
				String mDevDomainPrefix = new PrefStore().getString("dev_domain_prefix", "");
				if (mDevDomainPrefix != null && !mDevDomainPrefix.isEmpty()) {
					return ServerHost.resolve(String.format("https://%s-dev-m.comicbook.example", mDevDomainPrefix));
				}
			}
			return ServerHost.resolve(value);
		}
	}
	
	public enum KakaoAppType {
		/**
		 * These URLs are built once, when the enum loads, with getHost(false). A dev_domain_prefix
		 * stored at that moment goes into all three URLs, and later changes to it are not seen.
		 */
		KAKAO_DEV_TYPE("5aWNh8kv89V0XTwu6ulBQd/BhqzvnkWOk8GJ1YYhI3XiZulZ6YCsJfGi6zBo6/Uh", String.format("%s/%s", ServerTypeWeb.DEV_WEB.getHost(false), "login/kakao/login.asp") ),
		KAKAO_STAGE_TYPE("5aWNh8kv89V0XTwu6ulBQd/BhqzvnkWOk8GJ1YYhI3XiZulZ6YCsJfGi6zBo6/Uh", String.format("%s/%s", ServerTypeWeb.STAGING_WEB.getHost(false), "login/kakao/login.asp") ),
		KAKAO_REAL_TYPE("qyoCkcKivFp0iM/tL6+33/N4jB6s0CujriOsJUVXlmT3Zb41Ldx7K1dvraCx47we", String.format("%s/%s", ServerTypeWeb.REAL_WEB.getHost(false), "login/kakao/login.asp") );

		public String kakaoAppKey;
		public String kakaoWebUrl;
		
		KakaoAppType(String kakaoAppKey, String kakaoWebUrl) {
			this.kakaoAppKey = kakaoAppKey;
			this.kakaoWebUrl = kakaoWebUrl;
		}
		
		/**
		 * The key name depends on the app variant. Completion is checked before OneStore
		 * completion, so KEY_COMPLETION is used when both are true. The stored app key stays
		 * encrypted and is decrypted on every call.
		 */
		public String getKakaoAppKey(Context context) {
			String keyName;
			if (IxvoTorUtil.isComplete(context.getApplicationContext())) {
				keyName = KEY_COMPLETION;
			} else if (IxvoTorUtil.isOneStoreComplete(context.getApplicationContext())) {
				keyName = KEY_ONESTORE_COMPLETION;
			} else {
				keyName = KEY_NORMAL;
			}
			
			String decryptKey = AesCrypto.getDecryptKey(context.getApplicationContext(), keyName);
			
			return CipherUtil.decrypt(kakaoAppKey, decryptKey);
		}
		
		/**
		 * This returns the URL of KAKAO_APP_TYPE, whichever constant it is called on.
		 */
		public String getKakaoWebUrl() {
			switch (KAKAO_APP_TYPE) {
				case KAKAO_DEV_TYPE: {
					return KAKAO_DEV_TYPE.kakaoWebUrl;
				}
				case KAKAO_STAGE_TYPE: {
					return KAKAO_STAGE_TYPE.kakaoWebUrl;
				}
				case KAKAO_REAL_TYPE: {
					return KAKAO_REAL_TYPE.kakaoWebUrl;
				}
				default: {
					return "";
				}
			}
		}
	}
}
