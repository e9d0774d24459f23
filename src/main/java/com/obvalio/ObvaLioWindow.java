/*
 * Provides the native window's drawing surface and input source as a SurfaceView tied to a native
 * handle. realize installs it as the activity's content at full display size and returns the
 * holder for native rendering, while setSize fixes the buffer size. Touch, hover, pointer motion,
 * keys and keyboard text go to native callbacks, and key-downs also produce character events.
 * Soft-keyboard state is tracked from show and hide requests through a ResultReceiver. destroy
 * zeroes the handle, so later events pass 0 to native code.
 */
package com.obvalio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class ObvaLioWindow extends SurfaceView implements SurfaceHolder.Callback , Showable {
    protected long m_NativeHandle;
    /**
     * Buffer width and height from setSize; they can differ from the view's size.
     */
    protected int m_NativeWidth;
    protected int m_NativeHeight;

    /**
     * Reflects the result of the last show or hide request made through showKeyboard.
     */
    protected boolean m_IsKeyboardShown;
    protected boolean m_DoHTCKeyboardWorkaround;
    protected ResultReceiver m_KeyboardResultReceiver;

    static native boolean nativeOnPointerEvent(long nativeHandle, MotionEvent event);

    static native boolean nativeOnKeyEvent(long nativeHandle, int action, int keyCode, Object event);

    static native boolean nativeOnCharEvent(long nativeHandle, int unicodeChar, Object event);

    static native int nativeGetSwapCount(long nativeHandle);

    static native void nativeOnFocusChanged(long nativeHandle, boolean hasFocus);

    static native void nativeOnSurfaceDestroyed(long nativeHandle);

    public ObvaLioWindow(Context context, long nativeHandle) {
        this(context);

        m_NativeHandle = nativeHandle;
    }

    /**
     * Reached only through the handle constructor, which sets the handle afterwards.
     */
    private ObvaLioWindow(Context context) {
        super(context);

        setFocusableInTouchMode(true);
        // new Handler() binds to the constructing thread's looper, so keyboard results are
        // delivered on that thread.
        m_KeyboardResultReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Shown only for RESULT_SHOWN or RESULT_UNCHANGED_SHOWN; hidden results make it
                // false.
                m_IsKeyboardShown = resultCode == InputMethodManager.RESULT_SHOWN || resultCode == InputMethodManager.RESULT_UNCHANGED_SHOWN;
                m_DoHTCKeyboardWorkaround = false;
            }
        };

        // Sends surface lifecycle callbacks to this view, chiefly surfaceDestroyed.
        getHolder().addCallback(this);
    }

    public SurfaceHolder realize() {
        // Enforce the current size of the surface
        ObvaLioActivity act = ((ObvaLioActivity) getContext());
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(act);
        // Replaces the activity's content, sized in pixels to the full display metrics.
        act.setContentView(this, new FrameLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));

        requestFocus();
        // If the window already has focus, no focus-change callback will come, so native code is
        // told now.
        if (hasWindowFocus()) {
            onWindowFocusChanged(true);
        }

        return getHolder();
    }

    public void destroy() {
        m_NativeHandle = 0;
    }

    public void setSize(int width, int height) {
        m_NativeWidth = width;
        m_NativeHeight = height;
        // Fixed buffer size; the system scales the buffer to the view.
        getHolder().setFixedSize(m_NativeWidth, m_NativeHeight);
    }

    @Override
    public boolean isReadyToShow() {
        // Ready once a surface exists and native code reports at least one buffer swap.
        return getHolder().getSurface() != null && nativeGetSwapCount(m_NativeHandle) > 0;
    }

    public boolean isKeyboardShown() {
        return m_IsKeyboardShown;
    }

    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(this, 0, m_KeyboardResultReceiver);
        } else {
            imm.hideSoftInputFromWindow(getWindowToken(), 0, m_KeyboardResultReceiver);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return nativeOnPointerEvent(m_NativeHandle, event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return nativeOnPointerEvent(m_NativeHandle, event);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Before API 18 all generic motion takes the default handling.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return super.onGenericMotionEvent(event);
        }

        // Pointer-class sources such as a mouse go to native code; others, such as joysticks, take
        // the default path.
        return !event.isFromSource(InputDevice.SOURCE_CLASS_POINTER) ? super.onGenericMotionEvent(event) : nativeOnPointerEvent(m_NativeHandle, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The raw key goes first, then a character event; the return value reflects only the raw
        // key result.
        boolean consumed = nativeOnKeyEvent(m_NativeHandle, event.getAction(), event.getKeyCode(), event);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                // Enter and Delete are mapped explicitly to characters 10 and 8 instead of relying
                // on getUnicodeChar.
                nativeOnCharEvent(m_NativeHandle, 10, event);
                break;
            case KeyEvent.KEYCODE_DEL:
                nativeOnCharEvent(m_NativeHandle, 8, event);
                break;
            default:
                int ch = event.getUnicodeChar();
                // 0 means the key yields no character, e.g. arrow keys, so no character event is
                // sent.
                if (ch != 0) {
                    nativeOnCharEvent(m_NativeHandle, ch, event);
                }
                break;
        }

        return consumed;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return nativeOnKeyEvent(m_NativeHandle, event.getAction(), event.getKeyCode(), event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // KEYCODE_UNKNOWN multiples carry a whole string; each UTF-16 unit is sent separately, so
        // a surrogate pair arrives as two events, and false is returned either way.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            String chars = event.getCharacters();
            for (int i = 0; i < chars.length(); ++i) {
                nativeOnCharEvent(m_NativeHandle, chars.charAt(i), event);
            }
        }

        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.actionId = EditorInfo.IME_ACTION_DONE;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI;

        // With fullEditor false, committed text reaches this view as key events handled by
        // onKeyDown or onKeyMultiple.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                super.setComposingText(text, newCursorPosition);
                // Each composing update is committed immediately, so native code gets text without
                // waiting for the composition to end.
                return deleteSurroundingText(0, 0) && commitText(text, newCursorPosition);
            }
        };
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Native code is told before the surface is released.
        nativeOnSurfaceDestroyed(m_NativeHandle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Native code is told of every window focus change, including the direct call from
        // realize.
        nativeOnFocusChanged(m_NativeHandle, hasWindowFocus);

        // Keyboard workaround for some HTC boards
        if ((Build.BOARD.equals("inc") || Build.BOARD.equals("mecha") || Build.BOARD.equals("marvel") || Build.BOARD.equals("marvelc") || Build.BOARD.equals("supersonic")) && hasWindowFocus) {
            // Set only on the listed boards when the window gains focus; the next keyboard result
            // clears it.
            m_DoHTCKeyboardWorkaround = true;
        }
    }
}
