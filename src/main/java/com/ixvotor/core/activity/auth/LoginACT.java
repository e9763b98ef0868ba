package com.ixvotor.core.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.util.AutoLoginUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;

import api.ApiRequest;
import api.AutoLoginRequest;
import api.ResponseListener;
import de.greenrobot.event.EventBus;
import event.LoginSuccessEvent;

/**
 * Login screen: the app's own id and password, or an SNS account through SnsLoginHelper. Extra
 * "from" is "J" when a join sends the user here. Closes once a login succeeds.
 */
public class LoginACT extends BaseActivity implements View.OnClickListener, ResponseListener {

    private EditText idText;
    private EditText passwordText;
    private Button loginButton;
    private ImageButton closeButton;
    private SnsLoginHelper snsLoginHelper;
    private String from = "L";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        if (getIntent().getStringExtra("from") != null) {
            from = getIntent().getStringExtra("from");
        }

        idText = findViewById(R.id.et_login_id);
        passwordText = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.btn_login);
        closeButton = findViewById(R.id.ib_close);
        loginButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        findViewById(R.id.btn_login_kakao).setOnClickListener(this);
        findViewById(R.id.btn_login_naver).setOnClickListener(this);
        findViewById(R.id.btn_login_facebook).setOnClickListener(this);
        findViewById(R.id.btn_login_google).setOnClickListener(this);

        MBApplication.isLoginActivityRunning = true;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MBApplication.currentActivity = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MBApplication.isLoginActivityRunning = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v == closeButton) {
            finish();
        } else if (v == loginButton) {
            requestLogin();
        } else if (id == R.id.btn_login_kakao) {
            startSnsLogin("K");
        } else if (id == R.id.btn_login_naver) {
            startSnsLogin("N");
        } else if (id == R.id.btn_login_facebook) {
            startSnsLogin("F");
        } else if (id == R.id.btn_login_google) {
            startSnsLogin("G");
        }
    }

    private void startSnsLogin(String type) {
        snsLoginHelper = new SnsLoginHelper(this);
        snsLoginHelper.SnsLoginPopup(type, from);
    }

    private void requestLogin() {
        String id = idText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
            IxvoTorUtil.showSafetyToast(this, R.string.login_input_empty_text, Toast.LENGTH_SHORT);
            return;
        }
        AutoLoginRequest request = new AutoLoginRequest(this, id, password, "", "", "", "", "", "", "", "L");
        request.setSaveLogin(true);
        request.setListener(this);
        request.request();
    }

    @Override
    public void onSuccess(ApiRequest request, JSONObject response) {
        if (request instanceof AutoLoginRequest) {
            AutoLoginUtil.execDefaultAutoLoginAction(this, request, response, null);
        }
    }

    @Override
    public void onFailure(ApiRequest request, int errorCode) {
        IxvoTorUtil.showSafetyToast(this, R.string.login_network_error_text, Toast.LENGTH_SHORT);
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (snsLoginHelper != null) {
            snsLoginHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
