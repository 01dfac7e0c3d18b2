/*
 * Names three states, resume, pause and destory, with no fields or behavior of their own.
 */
package com.ralrelix.player.bean;

public enum AdStatus {
    resume, pause, destory
}
