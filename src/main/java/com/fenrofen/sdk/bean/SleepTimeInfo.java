/*
 * Describes one sleep period with an enable flag, start and end time strings, a list of repeat
 * values and an int flag. equals counts two periods as the same when start, end and repeat match,
 * ignoring enable and delMsgFlag.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SleepTimeInfo implements Serializable{

    private boolean enable;
    private String startTime;
    private String endTime;
    private int delMsgFlag;

    public ArrayList<Integer> getRepeat() {
        return repeat;
    }

    public void setRepeat(ArrayList<Integer> repeat) {
        this.repeat = repeat;
    }

    /**
     * Starts empty, so getRepeat on a new object returns an empty list, not null. A null passed to
     * setRepeat makes equals return false against any other instance.
     */
    private ArrayList<Integer> repeat=new ArrayList<>();


    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        } else {
            SleepTimeInfo that = (SleepTimeInfo)o;
            // Null-aware: two null start times match, but null against a non-null value does not;
            // endTime below is handled the same way.
            if (this.startTime != null) {
                if (!this.startTime.equals(that.startTime)) {
                    return false;
                }
            } else if (that.startTime != null) {
                return false;
            }

            if (this.endTime != null) {
                if (!this.endTime.equals(that.endTime)) {
                    return false;
                }
            } else if (that.endTime != null) {
                return false;
            }

            return this.rePeatEqual(this.repeat, that.getRepeat());
        }
    }

    /**
     * Checks sizes first, then compares in order, so [1, 2] and [2, 1] differ. intValue compares
     * the numbers rather than Integer references, and a null element throws NullPointerException.
     * Returns false when either list is null, even if both are.
     */
    public boolean rePeatEqual(ArrayList<Integer> list, ArrayList<Integer> list2) {
        if (list != null && list2 != null) {
            if (list.size() != list2.size()) {
                return false;
            } else {
                for(int i = 0; i < list2.size(); ++i) {
                    if (list.get(i).intValue() != list2.get(i).intValue()) {
                        return false;
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }


    public int getDelMsgFlag() {
        return delMsgFlag;
    }

    public void setDelMsgFlag(int delMsgFlag) {
        this.delMsgFlag = delMsgFlag;
    }
}
