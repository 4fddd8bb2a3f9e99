/*
 * Renders each HCM_Workers entry as one row: it inflates the layout given to the constructor and
 * puts the worker's getpWorker text into its pro_workername view.
 */
package www.afcoop.ae.afcoop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HCM_WorkerAdapter extends ArrayAdapter<HCM_Workers> {

    Context context;
    int groupid;
    /**
     * The same list handed to the superclass. getView reads from it by position.
     */
    ArrayList<HCM_Workers> workers;

    public HCM_WorkerAdapter(Context context, int vg,int id, ArrayList<HCM_Workers> workers){
        super(context,vg, id,workers);
        this.context=context;
        groupid=vg;
        this.workers=workers;
    }
    /**
     * A fresh row is inflated on every call, and convertView is not used. The layout passed as vg
     * must contain a pro_workername TextView, or findViewById returns null here.
     */
    public View getView(int position, View convertView, ViewGroup parent){

        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView=inflater.inflate(groupid,parent,false);
        TextView txtWorker=(TextView) itemView.findViewById(R.id.pro_workername);
        txtWorker.setText(workers.get(position).getpWorker());
        return itemView;
    }

}
