/*
 * Holds typed references to the six views of the code-verification layout, so callers reach them
 * without their own lookups. An instance comes from one of the inflate methods or from bind on a
 * view tree that is already inflated. inflate always ends in bind, which checks every required
 * view before the constructor runs. Once built, the references never change, and getRoot returns
 * the LinearLayout root for the caller to show or attach.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;

public final class ActVerifyCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView verifyCodeHeadline;
    @NonNull
    public final EditText verifyCodeInput;
    @NonNull
    public final LinearLayout verifyCodeInputWrapper;
    @NonNull
    public final TextView verifyCodeResendHint;
    @NonNull
    public final TextView verifyCodeSentHint;
    @NonNull
    public final Button verifyCodeSubmitButton;

    /**
     * Private, so bind is the only path to an instance and no field can hold null.
     */
    private ActVerifyCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView verifyCodeHeadline,
            @NonNull EditText verifyCodeInput, @NonNull LinearLayout verifyCodeInputWrapper,
            @NonNull TextView verifyCodeResendHint, @NonNull TextView verifyCodeSentHint,
            @NonNull Button verifyCodeSubmitButton) {
        this.rootView = rootView;
        this.verifyCodeHeadline = verifyCodeHeadline;
        this.verifyCodeInput = verifyCodeInput;
        this.verifyCodeInputWrapper = verifyCodeInputWrapper;
        this.verifyCodeResendHint = verifyCodeResendHint;
        this.verifyCodeSentHint = verifyCodeSentHint;
        this.verifyCodeSubmitButton = verifyCodeSubmitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a parent, and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActVerifyCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so inflate returns the layout's own
        // root rather than the parent, which is what bind must receive.
        View root = inflater.inflate(R.layout.act_verify_code, parent, false);
        // The caller must pass a non-null parent whenever attachToParent is true, or addView
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActVerifyCodeBinding bind(@NonNull View rootView) {
        // id moves forward with each successful lookup, so it always names the view being sought.
        // For example, if the headline and input are found but the wrapper is absent, id is
        // verifyCodeInputWrapper when the throw below runs.
        int id = R.id.verifyCodeHeadline;
        TextView verifyCodeHeadline = rootView.findViewById(R.id.verifyCodeHeadline);
        if (verifyCodeHeadline != null) {
            id = R.id.verifyCodeInput;
            EditText verifyCodeInput = rootView.findViewById(R.id.verifyCodeInput);
            if (verifyCodeInput != null) {
                id = R.id.verifyCodeInputWrapper;
                LinearLayout verifyCodeInputWrapper = rootView.findViewById(R.id.verifyCodeInputWrapper);
                if (verifyCodeInputWrapper != null) {
                    id = R.id.verifyCodeResendHint;
                    TextView verifyCodeResendHint = rootView.findViewById(R.id.verifyCodeResendHint);
                    if (verifyCodeResendHint != null) {
                        id = R.id.verifyCodeSentHint;
                        TextView verifyCodeSentHint = rootView.findViewById(R.id.verifyCodeSentHint);
                        if (verifyCodeSentHint != null) {
                            id = R.id.verifyCodeSubmitButton;
                            Button verifyCodeSubmitButton = rootView.findViewById(R.id.verifyCodeSubmitButton);
                            if (verifyCodeSubmitButton != null) {
                                // Reached only when all six lookups succeeded. The cast throws
                                // ClassCastException if the root is not a LinearLayout.
                                return new ActVerifyCodeBinding((LinearLayout) rootView, verifyCodeHeadline,
                                        verifyCodeInput, verifyCodeInputWrapper, verifyCodeResendHint,
                                        verifyCodeSentHint, verifyCodeSubmitButton);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
