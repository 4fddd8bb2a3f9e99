/*
 * Adapts a list of HCM_Locations for a list view, building each row from the layout passed as vg
 * and writing the location's name into its pro_locationname text.
 */
package www.afcoop.ae.afcoop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HCMLocationAdapter extends ArrayAdapter<HCM_Locations> {

    Context context;
    int groupid;
    ArrayList<HCM_Locations> locations;

    /**
     * vg is the row layout that getView inflates; the list is handed to ArrayAdapter too, so
     * getCount and the positions passed to getView index the same list.
     */
    public HCMLocationAdapter(Context context, int vg, int id, ArrayList<HCM_Locations> locations) {
        super(context, vg, id, locations);
        this.context = context;
        groupid = vg;
        this.locations = locations;
    }

    /**
     * Inflates a fresh row on each call; attachToRoot is false because the list view adds the row
     * itself, and parent only supplies the layout params.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(groupid, parent, false);
        TextView txtLocation = (TextView) itemView.findViewById(R.id.pro_locationname);
        txtLocation.setText(locations.get(position).getpLocation());
        return itemView;
    }

}
