/*
 * Process-wide singleton that holds the environment list sent from JavaScript and picks the active
 * entry. The saved id in SharedPreferences wins first, then the first default entry, then the
 * first entry, and the choice is emitted to JavaScript as an "envswitch" device event. setConfigs
 * reads the static React context, so EnvSwitchModule must be constructed before it is called. In
 * debuggable builds, or when release switching is allowed, a resume counter opens EnvSwitchDialog.
 * A pick made there is saved and emitted through onEnvSwitch.
 */
package io.terminus.envswitch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import io.terminus.envswitch.model.EnvComponent;
import io.terminus.envswitch.view.EnvSwitchDialog;
import io.terminus.envswitch.view.EnvSwitchDialogListener;

import java.util.List;

public class EnvSwitchConfig implements EnvSwitchDialogListener {

    private static EnvSwitchConfig config;
    /**
     * Resume counter compared against SWITCH_COUNT_LIMIT; it is reset only when the dialog
     * actually opens.
     */
    private Integer count = 0;
    private static final Integer SWITCH_COUNT_LIMIT = 3;
    private static final String ENV_SWITCH_LOCAL_CONFIG_KEY = "env.switch.config";
    private List<EnvComponent> configs;
    private static final String EVENT_NAME = "envswitch";


    /**
     * Lets non-debuggable builds open the picker; MainActivity sets it to false.
     */
    private Boolean canSwitchInRelease = false;

    private EnvSwitchConfig() {

    }

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static EnvSwitchConfig shareInstance() {
        if (config == null)
            config = new EnvSwitchConfig();
        return config;
    }

    public void setCanSwitchInRelease(Boolean canSwitchInRelease) {
        this.canSwitchInRelease = canSwitchInRelease;
    }

    public List<EnvComponent> getConfigs() {
        return configs;
    }

    public void setConfigs(List<EnvComponent> configs) {
        this.configs = configs;
        // Replacing the list immediately re-reads the saved id and emits the selected environment.
        readLocalConfig(configs);
    }

    private boolean isDebugApk(Context mContext) {
        ApplicationInfo info = mContext.getApplicationInfo();
        // A debuggable flag always allows switching; otherwise canSwitchInRelease decides.
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? true : canSwitchInRelease;
    }


    public void onActivityResume(Context mActivity) {
        if (isDebugApk(mActivity)) {
            // With count starting at 0, resumes one to three raise it to 3 and the fourth opens
            // the dialog, resets it to 0, then increments it to 1. Later dialogs open on every
            // third resume. If the list is empty, count keeps growing and the dialog opens on the
            // first resume after a list arrives.
            if (count >= SWITCH_COUNT_LIMIT) {
                if (configs != null && configs.size() > 0) {
                    EnvSwitchDialog envSwitchDialog = new EnvSwitchDialog(mActivity, configs, this);
                    envSwitchDialog.show();
                    count = 0;
                }
            }
            count++;
        }
    }


    @Override
    public void onEnvSwitch(String envId) {
        if (envId == null) {
            return;
        }

        // commit() writes the id synchronously, so it is stored before the event goes out; an id
        // missing from configs is still saved but emits nothing.
        SharedPreferences sp = EnvSwitchModule.getReactContext().getSharedPreferences("EnvSwitchConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ENV_SWITCH_LOCAL_CONFIG_KEY, envId);
        editor.commit();

        for (EnvComponent ec : configs) {
            if (envId.equals(ec.getId())) {
                sendSwitchEvent(EnvSwitchModule.getReactContext(), ec);
                break;
            }
        }

    }

    protected void sendSwitchEvent(ReactContext reactContext, EnvComponent ec) {
        if (reactContext != null && ec != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, ec.toWritableMap());
        }
    }

    /**
     * The saved id and defaults are read from the same preferences file and key that onEnvSwitch
     * writes.
     */
    protected void readLocalConfig(List<EnvComponent> configs) {

        SharedPreferences sp = EnvSwitchModule.getReactContext().getSharedPreferences("EnvSwitchConfig", Context.MODE_PRIVATE);
        String localEnvId = sp.getString(ENV_SWITCH_LOCAL_CONFIG_KEY, null);

        EnvComponent ecFinal = null;
        for (EnvComponent ec : configs) {
            // The first default stands unless the saved id is found; a saved id that is no longer
            // listed falls back to it.
            if (ecFinal == null && ec.getDefault()) {
                ecFinal = ec;
            }

            if (localEnvId != null && localEnvId.equals(ec.getId())) {
                ecFinal = ec;
                break;
            }
        }

        // With no saved match and no default, the first entry is used. For an empty list ecFinal
        // stays null and sendSwitchEvent emits nothing.
        if (ecFinal == null && configs.size() > 0 ) {
            ecFinal = configs.get(0);
        }

        sendSwitchEvent(EnvSwitchModule.getReactContext(), ecFinal);
    }
}
