/*
 * Holds one issue and its suggested solution as four public fields. The constructor sets all four
 * together, and plain getters and setters read or replace them. Because the fields are public,
 * code may bypass the accessors. issueType is an int code, while solutionType is a string.
 */
package com.dormelin.weeye.entity;

public class AutoReceiveListBean {
    public String issueDesc;
    public int issueType;
    public String solutionContext;
    public String solutionType;

    /**
     * Stores each argument exactly as given; null strings are accepted.
     */
    public AutoReceiveListBean(String issueDesc, int issueType, String solutionContext, String solutionType) {
        this.issueDesc = issueDesc;
        this.issueType = issueType;
        this.solutionContext = solutionContext;
        this.solutionType = solutionType;
    }

    public String getIssueDesc() {
        return issueDesc;
    }

    public void setIssueDesc(String issueDesc) {
        this.issueDesc = issueDesc;
    }

    public int getIssueType() {
        return issueType;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public String getSolutionContext() {
        return solutionContext;
    }

    public void setSolutionContext(String solutionContext) {
        this.solutionContext = solutionContext;
    }

    public String getSolutionType() {
        return solutionType;
    }

    public void setSolutionType(String solutionType) {
        this.solutionType = solutionType;
    }
}
