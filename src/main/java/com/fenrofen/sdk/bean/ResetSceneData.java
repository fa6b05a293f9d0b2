/*
 * Extends BaseResponseData with a single ScenarioTable, resetScene, which is null until
 * setResetScene is called.
 */
package com.fenrofen.sdk.bean;

public class ResetSceneData extends BaseResponseData {

    private ScenarioTable resetScene;

    public ScenarioTable getResetScene() {
        return resetScene;
    }

    public void setResetScene(ScenarioTable resetScene) {
        this.resetScene = resetScene;
    }
}
