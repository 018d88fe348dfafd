/*
 * Activity base that hosts fragments in one container view and acts as their PlayerControls host.
 * showFragment swaps or stacks fragments in the container set through setContainerId,
 * showMessageDialog raises a RetryDialog, and setLoginUser stores the user in the SessionManager
 * singleton and saves the session. Permission results are matched against lastRequestCode and
 * forwarded, as one granted-or-not flag, to the weakly held PermissionListener.
 */
package com.galsavik.media.stb.jiotv.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.listener.PlayerControls;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.util.RetryDialog;
import com.galsavik.media.stb.login.LoginUser;

import java.lang.ref.WeakReference;

public class FragmentHostActivity extends Activity implements PlayerControls {

    private int containerId;
    private int lastRequestCode;
    private WeakReference<PermissionListener> permissionListener;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored; one denied entry makes the whole result
        // false, e.g. {GRANTED, DENIED} reports false, while an empty array reports true.
        if(requestCode == lastRequestCode) {
            if(contains(grantResults,PackageManager.PERMISSION_DENIED))
                notifyPermissionResult(false,lastRequestCode);
            else
                notifyPermissionResult(true,lastRequestCode);
        }
    }

    private void notifyPermissionResult(boolean result, int requestCode){
        try {
            // Exceptions from this call, including an unset or already collected listener, are
            // caught and dropped.
            permissionListener.get().onPermissionResult(result,requestCode);
        }catch (Exception e){

        }
    }

    public void showFragment(Fragment fragment, boolean addToBackStack, boolean setFullScreen) {
        if (fragment == null) {
            throw new IllegalArgumentException("Fragment instance is null");
        }
        // The simple class name is the tag both for the fragment and for its back stack entry.
        String fragmentTag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (transaction != null) {
            // add keeps the current fragment beneath the new one in the container, while replace
            // removes it first.
            if (setFullScreen) {
                transaction.add(containerId, fragment, fragmentTag);
            } else {
                transaction.replace(containerId, fragment, fragmentTag);
            }
            if (addToBackStack)
                transaction.addToBackStack(fragmentTag);
            transaction.commit();
        }
    }


    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public void setLoginUser(LoginUser loginUser) {
        SessionManager.getInstance().setLoginUser(loginUser);
        SessionManager.getInstance().saveSession(this);
    }

    public void showMessageDialog(String buttonText, String message, int id, boolean isCancelable, RetryDialog.RetryListener retryListener) {
        RetryDialog retryDialog = new RetryDialog();
        retryDialog.setMessage(message);
        retryDialog.setButtonText(buttonText);
        retryDialog.setRetryListener(retryListener);
        retryDialog.setRequestCode(id);
        retryDialog.setCancelable(isCancelable);
        // The app name string is the dialog's fragment tag.
        retryDialog.show(getFragmentManager(), getString(R.string.app_name));
    }

    public boolean contains(int[] arr, int targetValue) {
        boolean contains = false;
        // Stops at the first match; an empty array returns false.
        for(int s : arr){
            if(s == targetValue){
                contains = true;
                break;
            }
        }
        return contains;
    }

    public interface PermissionListener{
        void onPermissionResult(boolean isGranted, int requestCode);
    }

    /**
     * Until this is called, showFragment uses container id 0.
     */
    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

}
