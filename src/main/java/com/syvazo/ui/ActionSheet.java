/*
 * Shows a bottom sheet dialog built in code from a Builder: a vertical LinearLayout holds an
 * optional heading, one button per choice and a cancel button. Builder.show creates the fragment,
 * gives it the builder and shows it, and onCreateDialog then reads the builder's settings. A
 * choice button sets isCancel to false before dismissing, and onDismiss reports that flag to the
 * listener. Cancel, the back key or a touch outside leave it true.
 */
package com.syvazo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.semacalm.R;

/**
 * A sheet of choices at the bottom of the screen, with a cancel button under them. A choice tells
 * the listener its index (counted from 0) and closes the sheet; onDismiss tells whether the sheet
 * was cancelled. With a title, the first text is a heading and the choices are the texts after it.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    /**
     * Held only in this field, not in arguments, so it is null when the system recreates the
     * fragment; the null checks below then give a sheet with only a blank cancel button.
     */
    private Builder builder;

    /**
     * Starts true and is cleared only by a choice button, so every other way of closing counts as
     * a cancel.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CustomDialogStyle);
        LinearLayout sheet = new LinearLayout(getActivity());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(getResources().getColor(R.color.colorActionSheetBackground));
        String[] titles = builder == null ? new String[0] : builder.otherButtonTitles;
        // first is 1 when titles[0] became the heading and is subtracted from i, so the listener
        // counts choices from 0; with a title and texts A, B, C, tapping C reports index 1.
        int first = 0;
        // A title set with no texts shows neither a heading nor choices.
        if (builder != null && builder.title && titles.length > 0) {
            TextView heading = new TextView(getActivity());
            heading.setGravity(Gravity.CENTER);
            heading.setText(titles[0]);
            sheet.addView(heading);
            first = 1;
        }
        for (int i = first; i < titles.length; i++) {
            // A final copy fixes the index per button, since the click runs long after the loop
            // has ended.
            final int index = i - first;
            Button button = new Button(getActivity());
            button.setText(titles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before dismiss so the dismiss report already sees false.
                    isCancel = false;
                    dismiss();
                    // builder is never null here: buttons exist only when titles came from a
                    // builder.
                    if (builder.listener != null) {
                        builder.listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
            });
            sheet.addView(button);
        }
        Button cancel = new Button(getActivity());
        // With no builder or no cancel title set, the cancel button shows no text.
        cancel.setText(builder == null ? "" : builder.cancelButtonTitle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sheet.addView(cancel);
        dialog.setContentView(sheet);
        // Touching outside closes the sheet only when the builder asked for it, which it does not
        // by default.
        dialog.setCanceledOnTouchOutside(builder != null && builder.cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        // The transparent window background leaves only the sheet's own color showing, with the
        // window pinned to the bottom at full width.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (builder != null && builder.listener != null) {
            builder.listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {

        private final FragmentManager fragmentManager;

        /**
         * When true, the first entry of otherButtonTitles is used as the heading and not as a
         * choice.
         */
        private boolean title;

        private String cancelButtonTitle;

        /**
         * Starts empty, so a builder given no choices yields a sheet with only the cancel button.
         */
        private String[] otherButtonTitles = new String[0];

        private boolean cancelableOnTouchOutside;

        private ActionSheetListener listener;

        /**
         * The context is not kept; show needs only the fragment manager.
         */
        public Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(boolean title) {
            this.title = title;
            return this;
        }

        public Builder setCancelButtonTitle(String cancelButtonTitle) {
            this.cancelButtonTitle = cancelButtonTitle;
            return this;
        }

        public Builder setOtherButtonTitles(String... otherButtonTitles) {
            this.otherButtonTitles = otherButtonTitles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The sheet shares this builder rather than copying it, and every sheet is shown under the
         * same tag.
         */
        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.builder = this;
            actionSheet.show(fragmentManager, "actionSheet");
            return actionSheet;
        }
    }
}
