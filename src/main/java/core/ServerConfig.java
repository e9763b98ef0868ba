package core;

import com.ixvotor.core.config.AppConfig;

/**
 * The servers this build talks to. AppConfig reads its server types from here. The host setting
 * (com.ixvotor.core.config.ServerHost) can point both hosts at another address.
 */
public class ServerConfig {

    public static final AppConfig.ServerTypeWeb CURRENT_SERVER_WEB_TYPE = AppConfig.ServerTypeWeb.REAL_WEB;

    public static final AppConfig.ServerTypeAPI CURRENT_SERVER_API_TYPE = AppConfig.ServerTypeAPI.REAL_API;

    public static final AppConfig.KakaoAppType CURRENT_SERVER_KAKAO_TYPE = AppConfig.KakaoAppType.KAKAO_REAL_TYPE;
}
