/*
 * Extends BaseResponseData with a list of ScenarioTable scenes, which is null until
 * setScenarioTable stores one.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class SceneData extends BaseResponseData{

    private List<ScenarioTable> scenarioTable;

    public List<ScenarioTable> getScenarioTable() {
        return scenarioTable;
    }

    public void setScenarioTable(List<ScenarioTable> scenarioTable) {
        this.scenarioTable = scenarioTable;
    }
}
