/*
 * Stand-in for WheelPicker's date listener (com.github.gzuliyujiang.wheelpicker.contract, not served here):
 * called by DatePicker's confirm button with the wheels' values, month counted from 1.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
