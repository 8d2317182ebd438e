/*
 * Feeds an expandable list whose groups are CountryInfoViewModel.TopicData entries and whose
 * children are their sections. Group rows switch colour and indicator state with expansion. Child
 * rows store their group index and section id as view tags and route taps to this adapter's
 * onClick. onClick turns a tap into the topic's name, the topic id and a section-id list for
 * OnSectionClickListener. clear and reload swap the whole topic list and refresh the views.
 */
package de.i42.drwalter.countryinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import de.i42.drwalter.R;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.countryinfo.viewmodel.CountryInfoViewModel;

import java.util.ArrayList;
import java.util.List;

public class InfosListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private Context context;
    private List<CountryInfoViewModel.TopicData> topics;

    private OnSectionClickListener onSectionClickListener;

    /**
     * sectionIds starts with the tapped section, followed by the topic's other sections in their
     * list order.
     */
    public interface OnSectionClickListener {
        void onSectionClick(String name, int id, List<Integer> sectionIds);
    }

    public InfosListAdapter(Context context, List<CountryInfoViewModel.TopicData> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getGroupCount() {
        return topics.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return topics.get(groupPosition).sections.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return topics.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return topics.get(groupPosition).sections.get(childPosition);
    }

    /**
     * Ids are plain positions, so they are not stable across reload; hasStableIds reports false to
     * match.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CountryInfoViewModel.TopicData topicData = (CountryInfoViewModel.TopicData) getGroup(groupPosition);

        // A new row is inflated only when no recycled view is offered. Otherwise every field below
        // is rebound, so no state from a previous group survives.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_country_info_list_section, null);
        }

        // set background color
        if (isExpanded) {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorViewPrimaryBackground));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }

        AppTextView headingTxtVw = convertView.findViewById(R.id.list_item_text);
        headingTxtVw.setText(topicData.name);

        ImageView group_indicator = convertView.findViewById(R.id.group_indicator);
        // The indicator's selected state follows isExpanded.
        group_indicator.setSelected(isExpanded);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        CountryInfoViewModel.SectionData sectionData = (CountryInfoViewModel.SectionData) getChild(groupPosition, childPosition);
        String childText = sectionData.name;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_country_infos_list_item, null);
        }

        // set background color
        convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorViewPrimaryBackground));

        int side_margin = context.getResources().getDimensionPixelSize(R.dimen.country_info_section_side_margin);
        // The sides use the side margin and the top uses none. The bottom uses the side margin for
        // the last child and the divider margin for all others, so only the final section of a
        // group gets the side-margin spacing below it.
        convertView.setPadding(side_margin,
                0,
                side_margin,
                isLastChild ?
                        context.getResources().getDimensionPixelSize(R.dimen.country_info_section_side_margin) :
                        context.getResources().getDimensionPixelSize(R.dimen.country_info_section_divider_margin));

        AppTextView txtListChild = convertView
                .findViewById(R.id.list_item_text);

        txtListChild.setText(childText);

        ConstraintLayout list_item = convertView.findViewById(R.id.list_item);
        // The tags are rewritten on every bind because a recycled row may have shown another
        // group's section. onClick reads them back.
        list_item.setTag(R.id.group_index, groupPosition);
        list_item.setTag(R.id.section_id, sectionData.id);
        // The click listener sits on the inner list_item view, not on the row returned to the
        // list.
        list_item.setOnClickListener(this);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so taps reach them only through the list_item click
        // listener set in getChildView.
        return false;
    }

    public void clear() {
        // The adapter swaps in a fresh empty list and leaves the previously passed list untouched.
        topics = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void reload(List<CountryInfoViewModel.TopicData> topics) {
        // The adapter keeps the caller's list by reference, so later changes to it appear after
        // the next notifyDataSetChanged.
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (onSectionClickListener != null) {
            // The stored group index is looked up in the current topics list.
            int groupPosition = (Integer) v.getTag(R.id.group_index);
            CountryInfoViewModel.TopicData topicData = topics.get(groupPosition);
            int sectionId = (Integer) v.getTag(R.id.section_id);
            List<Integer> sectionIds = new ArrayList<>();
            sectionIds.add(sectionId);
            for (CountryInfoViewModel.SectionData sectionData : topicData.sections) {
                // The tapped id is skipped here because it is already first. For example, sections
                // with ids [4, 7, 9] and a tap on 7 give [7, 4, 9].
                if (sectionData.id != sectionId) {
                    sectionIds.add(sectionData.id);
                }
            }
            onSectionClickListener.onSectionClick(topicData.name, topicData.id, sectionIds);
        }
    }

    public void setOnSectionClickListener(OnSectionClickListener onSectionClickListener) {
        this.onSectionClickListener = onSectionClickListener;
    }
}
