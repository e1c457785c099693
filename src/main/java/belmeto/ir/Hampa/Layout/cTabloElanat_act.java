/*
 * Shows the cached bulletin board list from c_Variables.a_ListTablo in a grid on its own screen.
 * The layout and title are assigned to fields of the base activity before its onCreate is called.
 * a_getTabloAdapter returns an adapter whose getView fills each row itself from the subject and
 * text keys of the row's map, reusing a recycled row view when one is passed in.
 */
package belmeto.ir.Hampa.Layout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.HashMap;
import java.util.List;

public class cTabloElanat_act extends c_AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        p_ContentView = R.layout.tabloelanat_grd;
        p_Title = "تابلو اعلانات";
        super.onCreate(savedInstanceState);

        SimpleAdapter adp = a_getTabloAdapter(this, c_Variables.a_ListTablo);
        GridView grd = (GridView) findViewById(R.id.grd);
        grd.setAdapter(adp);
        // The grid shows the list as it was when the screen opened; the list is not reloaded here.
        adp.notifyDataSetChanged();
    }

    //<editor-fold desc="a_getTabloAdapter">
    public SimpleAdapter a_getTabloAdapter(final Context a_Context, final List<HashMap<String, Object>> a_ListPayam)
    {

        try
        {
            // The empty key and view-id arrays leave all binding to the getView override below,
            // which reads the list passed in, not the adapter's own copy.
            SimpleAdapter a_Adapter = new SimpleAdapter(a_Context, a_ListPayam, R.layout.tabloelanat_row, new String[]{}, new int[]{})
            {
                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent)
                {
                    View view = null;
                    try
                    {
                        view = convertView;
                        if (view == null)
                        {
                            LayoutInflater inflater = LayoutInflater.from(a_Context);
                            view = inflater.inflate(R.layout.tabloelanat_row, null);
                        }

                        // Each row is the map at the same position, with its subject shown as the
                        // title and its text shown as the description.
                        HashMap<String, Object> h = a_ListPayam.get(position);
                        c_TextView lbltitle = (c_TextView) view.findViewById(R.id.lbttitle);

                        lbltitle.a_setText(h.get("SubjectTabloElanat"));

                        c_TextView lbldes = (c_TextView) view.findViewById(R.id.lbtdes);

                        lbldes.a_setText(h.get("txtMatnTabloElanat"));
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        return null;
                    }

                    return view;
                }
            };
            return a_Adapter;
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
    //</editor-fold>
}
