/*
 * Gives typed, non-null access to the views of the act_capture layout, whose root must be a
 * ConstraintLayout. Control runs from either inflate overload through the layout inflater and an
 * optional attach to the parent, then into bind. bind looks up twenty-two child views by id and
 * passes them to the private constructor. If any lookup returns null, bind stops at that view and
 * throws a NullPointerException naming its resource, so a binding object exists only when every
 * listed view was found. An instance holds no state beyond these final references.
 */
package com.fenvorix.app.tally.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenvorix.app.tally.R;
import com.fenvorix.app.tally.widgets.IconButton;
import com.fenvorix.app.tally.widgets.LoadingIndicator;

/**
 * The class is final and its constructor private, so instances come only from bind or the inflate
 * overloads that call it. Each public field refers to a view inside rootView and is assigned once.
 */
public final class ActCaptureBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same View object that was passed to
     * bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View because bind looks it up as View, so only View methods are available
     * without a cast.
     */
    @NonNull
    public final View captureActionBg;

    @NonNull
    public final IconButton captureAlbum;

    @NonNull
    public final ImageView captureButton;

    @NonNull
    public final ImageView captureFinish;

    @NonNull
    public final TextView captureHintMessage;

    @NonNull
    public final LoadingIndicator captureLoadingIndicator;

    @NonNull
    public final LinearLayout captureMarkingBox;

    @NonNull
    public final TextView captureMarkingBoxDate;

    @NonNull
    public final TextView captureMarkingBoxDatelabel;

    @NonNull
    public final TextView captureMarkingBoxLocal;

    @NonNull
    public final TextView captureMarkingBoxLocalLabel;

    @NonNull
    public final LinearLayout captureMarkingBoxLocalLayout;

    /**
     * This and the next two fields are EditText, so their current text is whatever the user has
     * typed into them at the time it is read.
     */
    @NonNull
    public final EditText captureMarkingBoxOwner;

    @NonNull
    public final EditText captureMarkingBoxPlateNumber;

    @NonNull
    public final EditText captureMarkingBoxShotPerson;

    @NonNull
    public final TextView captureMarkingBoxShotPersonlabel;

    @NonNull
    public final TextView captureMarkingLatitude;

    @NonNull
    public final TextView captureMarkingLatitudeLabel;

    @NonNull
    public final TextView captureMarkingLongtitude;

    @NonNull
    public final TextView captureMarkingLongtitudeLabel;

    /**
     * The binding only holds the preview reference; nothing in this class connects it to a camera.
     */
    @NonNull
    public final PreviewView capturePreview;

    @NonNull
    public final IconButton captureUndo;

    /**
     * Does no null checks of its own, because bind has already checked every argument before
     * calling it, and the private access means no other path can supply one.
     */
    private ActCaptureBinding(@NonNull ConstraintLayout rootView, @NonNull View captureActionBg,
            @NonNull IconButton captureAlbum, @NonNull ImageView captureButton,
            @NonNull ImageView captureFinish, @NonNull TextView captureHintMessage,
            @NonNull LoadingIndicator captureLoadingIndicator,
            @NonNull LinearLayout captureMarkingBox, @NonNull TextView captureMarkingBoxDate,
            @NonNull TextView captureMarkingBoxDatelabel, @NonNull TextView captureMarkingBoxLocal,
            @NonNull TextView captureMarkingBoxLocalLabel,
            @NonNull LinearLayout captureMarkingBoxLocalLayout,
            @NonNull EditText captureMarkingBoxOwner, @NonNull EditText captureMarkingBoxPlateNumber,
            @NonNull EditText captureMarkingBoxShotPerson,
            @NonNull TextView captureMarkingBoxShotPersonlabel,
            @NonNull TextView captureMarkingLatitude, @NonNull TextView captureMarkingLatitudeLabel,
            @NonNull TextView captureMarkingLongtitude,
            @NonNull TextView captureMarkingLongtitudeLabel, @NonNull PreviewView capturePreview,
            @NonNull IconButton captureUndo) {
        // Assignment order has no effect; every field is final and set exactly once here.
        this.rootView = rootView;
        this.captureActionBg = captureActionBg;
        this.captureAlbum = captureAlbum;
        this.captureButton = captureButton;
        this.captureFinish = captureFinish;
        this.captureHintMessage = captureHintMessage;
        this.captureLoadingIndicator = captureLoadingIndicator;
        this.captureMarkingBox = captureMarkingBox;
        this.captureMarkingBoxDate = captureMarkingBoxDate;
        this.captureMarkingBoxDatelabel = captureMarkingBoxDatelabel;
        this.captureMarkingBoxLocal = captureMarkingBoxLocal;
        this.captureMarkingBoxLocalLabel = captureMarkingBoxLocalLabel;
        this.captureMarkingBoxLocalLayout = captureMarkingBoxLocalLayout;
        this.captureMarkingBoxOwner = captureMarkingBoxOwner;
        this.captureMarkingBoxPlateNumber = captureMarkingBoxPlateNumber;
        this.captureMarkingBoxShotPerson = captureMarkingBoxShotPerson;
        this.captureMarkingBoxShotPersonlabel = captureMarkingBoxShotPersonlabel;
        this.captureMarkingLatitude = captureMarkingLatitude;
        this.captureMarkingLatitudeLabel = captureMarkingLatitudeLabel;
        this.captureMarkingLongtitude = captureMarkingLongtitude;
        this.captureMarkingLongtitudeLabel = captureMarkingLongtitudeLabel;
        this.capturePreview = capturePreview;
        this.captureUndo = captureUndo;
    }

    /**
     * Returns the top-level ConstraintLayout, which is the view to place on screen; the same
     * instance is returned on every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_* attributes have no parent LayoutParams to
     * be resolved against, and the root is not attached anywhere.
     */
    @NonNull
    public static ActCaptureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActCaptureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams. attachToRoot
        // is false so the call returns the layout's own root rather than the parent, which bind
        // needs for its ConstraintLayout cast.
        View root = inflater.inflate(R.layout.act_capture, parent, false);
        // Attaching is done by hand after inflating. attachToParent true requires a non-null
        // parent, because parent.addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any view id missing from the inflated layout surfaces here as the exception thrown by
        // bind.
        return bind(root);
    }

    /**
     * Works on any already-inflated tree. rootView must itself be a ConstraintLayout, or the cast
     * in the return throws ClassCastException after all lookups have passed.
     */
    @NonNull
    public static ActCaptureBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it still holds the id of the view that
        // was not found.
        int id;
        // The labeled block sends every failed lookup to the single error path below. The block's
        // normal exit is the return, so code after it runs only via break.
        missingId: {
            id = R.id.captureActionBg;
            // findViewById searches rootView and its descendants for a view with this id.
            View captureActionBg = rootView.findViewById(id);
            if (captureActionBg == null) {
                break missingId;
            }

            id = R.id.captureAlbum;
            // findViewById is generic, so assigning to IconButton inserts a cast. A view with this
            // id but another class causes ClassCastException, not the missing-view error.
            IconButton captureAlbum = rootView.findViewById(id);
            if (captureAlbum == null) {
                break missingId;
            }

            id = R.id.captureButton;
            ImageView captureButton = rootView.findViewById(id);
            if (captureButton == null) {
                break missingId;
            }

            id = R.id.captureFinish;
            ImageView captureFinish = rootView.findViewById(id);
            if (captureFinish == null) {
                break missingId;
            }

            id = R.id.captureHintMessage;
            TextView captureHintMessage = rootView.findViewById(id);
            if (captureHintMessage == null) {
                break missingId;
            }

            id = R.id.captureLoadingIndicator;
            LoadingIndicator captureLoadingIndicator = rootView.findViewById(id);
            if (captureLoadingIndicator == null) {
                break missingId;
            }

            id = R.id.captureMarkingBox;
            LinearLayout captureMarkingBox = rootView.findViewById(id);
            if (captureMarkingBox == null) {
                break missingId;
            }

            id = R.id.captureMarkingBoxDate;
            TextView captureMarkingBoxDate = rootView.findViewById(id);
            if (captureMarkingBoxDate == null) {
                break missingId;
            }

            id = R.id.captureMarkingBoxDatelabel;
            TextView captureMarkingBoxDatelabel = rootView.findViewById(id);
            if (captureMarkingBoxDatelabel == null) {
                break missingId;
            }

            id = R.id.captureMarkingBoxLocal;
            TextView captureMarkingBoxLocal = rootView.findViewById(id);
            if (captureMarkingBoxLocal == null) {
                break missingId;
            }

            id = R.id.captureMarkingBoxLocalLabel;
            TextView captureMarkingBoxLocalLabel = rootView.findViewById(id);
            if (captureMarkingBoxLocalLabel == null) {
                break missingId;
            }

            id = R.id.captureMarkingBoxLocalLayout;
            LinearLayout captureMarkingBoxLocalLayout = rootView.findViewById(id);
            if (captureMarkingBoxLocalLayout == null) {
                break missingId;
            }

            // Checks run in the order written, so if both captureMarkingBoxOwner and a later view
            // such as capturePreview are absent, the error names captureMarkingBoxOwner.
            id = R.id.captureMarkingBoxOwner;
            EditText captureMarkingBoxOwner = rootView.findViewById(id);
            if (captureMarkingBoxOwner == null) {
                break missingId;
            }

            id = R.id.captureMarkingBoxPlateNumber;
            EditText captureMarkingBoxPlateNumber = rootView.findViewById(id);
            if (captureMarkingBoxPlateNumber == null) {
                break missingId;
            }

            id = R.id.captureMarkingBoxShotPerson;
            EditText captureMarkingBoxShotPerson = rootView.findViewById(id);
            if (captureMarkingBoxShotPerson == null) {
                break missingId;
            }

            id = R.id.captureMarkingBoxShotPersonlabel;
            TextView captureMarkingBoxShotPersonlabel = rootView.findViewById(id);
            if (captureMarkingBoxShotPersonlabel == null) {
                break missingId;
            }

            id = R.id.captureMarkingLatitude;
            TextView captureMarkingLatitude = rootView.findViewById(id);
            if (captureMarkingLatitude == null) {
                break missingId;
            }

            id = R.id.captureMarkingLatitudeLabel;
            TextView captureMarkingLatitudeLabel = rootView.findViewById(id);
            if (captureMarkingLatitudeLabel == null) {
                break missingId;
            }

            id = R.id.captureMarkingLongtitude;
            TextView captureMarkingLongtitude = rootView.findViewById(id);
            if (captureMarkingLongtitude == null) {
                break missingId;
            }

            id = R.id.captureMarkingLongtitudeLabel;
            TextView captureMarkingLongtitudeLabel = rootView.findViewById(id);
            if (captureMarkingLongtitudeLabel == null) {
                break missingId;
            }

            id = R.id.capturePreview;
            PreviewView capturePreview = rootView.findViewById(id);
            if (capturePreview == null) {
                break missingId;
            }

            id = R.id.captureUndo;
            IconButton captureUndo = rootView.findViewById(id);
            if (captureUndo == null) {
                break missingId;
            }

            // Reached only when all twenty-two lookups returned non-null.
            return new ActCaptureBinding((ConstraintLayout) rootView, captureActionBg, captureAlbum,
                    captureButton, captureFinish, captureHintMessage, captureLoadingIndicator,
                    captureMarkingBox, captureMarkingBoxDate, captureMarkingBoxDatelabel,
                    captureMarkingBoxLocal, captureMarkingBoxLocalLabel, captureMarkingBoxLocalLayout,
                    captureMarkingBoxOwner, captureMarkingBoxPlateNumber, captureMarkingBoxShotPerson,
                    captureMarkingBoxShotPersonlabel, captureMarkingLatitude, captureMarkingLatitudeLabel,
                    captureMarkingLongtitude, captureMarkingLongtitudeLabel, capturePreview,
                    captureUndo);
        }
        // getResourceName turns the id into the package:type/entry form. For example, a missing
        // undo button gives a name ending in id/captureUndo.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null means callers of bind and inflate never receive
        // a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
