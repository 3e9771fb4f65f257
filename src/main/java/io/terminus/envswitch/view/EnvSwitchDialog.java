/*
 * Dialog that lists each environment as a row with a radio button and a title, pre-checking the
 * entries marked default. Clicking a radio button closes the dialog, reports the row's id to the
 * listener and marks only that entry as default. Because the list object is the one passed in, the
 * next dialog built from it opens with that choice checked.
 */
package io.terminus.envswitch.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import io.terminus.envswitch.R;
import io.terminus.envswitch.model.EnvComponent;

import java.util.List;

public class EnvSwitchDialog extends Dialog implements View.OnClickListener {
    private LinearLayout EnvLayout;
    private EnvSwitchDialogListener switchDialogListener;
    private List<EnvComponent> configs;

    public EnvSwitchDialog(@NonNull Context context, List<EnvComponent> configs, EnvSwitchDialogListener switchDialogListener) {
        super(context, R.style.Dialog);
        // Only a reference is kept, so the default flags changed in onClick are visible to whoever
        // owns the list.
        this.configs = configs;
        this.switchDialogListener = switchDialogListener;
        setContentView(R.layout.env_switch_dialog);
        setup();
    }


    private void setup() {

        EnvLayout = findViewById(R.id.EnvLayout);

        // Clears any children the layout already holds before one row per entry is added.
        EnvLayout.removeAllViews();

        for (EnvComponent ec : configs) {
            View view = View.inflate(getContext(), R.layout.item_env_layout, null);
            String id = ec.getId();
            String name = ec.getName();
            // The id is set as the radio button's tag because only the radio button gets the click
            // listener, and onClick reads the tag of the clicked view.
            view.findViewById(R.id.EnvRadioBtn).setTag(id);
            view.setTag(id);
            ((TextView) view.findViewById(R.id.EnvTitle)).setText(name);
            if (ec.getDefault()) {

                ((RadioButton) view.findViewById(R.id.EnvRadioBtn)).setChecked(true);
            } else {
                ((RadioButton) view.findViewById(R.id.EnvRadioBtn)).setChecked(false);
            }
            view.findViewById(R.id.EnvRadioBtn).setOnClickListener(this);
            EnvLayout.addView(view);

        }

    }


    @Override
    public void onClick(View view) {
        String id = (String) view.getTag();
        // Dismissed before the listener runs, so the switch event is emitted after the dialog
        // closes.
        dismiss();
        if (switchDialogListener != null) {
            switchDialogListener.onEnvSwitch(id);
        }
        // For ids "a" and "b", clicking "b" leaves a=false and b=true; entries with an empty or
        // null id are always set to false.
        for (EnvComponent ec : configs) {
            if (!TextUtils.isEmpty(ec.getId()) && ec.getId().equals(id))
                ec.setDefault(true);
            else
                ec.setDefault(false);
        }
    }
}
