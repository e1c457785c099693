/*
 * Shows a dialog listing saved entries from the local table tSaveHesab, filtered by sType, as a
 * grid of rows with number and name. Tapping a row records its Id, sShomare and sName in the
 * fields and highlights it; the positive button just dismisses, leaving a_Shomare and a_Name for
 * the caller to read, while the negative button clears them first. Each row's delete button
 * removes the entry from the table and from the shown list.
 */
package belmeto.ir.Hampa.Layout;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_SqlHelper;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.HashMap;
import java.util.List;

public class cListSaveShomare_dlg extends AlertDialog.Builder {
    GridView a_grd;
    SimpleAdapter a_adp;
    c_TextView a_txtName;
    c_TextView a_txtShomare;

    /**
     * Id of the selected row; it is 0 at start, so no row is highlighted unless one has Id 0.
     */
    int a_Id = 0;

    String a_Shomare;
    String a_Name;
    Context a_Context;

    public cListSaveShomare_dlg(Context a_Context, int a_sType) {
        super(a_Context);
        this.a_Context = a_Context;

        LayoutInflater a_Inflater = LayoutInflater.from(a_Context);
        View a_View = a_Inflater.inflate(R.layout.savedshomare_grd, null);
        setView(a_View);

        a_grd = (GridView) a_View.findViewById(R.id.grd);
        // Both start empty, so a dialog closed without a tap reports empty strings.
        a_Shomare = "";
        a_Name = "";
        c_SqlHelper helper = new c_SqlHelper(a_Context);
        // type 0 lists every saved entry
        String sql = "select * from tSaveHesab where sType=" + a_sType;
        if (a_sType == 0)
            sql = "select * from tSaveHesab ";
        a_adp = a_getAdapter(helper.a_getList(sql));
        a_grd.setAdapter(a_adp);

        setPositiveButton("انتخاب", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                a_Shomare = "";
                a_Name = "";
                dialog.dismiss();
            }
        });
    }


    public SimpleAdapter a_getAdapter(final List<HashMap<String, Object>> a_ListData) {
        SimpleAdapter a_Adapter = new SimpleAdapter(a_Context, a_ListData, R.layout.savedshomare_row, new String[]{}, new int[]{}) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                try {
                    LayoutInflater a_Inflater = (LayoutInflater) a_Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    if (convertView == null) {
                        convertView = a_Inflater.inflate(R.layout.savedshomare_row, null);
                        convertView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    }

                    final HashMap<String, Object> a_Row = a_ListData.get(position);

                    // These fields are overwritten on every bind and so refer to the views of the
                    // last row drawn, not the selected one.
                    a_txtShomare = (c_TextView) convertView.findViewById(R.id.txtShomare);
                    a_txtName = (c_TextView) convertView.findViewById(R.id.txtName);

                    a_txtShomare.a_setText(a_Row.get("sShomare"));
                    a_txtName.a_setText(a_Row.get("sName"));

                    LinearLayout pnl = (LinearLayout) convertView.findViewById(R.id.pnlShomare);
                    // Every bind repaints the border, so after notifyDataSetChanged only the row
                    // matching a_Id is blue. Id must be an Integer; another type throws, and the
                    // catch returns null for this position.
                    if (a_Id == ((Integer)a_Row.get("Id")))
                        pnl.setBackgroundResource(R.drawable.drw_borderround_blue);
                    else
                        pnl.setBackgroundResource(R.drawable.drw_borderround5);

                    pnl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap only updates the fields; notifyDataSetChanged repaints so the
                            // blue border moves to this row.
                            a_Id = (Integer)a_Row.get("Id");
                            a_Shomare = a_Row.get("sShomare").toString();
                            a_Name = a_Row.get("sName").toString();
                            notifyDataSetChanged();
                        }
                    });
                    convertView.findViewById(R.id.btnDel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            c_SqlHelper helper = new c_SqlHelper(a_Context);
                            // The row leaves the table by Id and the same map is removed from the
                            // adapter's list, so the grid shrinks without a new query; a_Id,
                            // a_Shomare and a_Name are left as they were even if this was the
                            // selected row.
                            helper.a_Execute("delete from tSaveHesab where Id=" + a_Row.get("Id"));
                            a_ListData.remove(a_Row);
                            notifyDataSetChanged();
                        }
                    });

                    return convertView;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

        };
        return a_Adapter;
    }

}
