package com.ixvotor.core.util;

/**
 * The sign-in settings that OAuthUtil creates before it starts the SNS SDKs. The SDKs' keys are
 * the manifest's meta-data, which OAuthUtil and the SDKs read themselves: there is nothing more to
 * set up here.
 */
public class AuthConfig {

    public AuthConfig() {
    }
}
