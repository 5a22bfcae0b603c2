package com.syvazo.module.settting.ui;

import android.view.View;

import com.syvazo.module.BaseFragment;
import com.syvazo.ui.LocalCustomButton;
import com.semacalm.R;

/**
 * A screen on the name editor's layout (modify_plugs_layout): back closes it, the bar's left icon saves,
 * the delete button deletes.
 */
public abstract class NameEditorFragment extends BaseFragment {

    protected abstract void toSave();

    protected abstract void toDelete();

    /**
     * Wires the bar and the delete button; the delete button shows only when deletable.
     */
    protected void bindEditor(View view, boolean deletable) {
        LocalCustomButton delete = view.findViewById(R.id.modify_name_delete);
        delete.setLocalText(getResources().getString(R.string.change_permission_delete));
        delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDelete();
            }
        });
        view.findViewById(R.id.common_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
        view.findViewById(R.id.common_bar_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSave();
            }
        });
    }
}
