/*
 * Feeds an expandable list from a list of sections: each section is a group row and its items are
 * the child rows. Group rows show the section title on the primary colour, with side margins.
 * Child rows show the item's title, a subtitle, an info button and an icon action button, and both
 * buttons carry the item's id as their tag. One onClick reads that id and passes it to the action
 * or info listener, chosen by the view's type; either listener may be left unset. The constructor
 * stores the list it is given, so every later call reads it as it stands then.
 */
package de.i42.drwalter.consulting.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.i42.drwalter.R;
import de.i42.drwalter.consulting.entity.ConsultantItem;
import de.i42.drwalter.consulting.entity.ConsultantSection;
import de.i42.drwalter.core.view.AppButton;
import de.i42.drwalter.core.view.AppTextView;
import de.i42.drwalter.core.view.IconButton;

import java.util.List;

public class ConsultantListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Groups in display order; getChildrenCount, getChild and both view methods index straight
     * into it, so every position passed in must be within its bounds.
     */
    private List<ConsultantSection> sections;

    /**
     * Receives the id from ConsultantItem.getId of the row whose action button was tapped.
     */
    public interface OnActionClickListener {
        void OnItemActionClick(int id);
    }

    private OnActionClickListener actionListener;

    /**
     * Receives the id from ConsultantItem.getId of the row whose info button was tapped.
     */
    public interface OnInfoClickListener {
        void OnItemInfoClick(int id);
    }

    private OnInfoClickListener infoListener;

    public ConsultantListAdapter(Context context, List<ConsultantSection> sections) {
        this.context = context;
        this.sections = sections;
    }

    @Override
    public int getGroupCount() {
        return this.sections.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.sections.get(groupPosition).getItems().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.sections.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        ConsultantSection section = (ConsultantSection) getGroup(groupPosition);
        List<ConsultantItem> items = section.getItems();
        return items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in each group, so child 0 of group 0 and child 0 of group 1 both get
        // id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ConsultantItem consultantItem = (ConsultantItem) getChild(groupPosition, childPosition);

        // A recycled row is reused as is; only a fresh row is inflated, with no parent attached.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_consultant_list_item, null);
        }

        AppTextView title = convertView.findViewById(R.id.title);
        AppTextView subtitle = convertView.findViewById(R.id.subtitle);
        IconButton actionButton = convertView.findViewById(R.id.action_button);
        AppButton infoButton = convertView.findViewById(R.id.info_button);

        title.setText(consultantItem.getTitle());
        subtitle.setText(consultantItem.getSubtitle());

        // setTag boxes the int id as an Integer, which onClick casts back to int.
        infoButton.setOnClickListener(this);
        infoButton.setTag(consultantItem.getId());

        actionButton.setText(consultantItem.getButtonTitle());
        actionButton.setTag(consultantItem.getId());
        actionButton.setOnClickListener(this);

        Drawable drawable = consultantItem.getButtonDrawable();
        // With no drawable the icon is cleared, so a recycled row shows no icon of an item it
        // showed earlier.
        if (drawable != null) {
            // The float padding is truncated to int, so 4.7 becomes 4.
            actionButton.setIconSrc(drawable, (int) consultantItem.getButtonDrawablePadding());
        } else {
            actionButton.setIconSrc(null, 0);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ConsultantSection section = (ConsultantSection) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.section_view, null);
        }

        int sectionBgColor = ContextCompat.getColor(this.context, R.color.colorPrimary);
        convertView.setBackgroundColor(sectionBgColor);

        // The side margins go on this inner view, not on the row itself, and each bind sets them
        // again.
        View dummy = convertView.findViewById(R.id.dummy_view_for_margins);
        // The cast requires the dummy view's parent layout to give it margin-capable params; the
        // null check skips the margins when it has none.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) dummy.getLayoutParams();
        if (lp != null) {
            // getDimension returns pixels as a float, already scaled for the screen density; the
            // cast drops the fraction.
            int sideMarginPx = (int) context.getResources().getDimension(R.dimen.default_side_margin);
            lp.setMarginStart(sideMarginPx);
            lp.setMarginEnd(sideMarginPx);
        }

        TextView sectionTitle = convertView.findViewById(R.id.section_view_title);
        sectionTitle.setText(section.getTitle());

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons bound in getChildView register this listener, and both carry an
        // Integer id tag, so the unboxing here relies on that.
        int id = (int) v.getTag();

        // The IconButton test runs first, so an IconButton reaches the action listener even if it
        // is also a Button; a view of neither type is ignored.
        if (v instanceof IconButton) {
            // While no listener has been set, the tap is dropped without effect.
            if (actionListener != null) {
                actionListener.OnItemActionClick(id);
            }
        } else if (v instanceof Button) {
            if (infoListener != null) {
                infoListener.OnItemInfoClick(id);
            }
        }
    }

    public void setActionListener(OnActionClickListener actionListener) {
        // Replaces any earlier listener; passing null turns action callbacks off again.
        this.actionListener = actionListener;
    }

    public void setInfoListener(OnInfoClickListener infoListener) {
        this.infoListener = infoListener;
    }
}
