/*
 * One integer point, read and written by Gson under the keys X and Y; both coordinates start at 0
 * until set.
 */
package com.belreza.app.daoaifamily.http.model;

import com.google.gson.annotations.SerializedName;

public class Vertices {

    @SerializedName("X")
    public int x = 0;
    @SerializedName("Y")
    public int y = 0;

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

}
