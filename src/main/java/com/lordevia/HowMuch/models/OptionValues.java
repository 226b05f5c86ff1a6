package com.lordevia.HowMuch.models;

/**
 * One option value in the filters' option facet (not the variant's OptionValue): its title, its
 * count of matching products, its id (optionTypeId, the facet key) and its option type's name.
 * Two are equal when their ids are, so a reloaded facet does not list a value twice.
 */
public class OptionValues {

    private String optionTile;

    private String optionTypeId;

    private String optionTypeName;

    private Double count;

    public String getOptionTile() {
        return optionTile;
    }

    public void setOptionTile(String optionTile) {
        this.optionTile = optionTile;
    }

    public String getOptionTypeId() {
        return optionTypeId;
    }

    public void setOptionTypeId(String optionTypeId) {
        this.optionTypeId = optionTypeId;
    }

    public void setOptionTypeName(String optionTypeName) {
        this.optionTypeName = optionTypeName;
    }

    public Double getCount() {
        return count;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OptionValues && String.valueOf(optionTypeId).equals(String.valueOf(((OptionValues) o).optionTypeId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(optionTypeId).hashCode();
    }
}
