/*
 * Process-wide, mutable dialog settings held in static fields. type starts at THEME_LIGHT (0).
 */
package com.torrozo.dialog.views;

public class DialogSettings {
    public static final int THEME_LIGHT = 0;
    public static int type = THEME_LIGHT;
    public static int tip_theme = 1;
    public static int tip_text_size = 0;
}
