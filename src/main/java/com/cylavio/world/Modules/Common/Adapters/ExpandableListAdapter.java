/*
 * Supplies group header and child rows for an animated expandable menu list, where each header is
 * an ExpandedMenuGroup and its children are found by looking that header up in a map. Group views
 * show the title and an expand indicator, and save each group's expanded state to app preferences
 * under a key ending in its position. Child views show a title plus optional add and import
 * buttons that run the child's callbacks. Child counts and child views are served through the
 * getReal methods of the animated base adapter.
 */
package com.cylavio.world.Modules.Common.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Modules.Common.Controls.AnimatedExpandableListView;
import com.cylavio.world.Modules.Common.Objects.ExpandedMenuGroup;
import com.cylavio.world.Modules.Common.Objects.ExpandedMenuItem;
import com.cylavio.world.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{

    /**
     * Prefix for preference keys, so group position 2 is stored under MENU_GROUP_EXPANDED_2.
     */
    public static final String MENU_GROUP_EXPANDED =  "MENU_GROUP_EXPANDED_";
    private Context context;
    private List<ExpandedMenuGroup> headers;
    /**
     * Keyed by the header objects themselves, so every header in headers needs an entry here or
     * child lookups call get on null and throw a NullPointerException.
     */
    private HashMap<ExpandedMenuGroup, List<ExpandedMenuItem>> childs;

    public ExpandableListAdapter(Context context, List<ExpandedMenuGroup> headers, HashMap<ExpandedMenuGroup, List<ExpandedMenuItem>> childs) {
        this.context = context;
        this.headers = headers;
        this.childs = childs;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childs.get(this.headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so an id does not follow an item
        // when the list is reordered.
        return childPosition;
    }


    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.main_menu_list_item, null);
        }

        ExpandedMenuItem child = (ExpandedMenuItem) getChild(groupPosition, childPosition);
        TextView submenu = (TextView) convertView.findViewById(R.id.submenu);
        View actionImport = (View)convertView.findViewById(R.id.action_import);
        View actionAdd = (View)convertView.findViewById(R.id.action_add);

        submenu.setText(child.title);
        // Both branches set visibility because convertView may be a recycled row from another
        // child; a hidden button keeps its old listener but cannot be clicked.
        if(child.showAddIcon()) {
            actionAdd.setVisibility(View.VISIBLE);
            actionAdd.setOnClickListener((v) -> child.onAdd.execute());
        }
        else
            actionAdd.setVisibility(View.GONE);
        if(child.showImportIcon()) {
            actionImport.setVisibility(View.VISIBLE);
            actionImport.setOnClickListener((v) -> child.onImport.execute());
        }
        else
            actionImport.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return this.childs.get(this.headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.main_menu_list_header, null);
        }

        ExpandedMenuGroup groupItem = (ExpandedMenuGroup) getGroup(groupPosition);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.text_group_title);
        tvTitle.setText(groupItem.groupTitle);
        ImageView image = (ImageView) convertView.findViewById(R.id.image_group_indicator);
        // The indicator shows only when App.h.isNullOrEmpty reports false for the title.
        image.setVisibility(!App.h.isNullOrEmpty(groupItem.groupTitle) ? View.VISIBLE : View.GONE);
        // Runs on every header render, not only on expand or collapse, so the stored value tracks
        // whatever state the list last drew.
        AppSettings.savePref(MENU_GROUP_EXPANDED + groupPosition, isExpanded);
        image.setSelected(isExpanded);
        return convertView;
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
