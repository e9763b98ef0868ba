/*
 * Runs social login for Kakao, Naver, Facebook and Google, picking one by kind, and reports the
 * result as a single UserProfileListener.onSuccess call tagged "K", "N", "F" or "G". The
 * constructor reads the Naver client values from the manifest meta-data and starts the Naver and
 * Facebook SDKs. For Kakao, the flow checks the session, logs in through KakaoTalk or a Kakao
 * account, receives the token, reads service terms, and then calls requestKakaoProfile. The Naver
 * and Google one-tap results go to the userProfileListener field, while Kakao and Facebook use the
 * listener passed in. setKind, and setFromType for Google, must be called before
 * startOauthLoginActivity.
 */
package com.ixvotor.core.activity.auth;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.api.client.googleapis.auth.oauth2.GoogleIdToken;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.AgeRange;
import com.kakao.sdk.user.model.Gender;
import com.kakao.sdk.user.model.ServiceTerms;
import com.kakao.sdk.user.model.User;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.AuthConfig;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.navercorp.nid.oauth.NidOAuthBehavior;
import com.navercorp.nid.oauth.NidOAuthLogin;
import com.navercorp.nid.oauth.OAuthLoginCallback;
import com.navercorp.nid.profile.data.NidProfileResponse;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import com.navercorp.nid.profile.NidProfileCallback;

import network.NetworkUtil;

import com.ixvotor.ixvotor.R;

public class OAuthUtil {
	private static final String TAG = "OAuthUtil";
	private static final String NAVER = "N";
	private static final String GOOGLE = "G";
	private static final String FACEBOOK = "F";
	/**
	 * Passed as resultCode on each successful Kakao, Facebook and Google report. Their failure
	 * reports pass an empty resultCode, and Naver passes its own result code.
	 */
	public static final String SUCCESS_AUTH_CODE = "00";

	public enum KIND {
		IXVOTOR,
		KAKAO,
		NAVER,
		FACEBOOK,
		GOOGLE
	}

	Activity activity = null;
	private naverlogin.NaverOAuth naverOAuth;
	/**
	 * Defaults to NAVER, so startOauthLoginActivity and logout act on Naver until setKind changes
	 * it.
	 */
	private KIND kind = KIND.NAVER;
	/**
	 * Only the Google branch reads this: an empty value shows an error toast, "L" picks request
	 * code 2000, and any other value picks 4000.
	 */
	private String fromType = "";

	private CallbackManager facebookCallbackManager = null;
	private UserProfileListener userProfileListener = null;
	
	public OAuthUtil(Activity activity) {
		super();
		this.activity = activity;
		new AuthConfig();
		initNaverSdk();
	}

	/**
	 * If the package lookup throws NameNotFoundException, the client values stay "" and Naver is
	 * still initialized with them. Facebook is also initialized here, so both SDKs are ready once
	 * the constructor returns.
	 */
	private void initNaverSdk() {
		String clientId = "";
		String clientSecret = "";
		String clientName = "";
		try {
			Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
			clientId = metaData.getString("naver.clientId");
			clientSecret = metaData.getString("naver.clientSecret");
			clientName = metaData.getString("naver.clientName");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		naverOAuth = naverlogin.NaverOAuth.INSTANCE;
		naverOAuth.initialize(this.activity, clientId, clientSecret, clientName);
		/*
		 * 네이버앱이 설치된 경우 네이버앱으로, 설치되지 않은 경우 커스텀 탭으로 로그인하도록 설정
		 */
		if (IxvoTorUtil.getInstallPackage(MBApplication.context, "com.nhn.android.search")) {
			naverOAuth.setBehavior(NidOAuthBehavior.NAVERAPP);
		} else {
			naverOAuth.setBehavior(NidOAuthBehavior.CUSTOMTABS);
		}
		naverOAuth.setShowMarketLink(false);

		FacebookSdk.sdkInitialize(this.activity.getApplicationContext());
	}
	
	public String getFromType() {
		return fromType;
	}
	
	public void setFromType(String fromType) {
		this.fromType = fromType;
	}
	
	/**
	 * Uses the stored userProfileListener, which stays null until setUserProfileListener or an
	 * earlier Naver login stores one.
	 */
	@SuppressLint("HandlerLeak")
	public void startOauthLoginActivity() {
		startOauthLoginActivity(userProfileListener);
	}
	
	/**
	 * 네이버, 카카오, 페이스북, 구글 OAuth 로그인을 처리한다.
	 */
	@SuppressLint("HandlerLeak")
	public void startOauthLoginActivity(UserProfileListener listener) {
		// An existing Kakao session skips login and goes straight to the consent check. Otherwise
		// KakaoTalk login is used when available, else Kakao account login, and each gets a new
		// KakaoTokenCallback carrying this listener.
		if (getKind() == KIND.KAKAO) {
			KakaoHelper.isKakaoLogined(MBApplication.context.getApplicationContext(), new KakaoHelper.LoginStateCallback() {
				@Override
				public void onLogin() {
					Logger.d(TAG, "startOauthLoginActivity() >> Kakao :: onLogin()");
					requestKakaoMarketingConsent(listener);
				}

				@Override
				public void onLogout() {
					Logger.d(TAG, "startOauthLoginActivity() >> Kakao :: onLogout()");
					if (KakaoHelper.isAvailableKakaoTalk(MBApplication.context.getApplicationContext())) {
						// 카카오톡으로 로그인
						KakaoHelper.loginWithKakaoTalk(activity, createKakaoTokenCallback(listener));
					} else {
						// 카카오계정으로 로그인
						KakaoHelper.reqKakaoLogin(activity, createKakaoTokenCallback(listener));
					}
				}

				@Override
				public void onError(Throwable error) {
					Logger.e(TAG, "startOauthLoginActivity() >> Kakao :: onError()");
					// A session-check error only shows a toast; the listener is not called.
					IxvoTorUtil.showSafetyToast(MBApplication.context.getApplicationContext(), R.string.kakao_login_error_text, Toast.LENGTH_SHORT);
				}
			});

		} else if (getKind() == KIND.NAVER) {
			OAuthLoginCallback naverCallBack = new OAuthLoginCallback() {
				@Override
				public void onError(int errorCode, String errorCodeDescription) {
					// Both failure paths only log, and they log the SDK's last error code and
					// description, not these arguments. The listener hears nothing.
					onFailure(errorCode, errorCodeDescription);
				}

				@Override
				public void onFailure(int errorCode, String errorCodeDescription) {
					Logger.e(TAG, "startOauthLoginActivity() >> Naver :: onFailure() :: ErrorCode:" + naverOAuth.getLastErrorCode().getCode() + "/ErrorDescription:" + naverOAuth.getLastErrorDescription());
				}

				@Override
				public void onSuccess() {
					Logger.d(TAG, "startOauthLoginActivity() >> Naver :: onSuccess()");
					new NidOAuthLogin().callProfileApi(naverProfileCallback); // 로그인 인증에 성공하면 로그인한 사용자 프로필 정보를 받아온다.
				}
			};
			// Stored here because naverProfileCallback is a shared field that reports to
			// userProfileListener, not to this local listener.
			userProfileListener = listener;
			naverOAuth.authenticate(this.activity, naverCallBack);
		} else if (getKind() == KIND.FACEBOOK) {
			// A new CallbackManager on each Facebook login replaces the one that
			// onActivityResult_Facebook forwards to. The login result reaches this callback only
			// after the host activity forwards its result there.
			facebookCallbackManager = CallbackManager.Factory.create();
			LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
			LoginManager.getInstance().registerCallback(facebookCallbackManager,
					// Callback registration
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							Logger.d("FacebookCallback loginResult: " + loginResult);
							// Reads id, name and email through an asynchronous Graph "me" request.
							// Fields missing from the response become "". A null object throws
							// inside the try, and the catch then reports all-empty values with an
							// empty resultCode.
							GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(JSONObject object, GraphResponse response) {
									String name;
									String email;

									try {
										// The Facebook session ends before the profile fields are
										// read and reported.
										logout();
										email = object.optString("email", "");
										String id = object.optString("id", "");
										name = object.optString("name", "");
										
										if (listener != null) {
											listener.onSuccess(FACEBOOK, id, name, email, "", "", "", "", "", SUCCESS_AUTH_CODE, "");
										}
									} catch (Exception e) {
										Logger.e(TAG, "FacebookCallback onCompleted() :: " + e);
										if (listener != null) {
											listener.onSuccess(FACEBOOK, "", "", "", "", "", "", "", "", "", "");
										}
									}

								}
							});
							Bundle parameters = new Bundle();
							parameters.putString("fields", "id,name,email");
							request.setParameters(parameters);
							request.executeAsync();
						}

						// Cancel and error both do nothing, so the listener is not called.
						@Override
						public void onCancel() {
						}

						@Override
						public void onError(FacebookException e) {
						}

					});
		} else if (getKind() == KIND.GOOGLE) {

			// A networkState of 0 and an empty fromType both show the same toast. Otherwise, for
			// example, fromType "L" gives requestCode 2000 and "J" gives 4000.
			if (NetworkUtil.networkState(activity.getApplicationContext()) == 0) {
				IxvoTorUtil.showSafetyToast(activity.getApplicationContext(), R.string.google_login_error_text, Toast.LENGTH_SHORT);
			} else {
				if (TextUtils.isEmpty(this.fromType)) {
					IxvoTorUtil.showSafetyToast(activity.getApplicationContext(), R.string.google_login_error_text, Toast.LENGTH_SHORT);
				} else {
					int requestCode = (fromType.equals("L") ? 2000 : 4000);
					GoogleLoginHelper.getInstance().showGoogleOneTapLogin(activity, requestCode, listener, false);
				}
			}
		}
	}

	/**
	 * Package-private so KakaoTokenCallback can start a new account login with the same listener
	 * when it retries.
	 */
	KakaoHelper.OAuthTokenCallback createKakaoTokenCallback(UserProfileListener listener) {
		return new KakaoTokenCallback(this, listener);
	}

	/**
	 * On success it logs out first and goes on only if the message equals "success". Null profile
	 * fields become "", and the report is sent only when both email and id are non-empty;
	 * otherwise no callback is made.
	 */
	private final NidProfileCallback<NidProfileResponse> naverProfileCallback = new NidProfileCallback<NidProfileResponse>() {
		@Override
		public void onError(int errorCode, String errorDescription) {
			onFailure(errorCode, errorDescription);
		}

		@Override
		public void onFailure(int errorCode, String errorDescription) {
			Logger.e(TAG, "NidProfileCallback" + "onFailure() called :: ErrorCode/ErrorDesc >>" + naverOAuth.getLastErrorCode().getCode() + "/" + naverOAuth.getLastErrorDescription());
		}

		// 프로필 조회 성공
		@Override
		public void onSuccess(NidProfileResponse nidProfileResponse) {
			Logger.d("NidProfileCallback onSuccess() called");

			logout();

			String code = "";
			String message = "";
			if (nidProfileResponse.getMessage().equals("success")) {
				code = nidProfileResponse.getResultCode();
				message = nidProfileResponse.getMessage();

				String email = (nidProfileResponse.getProfile().getEmail() != null ? nidProfileResponse.getProfile().getEmail() : "");
				String age = (nidProfileResponse.getProfile().getAge() != null ? nidProfileResponse.getProfile().getAge() : "");
				String gender = (nidProfileResponse.getProfile().getGender() != null ? nidProfileResponse.getProfile().getGender() : "");
				String id = (nidProfileResponse.getProfile().getId() != null ? nidProfileResponse.getProfile().getId() : "");
				String name = (nidProfileResponse.getProfile().getName() != null ? nidProfileResponse.getProfile().getName() : "");

				if (userProfileListener != null) {
					if (!email.isEmpty() && !id.isEmpty())
						userProfileListener.onSuccess(NAVER, id, name, email, age, gender, "", "", "", code, message);
				}
			}
		}
	};

	/**
	 * marketingAgree becomes "Y" if any term is tagged marketingmail, ignoring case. A null list,
	 * null entries and empty tags count as not agreed. If the terms request fails, the profile is
	 * still requested, with marketingAgree "N".
	 */
	private void requestKakaoMarketingConsent(UserProfileListener listener) {
		// Same scan as KakaoTermsCallback, used when a Kakao session already exists.
		KakaoHelper.reqKakaoServiceTerms(null, null, new KakaoHelper.ServiceTermsCallback() {
			@Override
			public void onReqFailKakaoServiceTerms(Throwable error) {
				Logger.e(TAG, "reqKakaoServiceTerms() >> onReqFailKakaoServiceTerms()");
				requestKakaoProfile("N", listener);
			}
			
			@Override
			public void onResKakaoServiceTerms(long allowedServiceTerms, List<ServiceTerms> pServiceTerms) {
				String marketingAgree = "N";
				
				if((pServiceTerms != null) && (!pServiceTerms.isEmpty())){
					for(ServiceTerms pServiceTerm : pServiceTerms) {
						if(pServiceTerm == null) {
							continue;
						}
						
						String tag = pServiceTerm.getTag();
						if (TextUtils.isEmpty(tag)) {
							continue;
						}
						
						if (tag.equalsIgnoreCase("marketingmail")) {
							marketingAgree = "Y";
							break;
						}
					}
				}

				requestKakaoProfile(marketingAgree, listener);
			}
		});
	}
	
	/**
	 * Package-private so KakaoTermsCallback can call it. It needs a non-null user and account. The
	 * id comes from String.valueOf(getId()), age and gender go through KakaoHelper only when
	 * present, and an empty phone or null birth year becomes "". A missing user or account only
	 * logs.
	 */
	void requestKakaoProfile(final String marketingAgree, final UserProfileListener listener) {
		KakaoHelper.reqKakaoUserInfo(new KakaoHelper.UserInfoCallback() {
			@Override
			public void onKakaoUserInfo(User pKakaoUserInfo) {
				Logger.d(TAG, "onKakaoUserInfo() :: 카카오 로그인 후 유저 정보 조회 성공!!");
				
				if ((pKakaoUserInfo != null) && (pKakaoUserInfo.getKakaoAccount() != null)) {
					Account pKakaoAccount = pKakaoUserInfo.getKakaoAccount();
					
					String id 				= String.valueOf(pKakaoUserInfo.getId());
					String email 			= pKakaoAccount.getEmail();
					String name 			= pKakaoAccount.getLegalName();
					String phoneNumber 		= pKakaoAccount.getPhoneNumber();
					if (TextUtils.isEmpty(phoneNumber)) {
						Logger.d(TAG, "reqKakaoUserInfo() >> onKakaoUserInfo() :: [before] phoneNumber - " + phoneNumber);
						phoneNumber = "";
					}
					
					AgeRange ageRange 		= pKakaoAccount.getAgeRange();
					String age 				= (ageRange != null) ? KakaoHelper.getAgeRageTokenString(ageRange) : "";
					Gender gender 			= pKakaoAccount.getGender();
					String genderString 	= (gender != null) ? KakaoHelper.getGenderString(gender) : "";
					
					String birthYear		= pKakaoAccount.getBirthyear();
					birthYear				= ((birthYear == null) ? "" : birthYear);
					
					if (listener != null) {
						// marketingAgree goes in the agreeEmail position of onSuccess.
						listener.onSuccess("K", id, name, email, age, genderString, marketingAgree, birthYear, phoneNumber, SUCCESS_AUTH_CODE, "");
					}
				} else {
					Logger.e(TAG, "onKakaoOAuthTokenInfo() >> pKakaoUserInfo or Account is Empty!");
				}
			}
			
			@Override
			public void onFailKakaoUserInfo(Throwable error) {
				Logger.e(TAG, "onFailKakaoUserInfo() :: 카카오 로그인 후 유저 정보 조회 실패!!");
				if (listener != null) {
					// A failed user-info request is still sent through onSuccess, with every field
					// empty, resultCode included.
					listener.onSuccess("K", "", "", "", "", "", "", "", "", "", "");
				}
			}
		});
	}

	/**
	 * Acts on the current kind, so it must run before kind changes. The Naver and Facebook success
	 * paths call it before reporting. Kakao ignores the logout result, and Google signs out
	 * one-tap and then clears the helper.
	 */
	public void logout() {
		if (getKind() == KIND.KAKAO) {
			KakaoHelper.logoutKakao(new KakaoHelper.LogoutCallback() {
				@Override
				public void onReqSuccessKakaoApiResult() {
					
				}

				@Override
				public void onReqFailKakaoApiResult(Throwable error) {
					
				}
			});
		} else if (getKind() == KIND.NAVER) {
			naverOAuth.logout();
		} else if (getKind() == KIND.FACEBOOK) {
			LoginManager.getInstance().logOut();
		} else if (getKind() == KIND.GOOGLE) {
			GoogleLoginHelper.getInstance().oneTapClientSignOut(null);
			GoogleLoginHelper.getInstance().clear();
		}
	}
	
	public KIND getKind() {
		return kind;
	}

	public void setKind(KIND kind) {
		this.kind = kind;
	}

	/**
	 * Every method defaults to a no-op, so implementers override only what they use. Callers tell
	 * failure reports apart by the resultCode not being "00".
	 */
	public interface UserProfileListener {
		default void onSuccess(String whereType, String userNo, String userName, String userEmail, String ageRange, String gender, String agreeEmail, String birth, String phone, String resultCode, String message) {}

		default void notValidAccountAction() {}

		default void executeGoogleLogin(int requestCode, GoogleIdTokenCredential launcher) {}
	}

	public void setUserProfileListener(UserProfileListener listener) {
		userProfileListener = listener;
	}

	/**
	 * Does nothing until a Facebook login has created the callback manager.
	 */
	public void onActivityResult_Facebook(int requestCode, int resultCode, Intent data) {
		if (facebookCallbackManager != null)
			facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports to the userProfileListener field and does nothing while it is null. The email is
	 * kept only when getEmailVerified is true, and a null payload or the error popup leads to
	 * notValidAccountAction.
	 */
	private final GoogleLoginListener googleOneTapCallback = new GoogleLoginListener() {
		@Override
		public void onGoogleOneTapLoginSuccess(GoogleIdToken.Payload pGooglePayLoad) {
			Logger.d(TAG, "onGoogleOneTapLoginSuccess() :: 구글 원탭 로그인 성공!!");
			Logger.d(TAG, "onGoogleOneTapLoginSuccess() :: Payload : " + pGooglePayLoad);
			
			if (userProfileListener != null) {
				if (pGooglePayLoad != null) {
					String userNo	= (pGooglePayLoad.getSubject() 			!= null) ? pGooglePayLoad.getSubject()			: "";
					String email	= (pGooglePayLoad.getEmailVerified() != null && pGooglePayLoad.getEmailVerified()) 	? ((pGooglePayLoad.getEmail() 	!= null)  ? pGooglePayLoad.getEmail() 			: "") 	: "";
					String name		= (pGooglePayLoad.get("name") 			!= null)  ? (String) pGooglePayLoad.get("name") 		: "";
					String picture	= (pGooglePayLoad.get("picture") 		!= null)  ? (String) pGooglePayLoad.get("picture") 		: "";
					String locale	= (pGooglePayLoad.get("locale") 		!= null)  ? (String) pGooglePayLoad.get("locale") 		: "";
					String familyName	= (pGooglePayLoad.get("family_name") != null)  ? (String) pGooglePayLoad.get("family_name") 	: "";
					String givenName	= (pGooglePayLoad.get("given_name")  != null)  ? (String) pGooglePayLoad.get("given_name") 	: "";
					
					userProfileListener.onSuccess(GOOGLE, userNo, name, email, "", "", "", "", "", SUCCESS_AUTH_CODE, "");
				} else {
					userProfileListener.notValidAccountAction();
				}
			}
		}

		@Override
		public void onErrorPopupAction() {
			if (userProfileListener != null)
				userProfileListener.notValidAccountAction();
		}
	};

	/**
	 * The outcome returns through googleOneTapCallback, so userProfileListener must be set before
	 * this call.
	 */
	public void requestGoogleOneTapLogin(int requestCode, GoogleIdTokenCredential launcher) {
		GoogleLoginHelper.getInstance().googleLoginAction(requestCode, launcher, googleOneTapCallback);
	}
}
