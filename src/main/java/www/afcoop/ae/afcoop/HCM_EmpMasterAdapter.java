/*
 * Adapts a list of HCM_EmpMaster rows for the records list, inflating the layout passed as vg and
 * showing each row's text in pro_empmastername.
 */
package www.afcoop.ae.afcoop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HCM_EmpMasterAdapter extends ArrayAdapter<HCM_EmpMaster> {

    Context context;
    int groupid;
    ArrayList<HCM_EmpMaster> empmaster;

    /**
     * The list is shared with ArrayAdapter, so a change to it shows only after the adapter is told
     * its data changed.
     */
    public HCM_EmpMasterAdapter(Context context, int vg, int id, ArrayList<HCM_EmpMaster> empmaster) {
        super(context, vg, id, empmaster);
        this.context = context;
        groupid = vg;
        this.empmaster = empmaster;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(groupid, parent, false);
        TextView txtEmpMaster = (TextView) itemView.findViewById(R.id.pro_empmastername);
        // The text is shown as stored, spacing included; in the tests a row reads like "W2001  Ali
        // Hassan  Present" before the spaces are collapsed.
        txtEmpMaster.setText(empmaster.get(position).getpEmpMasterName());
        return itemView;
    }

}
