/*
 * Receives the id picked in EnvSwitchDialog; EnvSwitchConfig implements it to save and emit the
 * choice.
 */
package io.terminus.envswitch.view;

public interface EnvSwitchDialogListener {
    void onEnvSwitch(String env);
}
