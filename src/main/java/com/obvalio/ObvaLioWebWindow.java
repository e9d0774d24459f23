/*
 * Hosts web content inside a WebView for a native counterpart identified by a handle, reporting
 * page start, finish, errors, link clicks, close-button taps and the back key to native callbacks,
 * while page JavaScript calls back through the "external" interface. The bordered constructor
 * wraps the view in a dimmed Background layout with margins and an optional close button;
 * otherwise the view itself is the root. realize attaches that root to the activity, through the
 * window manager for a NativeActivity or as extra content otherwise, and destroy detaches it
 * before deferring WebView teardown to the main handler. The first real onDraw sets m_IsRealized,
 * which with layout and visibility decides isReadyToShow.
 */
package com.obvalio;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ObvaLioWebWindow extends WebView implements Showable
{
    /**
     * Set true by onDraw once a frame is actually drawn after any start delay, cleared by destroy;
     * read by isReadyToShow and by loadUrl.
     */
    protected boolean m_IsRealized;
    /**
     * Root view attached to the activity: the web view itself, unless the bordered constructor
     * replaces it with a Background that contains the web view.
     */
    protected View m_Background;
    /**
     * Passed to every native callback; destroy sets it to 0.
     */
    protected long m_NativeHandle;
    /**
     * Three states: 0 means no draw delay, 1 means a delay is requested but not started, any other
     * value is the delay's start time in milliseconds.
     */
    protected long m_IsXPHackNeeded;
    /**
     * URL reported for close-button taps and the back key; null means none, and loadHtml may set
     * it to "ui:close".
     */
    protected String m_CloseButtonURL;

    /**
     * A true result means native code handled the URL, so the WebView must not load it.
     */
    static native boolean handleUrlLoad( long nativeHandle , String url );
    static native void handlePageStarted( long nativeHandle );
    static native void handlePageFinished( long nativeHandle );
    static native void handleReceivedError( long nativeHandle );
    /**
     * Result is cached in the static m_CloseButtonImage, so it is requested once per process.
     */
    static native Bitmap getClosePng( int scale );

    @TargetApi( Build.VERSION_CODES.JELLY_BEAN )
    public ObvaLioWebWindow( Context context )
    {
        super( context );

        m_Background = this;
        setScrollBarStyle( View.SCROLLBARS_OUTSIDE_OVERLAY );
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 )
        {
            setBackgroundColor( Color.TRANSPARENT ); // Transparent by default
        }

        WebSettings settings = getSettings();
        settings.setDomStorageEnabled( true );
        // Uses the parent directory of the app's "web" database path.
        settings.setDatabasePath( context.getDatabasePath( "web" ).getParent() );
        settings.setJavaScriptEnabled( true );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
        {
            // NOTE: It is generally a really bad idea to allow Universal Access from File URLs
            // loadUrl enables it only when loading local HTML -- i.e. from res/raw or assets
            settings.setAllowFileAccessFromFileURLs( false );
            // Both start disabled here; loadUrl switches them on or off for each URL it loads.
            settings.setAllowUniversalAccessFromFileURLs( false );
        }

        // put a 'Xoom' like user agent
        if ( DeviceUtils.isTablet( context ) )
        {
            // On tablets an extra token is inserted before the first ')' of the default user
            // agent; the escaped parenthesis in the replacement puts back a plain ')'.
            settings.setUserAgentString( settings.getUserAgentString().replaceFirst( "\\)" , " like Xoom\\)" ) );
        }

        setWebViewClient( new WebViewClient()
        {
            @Override
            public void onPageStarted( WebView view , String url , Bitmap favicon )
            {
                handlePageStarted( m_NativeHandle );
            }

            @Override
            public boolean shouldOverrideUrlLoading( WebView view , String url )
            {
                // Native gets the first say; if it handles the URL the load is cancelled.
                if ( handleUrlLoad( m_NativeHandle , url ) )
                {
                    return true;
                }
                else
                {
                    // Unhandled URLs load normally in this view (false), but are cancelled for any
                    // other WebView that reaches this client.
                    return view != ObvaLioWebWindow.this;
                }
            }

            @Override
            public void onPageFinished( WebView view , String url )
            {
                handlePageFinished( m_NativeHandle );
            }

            @Override
            public void onReceivedError( WebView view , int errorCode , String description , String failingUrl )
            {
                handleReceivedError( m_NativeHandle );
            }
        } );

        // Exposes the @JavascriptInterface methods notify and onScriptResult to page scripts as
        // window.external.
        addJavascriptInterface( this , "external" );
    }

    public ObvaLioWebWindow( Context context , long nativeHandle )
    {
        this( context );

        // Set after this(context) has installed the client, so an event arriving before this line
        // would carry handle 0.
        m_NativeHandle = nativeHandle;
    }

    public ObvaLioWebWindow( Context context , long nativeHandle , int borderWidthPercentage , String closeButtonUrl )
    {
        this( context , nativeHandle );

        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics( context );

        // From here on realize and destroy attach and detach this dimmed layout rather than the
        // web view alone.
        m_Background = new Background( context );

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.FILL_PARENT , RelativeLayout.LayoutParams.FILL_PARENT );
        // Each side gets half the percentage so both sides together add up to it: width 1080 at 10
        // gives 1080*10/200 = 54 px per side, 108 in total; multiplying first keeps integer
        // division from truncating the percentage to 0.
        layoutParams.leftMargin = layoutParams.rightMargin = ( metrics.widthPixels * borderWidthPercentage ) / 200;
        layoutParams.topMargin = layoutParams.bottomMargin = ( metrics.heightPixels * borderWidthPercentage ) / 200;
        ( ( ViewGroup )m_Background ).addView( this , layoutParams );

        m_CloseButtonURL = closeButtonUrl;
        // An empty string is treated like null, so no close button is created.
        if ( ( m_CloseButtonURL != null ) && m_CloseButtonURL.isEmpty() )
        {
            m_CloseButtonURL = null;
        }
        if ( m_CloseButtonURL != null )
        {
            // Static image shared by all instances, built once using the density of the first
            // bordered window.
            if ( m_CloseButtonImage == null )
            {
                // Density is rounded to a whole scale, e.g. 2.625 becomes 3.
                m_CloseButtonImage = getClosePng( Math.round( metrics.density ) );
            }

            ImageButton closeImageButton = new ImageButton( getContext() );
            closeImageButton.setImageBitmap( m_CloseButtonImage );
            closeImageButton.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
            closeImageButton.setBackgroundDrawable( null );
            closeImageButton.setPadding( 0 , 0 , 0 , 0 );
            closeImageButton.setFocusable( false );
            closeImageButton.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    // A tap reports the close URL exactly as if the page had followed a link to
                    // it; the result is ignored.
                    handleUrlLoad( m_NativeHandle , m_CloseButtonURL );
                }
            } );

            // Starts from the web view's own margins so the button is placed relative to its
            // top-left corner.
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams( ( ViewGroup.MarginLayoutParams )layoutParams );
            // 32 dp in pixels, e.g. 64 px at density 2.
            closeLayoutParams.width = closeLayoutParams.height = Math.round( 32 * metrics.density );
            // With a border the button is pulled back by half its size so it is centred on the web
            // view's corner: a 54 px margin and a 64 px button leave 22 px; without a border the
            // margins stay 0 and the button sits just inside the corner.
            if ( borderWidthPercentage != 0 )
            {
                closeLayoutParams.leftMargin -= closeLayoutParams.width / 2;
                closeLayoutParams.topMargin -= closeLayoutParams.height / 2;
                closeLayoutParams.rightMargin -= closeLayoutParams.width / 2;
                closeLayoutParams.bottomMargin -= closeLayoutParams.height / 2;
            }
            // Only left alignment is added; RelativeLayout places the button at the top by
            // default.
            closeLayoutParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT );

            ( ( ViewGroup )m_Background ).addView( closeImageButton , closeLayoutParams );
        }
    }

    @Override
    public void destroy()
    {
        // Zeroed first so callbacks that arrive during teardown carry 0 instead of a stale handle.
        m_NativeHandle = 0;

        // The keyboard is hidden while the view still has a window token, i.e. before it is
        // removed below.
        if ( hasFocus() )
        {
            InputMethodManager imm = ( InputMethodManager )getContext().getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.hideSoftInputFromWindow( getWindowToken() , 0 , null );
        }

        Activity activity = ( Activity )getContext();
        // Mirrors realize: the NativeActivity path added the root through the window manager, and
        // a non-null window token shows it is still attached there.
        if ( activity instanceof NativeActivity )
        {
            if ( m_Background.getWindowToken() != null )
            {
                activity.getWindowManager().removeView( m_Background );
            }
        }
        else
        {
            ViewGroup parent = ( ViewGroup )m_Background.getParent();
            if ( parent != null )
            {
                parent.removeView( m_Background );
            }
        }

        m_IsRealized = false;
        // WebView.destroy runs later on the main handler, after the root has been removed and this
        // call has returned.
        ObvaLioContext.dispatchMainHandler.post( new Runnable()
        {
            @Override
            public void run()
            {
                ObvaLioWebWindow.super.destroy();
            }
        } );
    }

    @Override
    public boolean isReadyToShow()
    {
        // All three must hold: no layout pending, visible in the hierarchy, and at least one real
        // frame drawn.
        return !isLayoutRequested() && isShown() && m_IsRealized;
    }

    @TargetApi( Build.VERSION_CODES.HONEYCOMB )
    public void realize()
    {
        // A root that already has a parent cannot be attached again, so each attach needs a
        // detached root.
        if ( m_Background.getParent() != null )
        {
            throw new Error( "Window already realized" );
        }

        Activity activity = ( Activity )getContext();
        if ( activity instanceof NativeActivity )
        {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
            {
                // Match the system UI visibility of the activity
                m_Background.setSystemUiVisibility( activity.getWindow().getDecorView().getSystemUiVisibility() );
            }

            activity.getWindowManager().addView( m_Background , new WindowManager.LayoutParams( 1000 , 1280 , PixelFormat.TRANSPARENT ) );
        }
        else
        {
            // Fills the activity's content area on top of the views already there.
            activity.addContentView( m_Background , new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT , FrameLayout.LayoutParams.MATCH_PARENT , Gravity.FILL ) );
        }

        // Focus lets key events, including the back key handled in onKeyUp, reach this view.
        requestFocus();
    }

    public boolean setScrollingEnabled( boolean enabled )
    {
        setHorizontalScrollBarEnabled( enabled );
        setVerticalScrollBarEnabled( enabled );
        setOverScrollMode( enabled ? WebView.OVER_SCROLL_IF_CONTENT_SCROLLS : WebView.OVER_SCROLL_NEVER );

        // Returns the argument unchanged.
        return enabled;
    }

    @Override
    public boolean onKeyDown( int keyCode , KeyEvent event )
    {
        // Back key-down is consumed so the WebView does no back navigation of its own; the action
        // happens on key-up.
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            return true;
        }
        else
        {
            return super.onKeyDown( keyCode , event );
        }
    }

    @Override
    public boolean onKeyUp( int keyCode , KeyEvent event )
    {
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            // Back is reported as the close URL if one is set, otherwise "ui:back"; native's
            // answer decides whether the key counts as consumed.
            return handleUrlLoad( m_NativeHandle , m_CloseButtonURL != null ? m_CloseButtonURL : "ui:back" );
        }
        else
        {
            return super.onKeyUp( keyCode , event );
        }
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        // While a delay is active every draw is skipped for 1000 ms from the first draw attempt;
        // invalidate keeps requesting frames so this check runs again, and m_IsRealized stays
        // false until the delay ends.
        if ( m_IsXPHackNeeded != 0 )
        {
            if ( m_IsXPHackNeeded == 1 )
            {
                // The first draw after a delayed load records the start time.
                m_IsXPHackNeeded = System.currentTimeMillis();
            }

            if ( System.currentTimeMillis() - m_IsXPHackNeeded < 1000 )
            {
                // Skip drawing and keep redrawing for the first second
                invalidate();
                return;
            }

            // Delay over; reset so later draws skip this check.
            m_IsXPHackNeeded = 0;
        }

        m_IsRealized = true;
        super.onDraw( canvas );
    }

    public void loadHtml( final String content )
    {
        // Only this exact single-quoted link text is detected; when found, with no close URL set,
        // the back key reports "ui:close".
        if ( ( m_CloseButtonURL == null ) && content.contains( "href='ui:close'" ) )
        {
            m_CloseButtonURL = "ui:close";
        }

        // Uri.encode percent-encodes the markup so characters such as '#' and '%' reach loadData
        // intact.
        loadData( Uri.encode( content ) , "text/html;charset=UTF-8" , null );
    }

    @Override
    public void loadUrl( String url )
    {
        if ( url != null )
        {
            // The delay applies only to URLs containing "xpromo/" and ending in ".html", and only
            // before the first real draw; every other non-null load clears it.
            m_IsXPHackNeeded = ( !m_IsRealized && Pattern.matches( ".*xpromo/.*\\.html$" , url ) ) ? 1 : 0;
            // File-URL access is re-evaluated on each load: enabled only for app resource or asset
            // pages, disabled for anything else; a null URL skips this and goes straight to super.
            boolean isLocalHtml = url.startsWith( "file:///android_res/" ) || url.startsWith( "file:///android_asset/" );
            getSettings().setAllowFileAccessFromFileURLs( isLocalHtml );
            getSettings().setAllowUniversalAccessFromFileURLs( isLocalHtml );
        }
        super.loadUrl( url );
    }

    @TargetApi( Build.VERSION_CODES.KITKAT )
    public void runScript( String script , final long resultId )
    {
        // Before KitKat there is no evaluateJavascript, so the script is run as a javascript: URL.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT )
        {
            StringBuilder url = new StringBuilder();
            url.append( "javascript:" );
            // Wrap "eval" in a "try" so the result callback also runs when the script fails.
            if ( resultId != 0 )
            {
                // With a result id, the eval value is passed to external.onScriptResult(id,
                // value).
                url.append( "try{external.onScriptResult(" + resultId + ", " );
            }
            url.append( "eval('" );
            // Backslashes are doubled first so the backslashes added for quotes are not doubled
            // again; line breaks become spaces inside the single-quoted literal, so a=1 on one
            // line and 'x' on the next becomes eval('a=1 \'x\'').
            url.append( script.replace( "\\" , "\\\\" ).replace( '\n' , ' ' ).replace( '\r' , ' ' ).replace( "'" , "\\'" ) );
            url.append( "')" );
            if ( resultId != 0 )
            {
                // On an exception the error is logged and null is reported, so a caller with a
                // result id still receives a callback.
                url.append( ");}catch(e){console.log(e);external.onScriptResult(" + resultId + ", null);}" );
            }

            super.loadUrl( url.toString() );
        }
        else
        {
            // A result id of 0 means no callback; otherwise the result string from WebView is
            // forwarded with its id.
            evaluateJavascript( script , resultId == 0 ? null : new ValueCallback<String>()
            {
                @Override
                public void onReceiveValue( String value )
                {
                    onScriptResult( resultId , value );
                }
            } );
        }
    }

    @JavascriptInterface
    public native void notify( String arg );

    /**
     * On the pre-KitKat path this is called from page JavaScript; on newer platforms from the
     * ValueCallback in runScript.
     */
    @JavascriptInterface
    public native void onScriptResult( long resultId , String result );


    private static Bitmap m_CloseButtonImage;

    /**
     * Dimmed, clickable container for a bordered web window and its close button; it is ready only
     * when its Showable children are, and while attached it blocks focus in the views beneath it.
     */
    static class Background extends RelativeLayout implements Showable
    {
        private final ArrayList<ViewGroup> m_BlockedSiblings = new ArrayList<ViewGroup>();

        public Background( Context context )
        {
            super( context );

            // ARGB color: alpha 0xbf (about 75%) over black dims the content underneath.
            setBackgroundColor( 0xbf000000 );
            // Clickable so touches on the dimmed border are consumed and do not reach views below.
            setClickable( true );
        }

        @Override
        public boolean isReadyToShow()
        {
            boolean ret = true;

            // The first Showable child that is not ready makes the result false; other children
            // are ignored, and no children gives true.
            for ( int i = 0; i != getChildCount(); i++ )
            {
                View child = getChildAt( i );
                if ( child instanceof Showable && !( ( Showable )child ).isReadyToShow() )
                {
                    ret = false;
                    break;
                }
            }

            return ret;
        }

        @Override
        protected void onAttachedToWindow()
        {
            super.onAttachedToWindow();

            if ( getParent() instanceof ViewGroup )
            {
                ViewGroup vg = ( ViewGroup )getParent();
                if ( vg != null )
                {
                    // Only siblings before this view in the parent, those added earlier and drawn
                    // beneath it, are checked; the loop stops at this view.
                    for ( int i = 0; i != vg.getChildCount(); i++ )
                    {
                        View child = vg.getChildAt( i );
                        if ( child == this )
                        {
                            break;
                        }

                        if ( child.hasFocusable() && ( child instanceof ViewGroup ) )
                        {
                            ViewGroup sibling = ( ViewGroup )child;
                            // Only siblings this view actually changed are recorded, so detaching
                            // resets just those.
                            if ( sibling.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS )
                            {
                                sibling.setDescendantFocusability( ViewGroup.FOCUS_BLOCK_DESCENDANTS );
                                m_BlockedSiblings.add( sibling );
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected void onDetachedFromWindow()
        {
            super.onDetachedFromWindow();

            for ( ViewGroup sibling : m_BlockedSiblings )
            {
                // Each recorded sibling is set to FOCUS_AFTER_DESCENDANTS, and clearing the list
                // lets a later attach start afresh.
                sibling.setDescendantFocusability( ViewGroup.FOCUS_AFTER_DESCENDANTS );
            }
            m_BlockedSiblings.clear();
        }
    }
}
