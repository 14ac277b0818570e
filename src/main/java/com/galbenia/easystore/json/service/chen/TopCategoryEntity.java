/*
 * Models one node of a category tree as a serializable bean: each node carries its own id, parent
 * id, sort order, display and status flags, and a list of child nodes of the same type, so a whole
 * tree is built by nesting. The class only stores what callers set; it neither links parents to
 * children nor sorts anything.
 */
package com.galbenia.easystore.json.service.chen;

import java.io.Serializable;
import java.util.ArrayList;

public class TopCategoryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int TopCategoryID;

    private int ParentId;

    private int OrderBy;

    private int status;

    private String RootCids;

    /**
     * Starts null, not empty, until setChild is called; getChild returns this same list, so
     * changes made through it show in this node.
     */
    private ArrayList<TopCategoryEntity> child;

    public ArrayList<TopCategoryEntity> getChild() {
        return child;
    }

    public void setChild(ArrayList<TopCategoryEntity> child) {
        this.child = child;
    }

    private String Name;// 分类名称

    private int IsDisplay;

    /**
     * An int set by callers and not kept in step with child.
     */
    private int HaveChildCategory;

    public int getTopCategoryID() {
        return TopCategoryID;
    }

    public void setTopCategoryID(int topCategoryID) {
        TopCategoryID = topCategoryID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getIsDisplay() {
        return IsDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        IsDisplay = isDisplay;
    }

    public int getHaveChildCategory() {
        return HaveChildCategory;
    }

    public void setHaveChildCategory(int haveChildCategory) {
        HaveChildCategory = haveChildCategory;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public int getOrderBy() {
        return OrderBy;
    }

    public void setOrderBy(int orderBy) {
        OrderBy = orderBy;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRootCids() {
        return RootCids;
    }

    public void setRootCids(String rootCids) {
        RootCids = rootCids;
    }

}
