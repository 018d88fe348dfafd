/*
 * Presents a username and password login form built for remote-control navigation, and sends the
 * credentials through LoginManager. A press on submit first checks connectivity. attemptLogin then
 * validates and normalises the username, and performLogin creates a LoginManager and starts the
 * request. The outcome comes back through onLoginSuccess, which passes the user to the host, or
 * through onLoginError, which shows an alert. Both callbacks hide the progress bar, restore the
 * button text, and release and drop the LoginManager, while the remaining listeners move focus
 * between the fields and show or hide the soft keyboard.
 */
package com.galsavik.media.stb.jiotv.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.analytics.AnalyticsKeys;
import com.galsavik.media.stb.jiotv.base.BaseFragment;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.util.ApiUrls;
import com.galsavik.media.stb.jiotv.util.DeviceInfo;
import com.galsavik.media.stb.jiotv.util.NetworkUtils;
import com.galsavik.media.stb.login.LoginListener;
import com.galsavik.media.stb.login.LoginManager;
import com.galsavik.media.stb.login.LoginUser;

import org.json.JSONException;

public class LoginFragment extends BaseFragment implements LoginListener {
    private EditText userNameField;
    private EditText passwordField;
    private Button submitButton;
    /**
     * Created anew on each attempt in performLogin; both login callbacks release it and set it to
     * null.
     */
    private LoginManager loginClient;

    private Handler handler;
    private ProgressBar progressBar;
    /**
     * With no connection, no request is made and an alert is shown instead.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (NetworkUtils.isConnected(getActivity()))
                attemptLogin();
            else
                showAlert(getResources().getString(R.string.network_error), getResources().getString(R.string.app_name));
        }
    };

    /**
     * Picks the alert text in order: no connection wins, then error code 1001 shows the server's
     * own message, and any other code shows a generic retry message.
     */
    private void handleLoginError(String errMsg, int errCode) {
        if (!NetworkUtils.isConnected(getActivity()))
            showAlert(getString(R.string.not_connected), getString(R.string.app_name));
        else if (errCode == 1001)
            showAlert(errMsg, getString(R.string.app_name));
        else
            showAlert(getString(R.string.loginFailedPleaseTryAgainLater), getString(R.string.app_name));
    }

    private void setupViews(View view) {
        progressBar = view.findViewById(R.id.loginProgressbar);

        submitButton = view.findViewById(R.id.submit);
        // Focus starts on the submit button, whose focus listener below hides the soft keyboard,
        // so the form opens without a keyboard covering it.
        submitButton.requestFocus();
        submitButton.setOnClickListener(submitClickListener);

        handler = new Handler();
        submitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(submitButton.getWindowToken(), 0);
                }
            }
        });

        userNameField = view.findViewById(R.id.userName);
        passwordField = view.findViewById(R.id.password);

        userNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (v.hasFocus()) showKeyboard(v);
            }
        });

        passwordField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (v.hasFocus()) {
                    showKeyboard(v);
                    // Putting the cursor after the last character lets typing continue at the end
                    // of the existing text.
                    passwordField.setSelection(passwordField.getText().length());
                }
            }
        });
        passwordField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // D-pad up from the password field moves focus to the username field. Returning
                // false lets the key event still go through normal handling.
                if (passwordField.hasFocus()) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        userNameField.requestFocus(0);
                    }
                }
                return false;
            }
        });

        userNameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The IME previous action closes the keyboard, then after 500 ms returns focus to
                // the same field with the cursor at the end. Returning true marks the action as
                // consumed, and the password field below does the same.
                if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            userNameField.requestFocus();
                            userNameField.setSelection(userNameField.getText().length());
                        }
                    }, 500);
                    handled = true;
                }
                return handled;
            }
        });

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            passwordField.requestFocus();
                            passwordField.setSelection(passwordField.getText().length());
                        }
                    }, 500);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * As in handleLoginError, a lost connection replaces the given message with the not-connected
     * text.
     */
    private void showErrorMessage(String message) {
        if (!NetworkUtils.isConnected(getActivity()))
            showAlert(getResources().getString(R.string.not_connected), getString(R.string.app_name));
        else
            showAlert(message, getString(R.string.app_name));
    }

    private void performLogin(String userName, String password) {
        try {
            loginClient = new LoginManager();
            // The login path is appended directly to the API base. A JSON error while
            // building the request shows a generic failure.
            loginClient.login(getActivity(), userName, password, SessionManager.getInstance().getApiBase() + ApiUrls.loginPath, this, "NzNiMDhlYzQyNjJm", DeviceInfo.getDeviceId(getActivity()));
        } catch (JSONException e) {
            showErrorMessage(getString(R.string.unableToLogin));
        }
    }

    private void attemptLogin() {
        // The raw text is checked first; the second check, after trimming, catches input made only
        // of spaces.
        if (userNameField.getText().length() <= 0 || passwordField.getText().length() <= 0) {
            showErrorMessage(getString(R.string.emptyUserNameOrPassword));
            return;
        }

        // The progress bar is shown before the trimmed check and the number check. Any alert
        // raised after this goes through showAlert, which hides it again and restores the button
        // text.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.requestFocus();
        submitButton.setText(R.string.logging);

        String userName = userNameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();

        if (userName.length() == 0 || password.length() == 0) {
            showErrorMessage(getString(R.string.emptyUserNameOrPassword));
            return;
        }

        // Phone numbers are sent with the +91 country code
        if (userName.matches("[\\+]?[0-9.-]+")) {
            // A username made of an optional plus sign followed by digits, dots or hyphens counts
            // as a number. '+911234567890' (13 characters) is sent as is, and '1234567890' (10)
            // becomes '+911234567890'. '12345-67890' (11) gets the invalid-number alert, and
            // anything else, such as text with letters, is sent unchanged.
            if (userName.startsWith("+91") && userName.length() == 13) {
                performLogin(userName, password);
            } else if (userName.length() == 10) {
                userName = String.format("%s%s", "+91", userName);
                performLogin(userName, password);
            } else {
                showAlert(getResources().getString(R.string.invalidJioNumber), getResources().getString(R.string.app_name));
            }
        } else {
            performLogin(userName, password);
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    public void onLoginError(int errCode, String response, String responseOriginal) {
        // Restores the idle form before reporting, so a retry starts from a hidden progress bar
        // and the login button text.
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.clearFocus();
        submitButton.setText(R.string.login);
        // Releasing and dropping the client here means the next attempt builds a new one.
        loginClient.release();
        loginClient = null;
        handleLoginError(response, errCode);
        AnalyticsKeys.getInstance().trackError(response);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.fragment_login);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onLoginSuccess(LoginUser user) {
        progressBar.setVisibility(View.INVISIBLE);
        progressBar.clearFocus();
        submitButton.setText(R.string.login);
        // With no host the user is not passed on; the form has already been reset either way.
        if (host != null) host.setLoginUser(user);
        // Analytics are flushed on success, while the error path records the failure text instead.
        AnalyticsKeys.getInstance().flush();
        loginClient.release();
        loginClient = null;
    }

    public void showAlert(String message, String title) {
        // A visible progress bar means an attempt was under way. Hiding it and restoring the
        // button text keeps the form usable once the alert closes.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.clearFocus();
            submitButton.setText(R.string.login);
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setTitle(title);
        // The dialog cannot be cancelled by back or an outside tap; only the OK button, which
        // dismisses it, closes it.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }
}
