/*
 * Builds the home tab's view for an activity from a layout rather than as a framework fragment: it
 * shows the bulletin board icon and count, the customer name and the customer logo. The logo is
 * downloaded in the background only when the shared c_Variables.a_Logo is empty, and the download
 * result is stored there for later builds. A server call loads the member's info into
 * c_Variables.a_OzvInfo, which cMain_act also reads, and hides the loan panel when mnuListNeedVam
 * is false. onCreateView must inflate a_View before a_getData runs, because every branch of
 * a_getData looks up views in it.
 */
package belmeto.ir.Hampa.Layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Public.c_WebService;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_ImageButton;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

public class cMenu_frg
{
    Activity a_Activity;
    View a_View;

    ImageView img;

    /**
     * Returns the inflated view at once; the board data, logo and member info fill it in later, as
     * their calls complete.
     */
    public View onCreateView(Activity a_Activity)
    {
        this.a_Activity = a_Activity;
        a_View = this.a_Activity.getLayoutInflater().inflate(R.layout.menu_grd, null);

        a_getData();

        c_TextView lbtCuName = (c_TextView) a_View.findViewById(R.id.imgCuName);
        lbtCuName.a_setText(c_Variables.a_CustomerName);

        img = (ImageView) a_View.findViewById(R.id.imgCuLogo);
        // If a download fails, doInBackground returns null and null is stored as the logo, so the
        // next build tries the download again.
        if (c_Variables.a_Logo == null)
            new DownloadImageTask(img).execute("http://logo-server.example/Logos/" + c_PublicVariables.a_CuCode + "/logo.png");
        else
            img.setImageBitmap(c_Variables.a_Logo);

        new c_WebService(this.a_Activity, c_WebService.a_typWebservice.Belmeto, true, "b_sp_SelAza", new String[]{c_Variables.a_wwwtblAzaId})
        {
            @Override
            public void PostExecute()
            {
                // An empty response or "[]" leaves a_OzvInfo as it was; otherwise the first parsed
                // row becomes the member info.
                if (!a_Result.equals("") && !a_Result.equals("[]"))
                {
                    List<HashMap<String, Object>> lst = c_ArrayUtil.a_cnvJString2List(a_Result, false, false);

                    c_Variables.a_OzvInfo = lst.get(0);

                    // mnuListNeedVam equal to false hides the loan panel here and, in cMain_act,
                    // shows the facility request button.
                    if (c_Variables.a_OzvInfo.containsKey("mnuListNeedVam") && c_Variables.a_OzvInfo.get("mnuListNeedVam").equals(false))
                        a_View.findViewById(R.id.pnlVam).setVisibility(View.GONE);
                }
            }
        };

        return a_View;
    }

    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
    {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage)
        {
            this.bmImage = bmImage;
        }

        /**
         * Any error while opening or decoding the stream is printed and null is returned, so the
         * logo is left empty.
         */
        protected Bitmap doInBackground(String... urls)
        {
            String urldisplay = urls[0];
            Bitmap logo = null;
            try
            {
                InputStream in = new URL(urldisplay).openStream();
                logo = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return logo;
        }

        protected void onPostExecute(Bitmap a_Logo)
        {
            c_Variables.a_Logo = a_Logo;
            bmImage.setImageBitmap(a_Logo);
        }
    }

    public void a_getData()
    {
        // Uses the cached board list when the member id is "0" or the list already has entries,
        // and asks the server only otherwise. For example, a cached list of 3 entries shows the
        // colored icon and a badge of 3, while an empty list with id "0" shows the grey icon and
        // no badge.
        if ("0".equals(c_Variables.a_wwwtblAzaId) || !c_Variables.a_ListTablo.isEmpty())
        {
            if (c_Variables.a_ListTablo.isEmpty())
            {
                ((c_ImageButton) a_View.findViewById(R.id.btntablo)).setImageResource(R.drawable.ic_email_bw);
                a_View.findViewById(R.id.lbltedadpayam).setVisibility(View.GONE);
            }
            else
            {
                ((c_ImageButton) a_View.findViewById(R.id.btntablo)).setImageResource(R.drawable.ic_email_color);
                a_View.findViewById(R.id.lbltedadpayam).setVisibility(View.VISIBLE);
                ((c_TextView) a_View.findViewById(R.id.lbltedadpayam)).a_setText(c_Variables.a_ListTablo.size());
            }
        }
        else
        {
            new c_WebService(a_View.getContext(), c_WebService.a_typWebservice.Belmeto, false, "b_sp_SelTabloElanat", new String[]{c_Variables.a_wwwtblShobeId, c_Variables.a_wwwtblAzaNoeId})
            {
                @Override
                public void PostExecute()
                {
                    // An invalid-token reply, a null result or the text "null" returns early,
                    // leaving the icon and badge as the layout defines them and the cache
                    // unchanged.
                    if (a_Result != null && a_Result.contains("توکن نامعتبر"))
                        return;

                    if (a_Result == null || a_Result.equals("null"))
                        return;

                    // Stores the fetched list in the shared cache, so later builds and the board
                    // screen skip the request while it has entries.
                    c_Variables.a_ListTablo = c_ArrayUtil.a_cnvJString2List(a_Result, false, false);

                    if (c_Variables.a_ListTablo.isEmpty())
                    {
                        ((c_ImageButton) a_View.findViewById(R.id.btntablo)).setImageResource(R.drawable.ic_email_bw);
                        a_View.findViewById(R.id.lbltedadpayam).setVisibility(View.GONE);
                    }
                    else
                    {
                        ((c_ImageButton) a_View.findViewById(R.id.btntablo)).setImageResource(R.drawable.ic_email_color);
                        a_View.findViewById(R.id.lbltedadpayam).setVisibility(View.VISIBLE);
                        ((c_TextView) a_View.findViewById(R.id.lbltedadpayam)).a_setText(c_Variables.a_ListTablo.size());
                    }
                }
            };
        }
    }
}
