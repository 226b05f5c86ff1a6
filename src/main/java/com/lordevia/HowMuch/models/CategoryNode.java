/*
 * Builds a tree of facet categories from a Gson map that pairs integer-string category ids with
 * value lists, and decides which categories become the children of a node. initCategoryNodeObject
 * or reset first fills the calculations map with lookup tables, chiefly children grouped by parent
 * id. initForFacets then picks this node's children. At the top level it takes listed categories
 * that lack a listed parent, plus the listed descendants of unlisted ones. Below the top level it
 * takes the direct children of the given parent. getChildren expands one facet into a child node
 * that reuses the same calculations, and addChild adds a category only when its id is not yet in
 * childById.
 */
package com.lordevia.HowMuch.models;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class CategoryNode {
    /**
     * catId, values and facet are scratch state that each loop pass of initCalculations and
     * initForFacets overwrites; after a call they hold the last category processed.
     */
    int catId;
    /**
     * Holds three tables keyed "childById", "facetById" and "childrenByParentId";
     * initCategoryNodeObject replaces this map with the caller's, so nodes built by getChildren
     * share one instance.
     */
    public LinkedTreeMap<String, LinkedTreeMap<Integer, ?>> calculations = new LinkedTreeMap<>();
    public ArrayList<FacetCategory> children = new ArrayList<>();
    ArrayList selectedIds = new ArrayList<>();
    ArrayList values = new ArrayList<>();
    FacetCategory facet = new FacetCategory();

    public void initCategoryNodeObject(LinkedTreeMap facets,int parent_id,ArrayList selectedIds,Boolean applySearch, LinkedTreeMap<String , LinkedTreeMap<Integer, ?>> calculations) {
        this.calculations = calculations;
        children.clear();

        // An empty map has no tables yet, so they are built here. Because this.calculations is now
        // the caller's map, initCalculations fills that same object. A map already filled by
        // another node is reused as it is.
        if (calculations.isEmpty() || calculations.size()<1) {
            initCalculations(facets);
        }
        this.initForFacets(facets, parent_id, selectedIds, applySearch, calculations);
    }

    public void initCalculations(LinkedTreeMap facets){

        this.calculations.clear();

        LinkedTreeMap<Integer, FacetCategory> childById = new  LinkedTreeMap<>();
        LinkedTreeMap<Integer, FacetCategory> facetById = new  LinkedTreeMap<>();
        LinkedTreeMap<Integer, ArrayList<FacetCategory>> childrenByParentId = new LinkedTreeMap<>();

        this.calculations.put("childById", childById);
        this.calculations.put("facetById", facetById);
        this.calculations.put("childrenByParentId", childrenByParentId);

        // Keys must be integer strings, or parseInt throws NumberFormatException, and entries
        // whose value is not a list are skipped. Only categories with a parent id above 0 are
        // grouped, so entries with parent 0 never appear as anyone's child.
        for (Object key :  facets.keySet()) {
            this.catId = Integer.parseInt(key.toString());

            if(facets.get(key.toString()) instanceof ArrayList){
                this.values = (ArrayList) facets.get(key.toString())   ;
                this.facet = this.getFacet(this.catId,this.values,this.calculations);
                if(this.facet.getParent_id() > 0){
                    if(childrenByParentId.get(this.facet.getParent_id())!=null){
                        ArrayList<FacetCategory> children = childrenByParentId.get(this.facet.getParent_id())   ;
                        children.add(this.facet);
                    }else{
                        ArrayList<FacetCategory> children = new ArrayList<>();
                        children.add(this.facet);
                        childrenByParentId.put(this.facet.getParent_id(),children);
                    }
                }
            }
        }

    }

    /**
     * Reads a value list laid out as [name, count, listed, is_root, parent id]. The count is
     * parsed as a float and truncated, so "12.0" gives 12. listed must be a Boolean or the cast
     * throws.
     */
    public FacetCategory getFacet(Integer catId, ArrayList values,LinkedTreeMap<String , LinkedTreeMap<Integer, ?>> calculations){

        FacetCategory  facet = new FacetCategory();
        LinkedTreeMap<Integer, FacetCategory> facetById = (LinkedTreeMap<Integer, FacetCategory>)  calculations.get("facetById");

        // An entry already in facetById is updated in place rather than rebuilt. This branch needs
        // index 3 to be a Boolean and index 4 to be text that Integer.parseInt accepts.
        if(facetById.get(catId) != null){
            facet = facetById.get(catId);
            facet.setName(values.get(0).toString());
            facet.setCat_id(catId);
            facet.setCategoryId(catId.toString());
            facet.setCount(Float.valueOf(values.get(1).toString()).intValue());
            facet.setListed((Boolean) values.get(2));
            facet.setIs_root((Boolean) values.get(3));
            facet.setParent_id(Integer.parseInt(values.get(4).toString()));
        }else{
            facet.setName(values.get(0).toString());
            facet.setCount(Float.valueOf(values.get(1).toString()).intValue());
            facet.setListed((Boolean) values.get(2));
            // A non-Boolean is_root, null included, counts as false.
            if( values.get(3) instanceof Boolean){
                Boolean is_root_value = (Boolean) values.get(3);
                facet.setIs_root(is_root_value);
            }else{
                facet.setIs_root(false);
            }
            // The parent id is taken only from a Double and cut to int, so 7.0 gives 7; any other
            // value, null included, means parent 0.
            if(values.get(4) instanceof Double) {
                facet.setParent_id((int) Float.parseFloat(values.get(4).toString()));
            }else{
                facet.setParent_id(0);
            }
            facet.setCat_id(catId);
            facet.setCategoryId(catId.toString());
        }

        return facet;

    }

    /**
     * Returns the listed categories under parent_id, looking through unlisted ones. If 1 has an
     * unlisted child 2 whose child 3 is listed, the result for 1 is [3]. A parent with no entry in
     * childrenByParentId gives an empty list. Parent links that loop through unlisted categories
     * would recurse without end.
     */
    public ArrayList getListedChildren(int parent_id,LinkedTreeMap facets,LinkedTreeMap<String , LinkedTreeMap<Integer, ?>> calculations){
        ArrayList listedChildren = new ArrayList<>();
        LinkedTreeMap<Integer,ArrayList<FacetCategory>> childrenByParentId = (LinkedTreeMap<Integer,ArrayList<FacetCategory>>) calculations.get("childrenByParentId");

        if(childrenByParentId.get(parent_id) != null){
            ArrayList<FacetCategory> childs = childrenByParentId.get(parent_id);
            for(FacetCategory child : childs){
                if(child.getListed()){
                    listedChildren.add(child);
                }else{
                    // descend into the unlisted child to collect its listed descendants
                    listedChildren.addAll(this.getListedChildren(child.getCat_id(),facets,calculations));
                }
            }

        }
        return  listedChildren;
    }

    /**
     * The shared childById table stops repeats, both across calls and across nodes that share
     * calculations. If the facet carries its own node, that node's children field is pointed at
     * this node's list, so both see the same entries.
     */
    public void addChild(FacetCategory facet,LinkedTreeMap<String , LinkedTreeMap<Integer, ?>> calculations){
        LinkedTreeMap<Integer, FacetCategory> childById = (LinkedTreeMap<Integer, FacetCategory>)  calculations.get("childById");
        if(childById.get(facet.getCat_id())==null){
            childById.put(facet.getCat_id(),facet);
            this.children.add(childById.get(facet.getCat_id()));
        }

        if(facet.getCategoryNode() != null){
            facet.getCategoryNode().children = this.children;
        }
    }

    /**
     * Expands a facet into a new node built with this node's calculations and with the facet's cat
     * id as parent, so the new node takes every category whose parent id matches. Because
     * childById is shared, a second expansion of the same facet finds those ids already present
     * and adds nothing. If the facet already has a node the results are appended to it; otherwise
     * the new node is attached.
     */
    public  ArrayList<FacetCategory> getChildren(FacetCategory facet,LinkedTreeMap facets){
        FacetCategory childObject = facet;

        CategoryNode childCategoryNode = new CategoryNode();
        childCategoryNode.initCategoryNodeObject(facets,childObject.getCat_id(),new ArrayList<>(),false,this.calculations);

        if(childObject.getCategoryNode() != null){
          for (FacetCategory childObj : childCategoryNode.children) {
                facet.getCategoryNode().children.add(childObj);
          }
        }else{
            childObject.setCategoryNode(childCategoryNode);
        }

        return facet.getCategoryNode().children;
    }

    public void initForFacets(LinkedTreeMap facets,int parent_id,ArrayList selectedIds , Boolean applySearch, LinkedTreeMap<String , LinkedTreeMap<Integer, ?>> calculations){

        ArrayList<FacetCategory> listedChildren = new ArrayList<>();

        // Registers the children this node already holds so that addChild skips them. The list is
        // empty after initCategoryNodeObject but not after reset.
        for (FacetCategory child : this.children) {
            LinkedTreeMap<Integer, FacetCategory> obj  =  ((LinkedTreeMap<Integer, FacetCategory>) this.calculations.get("childById"));
            obj.put(child.getCat_id(), child);
        }


        Boolean is_parent_listed = false ;
        ArrayList parent_v = new ArrayList();
        FacetCategory parent_facet  = new FacetCategory();
        // A parent_id below 1 selects the top level.
        if(parent_id < 1){
               for (Object key : facets.keySet()) {
               this.catId = Integer.parseInt(key.toString());

                 if(facets.get(key.toString()) instanceof ArrayList){
                    this.values = (ArrayList) facets.get(key.toString())   ;
                    this.facet = this.getFacet(this.catId,this.values,calculations);
                    is_parent_listed = false ;

                    // The parent counts as listed only when its own entry is in facets and its
                    // listed flag is set; a missing parent entry leaves is_parent_listed false.
                    if(facets.get(this.facet.getParent_id().toString()) instanceof ArrayList) {
                        parent_v = (ArrayList) facets.get(this.facet.getParent_id().toString());
                        parent_facet = this.getFacet(this.facet.getParent_id(), parent_v, calculations);
                        if (parent_facet.getListed()) {
                            is_parent_listed = true;
                        }
                    }



                    // Example: category 2 with parent 1 is skipped when 1 is listed and 2 is not a
                    // root. If 1 is unlisted, 2 is added either on its own pass or through
                    // getListedChildren(1), and childById keeps it to one entry.
                    if(this.facet.getParent_id() >=1 && is_parent_listed && !this.facet.getIs_root()){
                        // shown under its listed parent instead of at the top level
                    }else{
                        if(this.facet.getListed()){
                            this.addChild(this.facet,calculations);
                        }else{
                            listedChildren = this.getListedChildren(this.facet.getCat_id(),facets,calculations);
                            for(Object child :  listedChildren){
                                this.addChild((FacetCategory)child,calculations);
                            }
                        }
                    }
                 }

                }

        }else{
                // Below the top level, every category whose parent id equals parent_id is added,
                // listed or not.
                for (Object key : facets.keySet()) {
                 if( facets.get(key.toString()) instanceof ArrayList){
                      this.values = (ArrayList) facets.get(key.toString())   ;

                      this.catId = Integer.parseInt(key.toString());
                      this.facet = this.getFacet(this.catId,this.values, calculations);

                      if(this.facet.getParent_id() == parent_id){
                             this.addChild(this.facet,calculations);
                      }
                  }

            }
        }

    }

    /**
     * Rebuilds the tables and reselects children without clearing the children list. Since
     * initCalculations clears the calculations object itself, every node sharing it sees the new
     * tables. Existing children are re-registered in childById, so they are not added twice.
     */
    public void reset(LinkedTreeMap facets,Integer parent_id){
        this.initCalculations(facets);
        this.initForFacets(facets, parent_id, this.selectedIds,true,this.calculations) ;
    }
}
