/*
 * Adds Facebook SDK session login, logout, access token and web dialog calls to ObvaLioActivity.
 * Results go back through the native methods facebookLoginCompleted and facebookDialogCompleted.
 * Each lifecycle event is also forwarded to a UiLifecycleHelper created in onCreate.
 */
package com.obvalio;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

public class ObvaLioActivityWithFacebook extends ObvaLioActivity {
    
    /**
     * Created in onCreate after super.onCreate, and every lifecycle override here calls it without
     * a null check.
     */
    private UiLifecycleHelper m_FacebookHelper;

    native void facebookLoginCompleted (boolean connected);
    native void facebookDialogCompleted (boolean success);
    
    String facebookGetAccessToken () {
        // Returns an empty string rather than null when no session is open.
        if (!facebookIsConnected ())
            return "";
        return Session.getActiveSession ().getAccessToken ();
    }
    
    void facebookInit (String appId) {
        // Opens a session without the login dialog, and only when no active session exists at all.
        if (null == Session.getActiveSession ())
            facebookOpenSession (false);
    }

    boolean facebookIsConnected () {
        Session session = Session.getActiveSession ();
        return null == session ? false : session.isOpened ();
    }

    void facebookLogin () {
        if (!facebookIsConnected ())
            facebookOpenSession (true);
    }
    
    boolean facebookLogout () {
        // Returns false when there is nothing open. Otherwise it closes the session and clears the
        // cached token.
        if (!facebookIsConnected ())
            return false;

        Session.getActiveSession ().closeAndClearTokenInformation ();
        return true;
    }
    
	void facebookOpenSession (boolean allowLoginDialog) {
        // The callback reports isOpened on every session state change, so native code may get
        // several login results for one call.
        Session.openActiveSession (this, allowLoginDialog,
                Arrays.asList ("public_profile, publish_actions"), new Session.StatusCallback () {
            @Override
            public void call (Session session, SessionState state, Exception exception) {
                facebookLoginCompleted (session.isOpened ());
            }
        } );
    }
    
    void facebookShowDialog (String action, String params) {
        // When not connected nothing happens, and no dialog completion is reported.
        if (facebookIsConnected ()) {
            Bundle bundle = new Bundle ();
            try {
                JSONObject json = new JSONObject (params);
                Iterator <String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next ();
                    // getString turns non-string values into text, so {"count":3} puts "3" in the
                    // bundle.
                    bundle.putString (key, json.getString (key));
                }
            }
            catch (Exception e) {
                e.printStackTrace ();
                // After a parse error the failure is the dialog's one completion: none is shown.
                facebookDialogCompleted (false);
                return;
            }
            WebDialog.Builder builder = new WebDialog.Builder (this, Session.getActiveSession (), action, bundle);
            builder.setOnCompleteListener (new WebDialog.OnCompleteListener() {
                @Override
                public void onComplete (Bundle values, FacebookException error) {
                    // Success is reported whenever no error object is passed.
                    facebookDialogCompleted (null == error);
                }
            } );
            WebDialog dialog = builder.build ();
            dialog.show ();
        }
    }
    
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        m_FacebookHelper.onActivityResult (requestCode, resultCode, data);
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        m_FacebookHelper = new UiLifecycleHelper (this, null);
        m_FacebookHelper.onCreate (savedInstanceState);
    }

    @Override
    protected void onDestroy () {
        // This must run before super.onDestroy, because that method ends with System.exit(0) and
        // any code after it would never run.
        m_FacebookHelper.onDestroy ();
        super.onDestroy ();
    }

    @Override
    protected void onPause () {
        super.onPause ();
        m_FacebookHelper.onPause ();
    }

    @Override
    protected void onResume () {
        super.onResume ();
        m_FacebookHelper.onResume ();
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState (outState);
        m_FacebookHelper.onSaveInstanceState (outState);
    }

    @Override
    protected void onStop () {
        super.onStop ();
        m_FacebookHelper.onStop ();
    }
}
