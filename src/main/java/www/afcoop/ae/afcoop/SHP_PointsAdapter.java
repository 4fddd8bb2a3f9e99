/*
 * Adapts a list of SHP_Points entries for the points history list, inflating the layout passed as
 * vg and showing each entry's text in pro_pointsname.
 */
package www.afcoop.ae.afcoop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SHP_PointsAdapter extends ArrayAdapter<SHP_Points> {

    Context context;
    int groupid;
    ArrayList<SHP_Points> points;

    /**
     * The list is shared with ArrayAdapter, so positions in getView line up with getCount.
     */
    public SHP_PointsAdapter(Context context, int vg, int id, ArrayList<SHP_Points> points) {
        super(context, vg, id, points);
        this.context = context;
        groupid = vg;
        this.points = points;
    }

    /**
     * Inflates a new row on each call without attaching it, because the list view adds its own
     * rows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(groupid, parent, false);
        TextView txtPoints = (TextView) itemView.findViewById(R.id.pro_pointsname);
        txtPoints.setText(points.get(position).getpPoints());
        return itemView;
    }

}
