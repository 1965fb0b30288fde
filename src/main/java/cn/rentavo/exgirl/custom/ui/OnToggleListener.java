/*
 * Callback for SlipButton, which calls onToggle with the new state only when a touch changes it.
 */
package cn.rentavo.exgirl.custom.ui;

public interface OnToggleListener {

    void onToggle(boolean isChecked);
    
}
