/*
 * Collects a username and password into a LoginModel and, once the view's validation passes, posts
 * them through the Volley singleton, registering itself as the listener for tag "user". A
 * successful reply is parsed as JSON. On status "Success" it fills the SessionManager with user
 * id, picture, name, login flag, login time and language, then asks the view to navigate.
 * updateUsername and updatePassword must run before LoginApiCall, because the request reads the
 * model's fields when it is built. onFailure only hides the progress bar and logs.
 */
package com.draretro.Presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.draretro.Model.LoginModel;
import com.draretro.Model.SessionManager;
import com.draretro.Network.NetworkConstants;
import com.draretro.Network.VolleyResponseListener;
import com.draretro.Network.VolleySingleton;
import com.draretro.Utility.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Login Presenter.
 */
public class LoginPresenter implements VolleyResponseListener {

    private static final String TAG = "LoginPresenter";

    private LoginView loginView;
    private LoginModel loginModel;
    private Context context;
    private SessionManager sessionManager;

    public LoginPresenter(LoginView loginView, Context context, SessionManager sessionManager) {
        this.loginModel = new LoginModel();
        this.loginView = loginView;
        // Only the application context is kept; it serves the Volley singleton and the toasts.
        this.context = context.getApplicationContext();
        this.sessionManager = sessionManager;
    }

    public void updateUsername(String username){
        loginModel.setUsername(username);
    }

    public void updatePassword(String password){
        loginModel.setPassword(password);
    }

    /**
     * Does nothing unless the view's validation passes. The tag "user" and request code LOGIN_ID
     * must match the checks in onSuccess.
     */
    public void LoginApiCall() {

        if (loginView.userValidation()) {

            loginView.showProgressBar();
            VolleySingleton.getInstance(context).addResponseListener("user", this);
            HashMap<String, String> userParams = new HashMap<>();
            userParams.put("username", loginModel.username);
            userParams.put("password", loginModel.password);
            // The URL comes from NetworkConstants for "user", and the reply comes back through
            // onSuccess or onFailure of this presenter.
            VolleySingleton.getInstance(context).postMethod("user", NetworkConstants.LOGIN_ID, NetworkConstants.getConstants("user")
                    , userParams);
        }
    }

    @Override
    public void onSuccess(String TAG, String response, int reqCode) {
        // A reply with another tag or request code is ignored entirely, and the progress bar is
        // left showing.
        if ("user".equals(TAG)) {
            if (NetworkConstants.LOGIN_ID == reqCode) {

                loginView.hideProgressBar();

                Log.e(LoginPresenter.TAG, "LOGIN Response==> " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString yields "" for a missing key, so a reply without "status" skips the
                    // session update and shows an empty toast.
                    String status = jsonObject.optString("status");
                    String image = jsonObject.optString("image");
                    String userId = jsonObject.optString("user_id");
                    // The match is exact and case-sensitive; any other status leaves the session
                    // untouched but is still shown in the toast below.
                    if (status.equals("Success")) {
                        sessionManager.setUserId(userId);
                        sessionManager.setProfilePic(image);
                        sessionManager.setUserName(loginModel.username);
                        sessionManager.setLogin(true);
                        sessionManager.setLoginInTime(Utils.formatCurrentDate());

                        // The language id is always reset to "1" on login.
                        sessionManager.setLanguageID("1");
                        loginView.navigateSiteActivity();
                    }

                    Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that is not JSON is shown as the server sent it.
                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onFailure(String TAG, VolleyError error, int reqCode) {
        // Tag and request code are not checked here, so any failed request delivered to this
        // listener hides the bar; the user gets no message.
        loginView.hideProgressBar();
        Log.e(LoginPresenter.TAG, "Volley Error==> " + error);

    }

    /**
     * Implemented by the login screen; userValidation decides whether LoginApiCall sends anything.
     */
    public interface LoginView {

        boolean userValidation();

        void showProgressBar();

        void hideProgressBar();

        void navigateSiteActivity();
    }
}
