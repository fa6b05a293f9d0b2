/*
 * Holds the texts and image of one entry in a Route's routeDetail list: title, subTitle, navTitle,
 * checkDes, an image string and an int pageType. Every String field is null and pageType is 0
 * until its setter runs, and no getter supplies a default, so callers must handle missing texts
 * themselves.
 */
package com.fenrofen.sdk.bean;

public class RouteDetail {

    private int pageType;
    private String subTitle;
    private String checkDes;
    private String navTitle;
    private String image;
    private String title;

    public String getCheckDes() {
        return checkDes;
    }

    public String getImage() {
        return image;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public int getPageType() {
        return pageType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setCheckDes(String checkDes) {
        this.checkDes = checkDes;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
