/*
 * Extends MqttMsg with family fields and turns them into a list of checked MsgItem entries.
 * Callers fill either the single familyMsgId and familyName pair or the parallel familyMsgIdList
 * and homeNameList, then call setItemList, which reads those fields and appends items to itemList
 * for getItemList to return.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamilyMqttMsg extends MqttMsg implements Serializable {

    private String familyId;
    private String familyName;
    private String userName;
    private String familyMsgId;

    private List<String> familyMsgIdList = new ArrayList<>();

    private List<String> homeNameList = new ArrayList<>();
    /**
     * Final with no setter, so only setItemList fills it, and nothing in this class ever clears
     * it.
     */
    private final List<MsgItem> itemList = new ArrayList<>();

    /**
     * @return 家庭id
     */
    public String getFamilyId() {
        return familyId;
    }

    /**
     * @return 家庭消息id
     */
    public String getFamilyMsgId() {
        return familyMsgId;
    }

    /**
     * @return 多个家庭消息id
     */
    public List<String> getFamilyMsgIdList() {
        return familyMsgIdList;
    }

    /**
     * @return 家庭名字
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * @return 多个家庭名字
     */
    public List<String> getHomeNameList() {
        return homeNameList;
    }

    /**
     * @return 要操作的相关家庭
     */
    public List<MsgItem> getItemList() {
        return itemList;
    }

    /**
     * @return 用户名字
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @param familyId 设置家庭ID
     */
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * @param familyMsgId 设置家庭消息Id
     */
    public void setFamilyMsgId(String familyMsgId) {
        this.familyMsgId = familyMsgId;
    }

    /**
     * @param familyMsgIdList 设置多个家庭消息id
     */
    public void setFamilyMsgIdList(List<String> familyMsgIdList) {
        this.familyMsgIdList = familyMsgIdList;
    }

    /**
     * @param familyName 设置家庭名
     */
    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    /**
     * @param homeNameList 设置多个家庭名
     */
    public void setHomeNameList(List<String> homeNameList) {
        this.homeNameList = homeNameList;
    }

    /**
     * 创建要操作的相关家庭
     */
    public void setItemList() {
        // When both lists are non-empty and equal in length, builds one item per index, pairing
        // ids and names by position: ids [m1, m2] with names [A, B] give (m1, A) and (m2, B). Any
        // other case, such as sizes 2 and 1, falls back to one item from familyMsgId and
        // familyName. Each call appends, so a second call adds the same entries again. A list set
        // to null through its setter makes this size check throw NullPointerException.
        if (homeNameList.size() > 0 && familyMsgIdList.size() > 0 && homeNameList.size() == familyMsgIdList.size()) {
            for (int i = 0; i < homeNameList.size(); i++) {
                MsgItem item = new MsgItem();
                item.id = familyMsgIdList.get(i);
                item.name = homeNameList.get(i);
                item.isCheck = true;
                itemList.add(item);
            }
        } else {
            MsgItem item = new MsgItem();
            item.id = familyMsgId;
            item.name = familyName;
            item.isCheck = true;
            itemList.add(item);
        }
    }

    /**
     * @param userName 设置用户名
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
