/*
 * Holds one category of the category facet as boxed fields that stay null until a setter runs,
 * plus the CategoryNode that owns it. The two flag getters turn an unset value into false, while
 * getCount, getCat_id and getParent_id can still return null.
 */
package com.lordevia.HowMuch.models;

/**
 * One category of the filters' category facet, as CategoryNode builds it from the facet's
 * [name, count, listed, is_root, parent_id] list. The numbers are boxed because callers call
 * toString() on them.
 */
public class FacetCategory {

    private String name;

    private Integer cat_id;

    /**
     * Separate from cat_id: neither setter touches the other, so a caller must set the one it
     * later reads.
     */
    private String categoryId;

    private Integer count;

    private Boolean listed;

    private Boolean is_root;

    private Integer parent_id;

    private CategoryNode categoryNode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCat_id() {
        return cat_id;
    }

    public void setCat_id(Integer cat_id) {
        this.cat_id = cat_id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Takes a primitive, so the count can be set but never cleared back to null.
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Boolean.TRUE.equals turns both false and an unset flag into false, so this never unboxes a
     * null.
     */
    public boolean getListed() {
        return Boolean.TRUE.equals(listed);
    }

    public void setListed(Boolean listed) {
        this.listed = listed;
    }

    public boolean getIs_root() {
        return Boolean.TRUE.equals(is_root);
    }

    public void setIs_root(Boolean is_root) {
        this.is_root = is_root;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public CategoryNode getCategoryNode() {
        return categoryNode;
    }

    public void setCategoryNode(CategoryNode categoryNode) {
        this.categoryNode = categoryNode;
    }
}
