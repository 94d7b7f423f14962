/*
 * Two-level repair content model. Each MaintenanceContentInfo is a group whose gridlistInfo holds
 * GridInfo entries. Unlike the group, the entries are built field by field through setters. Both
 * levels carry grade, parentId, two picture URLs and a selected flag, all as strings.
 */
package com.car.nwbd.bean;

import java.util.List;

/**
 * A repair content entry; gridlistInfo is filled by the screen.
 */
public class MaintenanceContentInfo {

    /**
     * grade, parentId and selected are strings, so comparisons must use equals rather than ==.
     */
    private String grade;
    private String name;
    private String id;
    private String parentId;
    private String picUrlUnselected;
    private String picUrlSelected;
    private String selected;
    /**
     * This stays null until setGridlistInfo is called, so readers must handle null.
     */
    private List<GridInfo> gridlistInfo;

    public String getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPicUrlUnselected() {
        return picUrlUnselected;
    }

    public String getPicUrlSelected() {
        return picUrlSelected;
    }

    public String getSelected() {
        return selected;
    }

    public List<GridInfo> getGridlistInfo() {
        return gridlistInfo;
    }

    public void setGridlistInfo(List<GridInfo> gridlistInfo) {
        this.gridlistInfo = gridlistInfo;
    }

    /**
     * One repair item shown in the grid of its group.
     */
    public static class GridInfo {

        /**
         * GridInfo has setters for every field, but grade and parentId have no getters and cannot
         * be read back from it.
         */
        private String grade;
        private String id;
        private String name;
        private String parentId;
        private String picUrlUnselected;
        private String picUrlSelected;
        private String selected;

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getPicUrlUnselected() {
            return picUrlUnselected;
        }

        public void setPicUrlUnselected(String picUrlUnselected) {
            this.picUrlUnselected = picUrlUnselected;
        }

        public String getPicUrlSelected() {
            return picUrlSelected;
        }

        public void setPicUrlSelected(String picUrlSelected) {
            this.picUrlSelected = picUrlSelected;
        }

        public String getSelected() {
            return selected;
        }

        /**
         * selected is text, so marking an entry means storing a new string rather than flipping a
         * boolean.
         */
        public void setSelected(String selected) {
            this.selected = selected;
        }
    }
}
