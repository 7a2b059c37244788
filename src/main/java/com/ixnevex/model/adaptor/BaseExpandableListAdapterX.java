/*
 * Answers an expandable list's questions about groups and children from a group list and a map
 * from each group to its children, leaving the views to subclasses. Counts and child lookups go
 * through getChildren, which turns a missing list or map, an out-of-range group or an unmapped
 * group into null; the counts then turn that null into zero. Ids are plain positions and
 * hasStableIds is false, so the list view keeps no identity across data changes.
 */
package com.ixnevex.model.adaptor;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * Expandable adapter over a list of groups (P) and a map from each group to its children (C).
 * Every lookup goes through the two getters, so a subclass that overrides them serves other lists.
 */
public abstract class BaseExpandableListAdapterX<P extends List<G>, C extends Map<G, List<E>>, G, E> extends BaseExpandableListAdapter {
    protected Context mContext;
    protected P parents;
    protected C childs;

    public BaseExpandableListAdapterX() {
    }

    public BaseExpandableListAdapterX(Context context) {
        mContext = context;
    }

    public BaseExpandableListAdapterX(P parents, C childs, Context context) {
        this.parents = parents;
        this.childs = childs;
        mContext = context;
    }

    public P getBaseExpandableListParents() {
        return parents;
    }

    public void setBaseExpandableListParents(P parents) {
        this.parents = parents;
    }

    public C getBaseExpandableLisChilds() {
        return childs;
    }

    public void setBaseExpandableLisChilds(C childs) {
        this.childs = childs;
    }

    @Override
    public int getGroupCount() {
        // Null groups count as zero, so an adapter built with the no-argument or context
        // constructor shows an empty list until data is set.
        P groups = getBaseExpandableListParents();
        return groups == null ? 0 : groups.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return getBaseExpandableListParents().get(groupPosition);
    }

    /**
     * The children of a group, or null when the group or its list is missing.
     */
    public List<E> getChildren(int groupPosition) {
        P groups = getBaseExpandableListParents();
        C map = getBaseExpandableLisChilds();
        // A position at or past the group count yields null, as a missing list or map does.
        if (groups == null || map == null || groupPosition >= groups.size())
            return null;
        // The group object itself is the map key, so lookup depends on G's equals and hashCode; a
        // group absent from the map also yields null.
        return map.get(groups.get(groupPosition));
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<E> children = getChildren(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public E getChild(int groupPosition, int childPosition) {
        List<E> children = getChildren(groupPosition);
        // Example: a group with three children returns null for childPosition 3 instead of
        // throwing.
        return children == null || childPosition >= children.size() ? null : children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so child ids repeat across groups and are unique only
        // within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
