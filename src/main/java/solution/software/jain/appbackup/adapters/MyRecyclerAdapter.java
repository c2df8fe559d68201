/*
 * Feeds a ListView with rows of installed-app entries, each showing an icon, a name, a selection
 * checkbox and an info link, and narrows the rows by a name search. It keeps two list references.
 * allPackageInformations stays the full list given to the constructor. packageInformationList is
 * what getView, the counter and the select-all helpers read, and the filter swaps it for a subset.
 * Both lists hold the same PackageInformation objects, so a checkbox ticked while filtered stays
 * ticked when the full list returns. Selection state lives only on those objects, never in the row
 * views.
 */
package solution.software.jain.appbackup.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import solution.software.jain.appbackup.AppInfoActivity;
import solution.software.jain.appbackup.R;
import solution.software.jain.appbackup.model.PackageInformation;

public class MyRecyclerAdapter extends BaseAdapter implements Filterable {

    /**
     * Rows currently shown. They are replaced by publishResults and by setPackageInformationList,
     * and indexed by the position tags stored on row views.
     */
    private List<PackageInformation> packageInformationList;
    /**
     * Source for every filter pass, so a search always starts from this full list and never from
     * the current subset.
     */
    private List<PackageInformation> allPackageInformations;
    private Context mContext;

    public List<PackageInformation> getPackageInformationList() {
        return packageInformationList;
    }

    /**
     * Changes only the shown rows, and the next filter pass still searches the list from the
     * constructor. No notifyDataSetChanged is issued here.
     */
    public void setPackageInformationList(List<PackageInformation> packageInformationList) {

        this.packageInformationList = packageInformationList;
    }

    private LayoutInflater inflater;
    private ValueFilter valueFilter = new ValueFilter();

    public MyRecyclerAdapter(Context context, List<PackageInformation> list) {
        // Both fields start as the same list object, so until a filter runs the shown rows and the
        // search source are identical.
        packageInformationList = list;
        mContext = context;
        allPackageInformations = list;
        getFilter();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return packageInformationList != null ? packageInformationList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Row views are recycled. Only a fresh view is inflated and given a holder, while a reused
        // one brings its holder back through its tag.
        if (convertView == null) {
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.list_row, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.thumbnail);
            holder.tvName = convertView.findViewById(R.id.title);
            holder.cbCheck = convertView.findViewById(R.id.cbCheckbox);
            holder.tvAppInfo = convertView.findViewById(R.id.info);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String appName = packageInformationList.get(position).getAppName();
        holder.tvName.setText(appName);
        holder.ivIcon.setImageDrawable(packageInformationList.get(position).getAppicon());

        // The position is stored on the widgets because recycled views keep their listeners, which
        // must read the row the view now shows. Setting the tag before setChecked means that if a
        // listener left from the view's earlier row fires during setChecked, it writes into the
        // current item the value that item already holds.
        holder.cbCheck.setTag(position);
        holder.tvAppInfo.setTag(position);
        if (packageInformationList.get(position).isSelected()) {
            holder.cbCheck.setChecked(true);
        } else {
            holder.cbCheck.setChecked(false);
        }

        holder.tvAppInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent info = new Intent(mContext, AppInfoActivity.class);
                // The tag goes through String to get the int position back, and that row's package
                // name is passed to AppInfoActivity under the key packageInfo.
                info.putExtra("packageInfo", packageInformationList.get(Integer.parseInt(String.valueOf(v.getTag()))).getPackageName());
                mContext.startActivity(info);
            }
        });

        holder.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the tick straight into the model, so it survives row recycling and
                // scrolling.
                int index = Integer.parseInt(String.valueOf(buttonView.getTag()));
                if (isChecked) {
                    packageInformationList.get(index).setIsSelected(true);

                } else {
                    packageInformationList.get(index).setIsSelected(false);
                }
            }
        });
        return convertView;
    }

    /**
     * Counts over the shown rows only, so while a search is active, ticked apps hidden by the
     * filter are not counted.
     */
    public int getSelectedAppsSize() {
        int size = 0;
        for (int i = 0; i < packageInformationList.size(); i++) {
            if (packageInformationList.get(i).isSelected()) {
                size++;
            }
        }
        return size;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Ticks every shown row but not the hidden ones, then redraws so the checkboxes match the
     * model.
     */
    public void setCheckedAll() {

        for (int i = 0; i < packageInformationList.size(); i++) {
            packageInformationList.get(i).setIsSelected(true);
        }
        notifyDataSetChanged();

    }

    public void setDeSelectAll() {
        for (int i = 0; i < packageInformationList.size(); i++) {
            packageInformationList.get(i).setIsSelected(false);
        }
        notifyDataSetChanged();

    }


    public class ViewHolder {

        ImageView ivIcon;
        TextView tvName, tvAppInfo;
        CheckBox cbCheck;


    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            List<PackageInformation> filterList = new ArrayList<>();


            // A search needs at least two characters, so null, empty or one-character text
            // restores the full list. For example, "ca" keeps an app named Camera because both
            // sides are lower-cased before contains.
            if (constraint != null && constraint.length() > 1) {

                for (int i = 0; i < allPackageInformations.size(); i++) {
                    if ((allPackageInformations.get(i).getAppName().toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {

                        PackageInformation packageInformation = allPackageInformations.get(i);
                        filterList.add(packageInformation);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;


            } else {
                results.count = allPackageInformations.size();
                results.values = allPackageInformations;

            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs after filtering and replaces the shown list, so later positions index into the
            // subset.
            packageInformationList = (List<PackageInformation>) results.values;
            notifyDataSetChanged();
        }

    }

}
