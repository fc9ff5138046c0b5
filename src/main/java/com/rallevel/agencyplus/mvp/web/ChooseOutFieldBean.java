/*
 * A mutable, serializable pair of project id and project name, set through its setters or by field
 * mapping. toString prints both values, which helps when logging a selection.
 */
package com.rallevel.agencyplus.mvp.web;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * 外场选择的项目（H5 chooseOutFieldItem 传来，或切换角色时从 properties 的 objId / objName 取得）
 */
public class ChooseOutFieldBean implements NoProGuard, Serializable {

    /**
     * A fixed version id keeps serialized instances readable across builds.
     */
    private static final long serialVersionUID = -6323466180921637035L;

    private String projectId;
    private String projectName;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    @Override
    public String toString() {
        return "ChooseOutFieldBean{" +
                "projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                '}';
    }
}
