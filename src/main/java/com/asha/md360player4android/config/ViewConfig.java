/*
 * Mutable holder of view settings, each public field starting at its default.
 */
package com.asha.md360player4android.config;

public class ViewConfig {
    public int mainType = 0;
    public int shuangyan = 1;
    public int model = 0;
    public float pinScale = 1f;
    public float lookY = 0;

}
