/*
 * Runs the main screen shown after login: a toolbar with refresh and new-request buttons, a
 * right-to-left navigation drawer, and four tabs whose selection swaps the view inside the frame
 * a_Frame. a_onTabSelected does the swap: it clears the frame, builds the view for the chosen
 * position and sets which toolbar buttons show. Cached lists, member info and session data live in
 * the shared static c_Variables and c_PublicVariables, which the toolbar, tabs and exit paths read
 * or clear. A repeating timer counts down the shared session counter c_Variable.a_Timer and sends
 * the user back to login when it runs out. The exit tab, the drawer's exit item and a double back
 * press all start the login screen, clear the shared variables and finish.
 */
package belmeto.ir.Hampa.Layout;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Classes.CustomTypefaceSpan;
import com.lanvarel.aradlibrary.Public.c_Alert;
import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Public.c_CustomFont;
import com.lanvarel.aradlibrary.Public.c_Variable;
import com.lanvarel.aradlibrary.Public.c_WebService;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class cMain_act extends c_AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Set by the first back press and reset by a delayed task 2000 ms later; onBackPressed exits
     * only while it is true.
     */
    public boolean doubleBackToExitPressedOnce = false;
    private ViewPager s_ViewPager;

    LinearLayout a_Frame;
    ImageButton a_btnRefresh, a_btnNew;
    /**
     * Position of the selected tab, kept so the refresh button can rebuild the same tab.
     */
    int a_TabIndex = 0;
    /**
     * Scheduled in onCreate and cancelled in onDestroy, so its ticks stop once the activity is
     * destroyed.
     */
    Timer myTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_lyt);
        a_Frame = (LinearLayout) findViewById(R.id.frm_views);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        a_btnRefresh = (ImageButton) toolbar.findViewById(R.id.btnrefresh);
        a_btnRefresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Empties the cached list for the accounts tab (1) or the facilities tab (2), so
                // that tab is rebuilt from an empty cache instead of its previous contents; on tab
                // 0 nothing is cleared before the rebuild.
                if (a_TabIndex == 1)
                    c_Variables.a_ListHesab = new ArrayList<>();
                else if (a_TabIndex == 2)
                    c_Variables.a_ListVam = new ArrayList<>();

                a_onTabSelected(a_TabIndex);
            }
        });

        a_btnNew = (ImageButton) toolbar.findViewById(R.id.btnnew);
        a_btnNew.findViewById(R.id.btnnew).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Asks the server, using the member id, whether a facility request is allowed;
                // PostExecute runs when the call finishes, with its response in a_Result.
                new c_WebService(v.getContext(), c_WebService.a_typWebservice.Belmeto, true, "b_sp_SelTozihatRequestVam", new String[]{c_Variables.a_wwwtblAzaId})
                {
                    @Override
                    public void PostExecute()
                    {
                        // A literal "null" response or one containing "Error" counts as not
                        // allowed: a toast tells the user they may not request facilities and no
                        // screen opens.
                        if (a_Result.equals("null") || a_Result.contains("Error"))
                        {
                            c_Alert.a_ShowToast(a_Context, "شما مجاز به درخواست تسهیلات نمی باشید", true);
                            return;
                        }

                        List<HashMap<String, Object>> lst = c_ArrayUtil.a_cnvJString2List(a_Result, false, false);

                        // A response that parses to no rows is refused the same way, so the order
                        // screen always has at least one row in a_ListVamsOrder.
                        if (lst.size() == 0)
                        {
                            c_Alert.a_ShowToast(a_Context, "شما مجاز به درخواست تسهیلات نمی باشید", true);
                            return;
                        }

                        c_Variables.a_ListVamsOrder = lst;

                        // The order screen gets the member id as an extra; the rows themselves
                        // travel through the shared a_ListVamsOrder.
                        Intent intent = new Intent(cMain_act.this, cVamOrder_act.class);
                        intent.putExtra("wwwtblAzaId", c_Variables.a_wwwtblAzaId);
                        cMain_act.this.startActivity(intent);
                    }
                };

            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer and the navigation view are both forced to right-to-left layout, so the
        // drawer and its items follow right-to-left order.
        drawer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ViewCompat.setLayoutDirection(navigationView, ViewCompat.LAYOUT_DIRECTION_RTL);
        navigationView.setNavigationItemSelectedListener(this);

        Menu m = navigationView.getMenu();
        // Applies the custom font to each top-level menu item and to the items of its submenu; it
        // goes only one level deep.
        for (int i = 0; i < m.size(); i++)
        {
            MenuItem mi = m.getItem(i);

            applyFontToMenuItem(mi);

            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0)
            {
                for (int j = 0; j < subMenu.size(); j++)
                {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyFontToMenuItem(subMenuItem);
                }
            }
        }

        // The drawer header shows the customer name held in the shared variables.
        View headerview = navigationView.getHeaderView(0);
        c_TextView lbtCustomerName = (c_TextView) headerview.findViewById(R.id.lbtcustomername);
        lbtCustomerName.a_setText(c_Variables.a_CustomerName);


        s_ViewPager = (ViewPager) findViewById(R.id.apager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        tabLayout.setTabTextColors(R.color.black, R.color.white);
        tabLayout.setTabTextColors(Color.parseColor("#000000"), Color.parseColor("#ffffff"));


        // The order in which tabs are added fixes their positions 0 to 3, and a_onTabSelected
        // switches on these positions; position 3 is the exit tab.
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setIcon(R.drawable.ic_home_color);
        firstTab.setText("خانه");
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setIcon(R.drawable.ic_wallet2_color);
        secondTab.setText("حساب ها");
        tabLayout.addTab(secondTab);

        TabLayout.Tab thirdTab = tabLayout.newTab();
        thirdTab.setIcon(R.drawable.ic_loan2_color);
        thirdTab.setText("تسهیلات");
        tabLayout.addTab(thirdTab);


        TabLayout.Tab fourthTab = tabLayout.newTab();
        fourthTab.setIcon(R.drawable.ic_exit);
        fourthTab.setText("خروج");
        tabLayout.addTab(fourthTab);

        c_CustomFont.a_ChangeTabLayoutFont(this, tabLayout, -1);

        // Links the pager and the tabs both ways: a page swipe moves the tab indicator, and a tab
        // selection moves the pager, records a_TabIndex and rebuilds the frame.
        s_ViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                s_ViewPager.setCurrentItem(tab.getPosition());

                a_TabIndex = tab.getPosition();

                a_onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                if (tab.getPosition() == 0)
                {

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // The tab listener was attached after the tabs were added, so the content of the first tab
        // is built here directly.
        a_onTabSelected(0);

        // Every minute count down the session timer and return to login when it runs out
        myTimer = new Timer();
        // The first tick comes 60000 ms after creation and then one every 60000 ms; each tick
        // starts a thread that only posts the check to the UI thread, so the activity and intents
        // are touched only there.
        myTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        cMain_act.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Each tick subtracts 60 while the counter is 1 or more; for
                                // example 120 becomes 60 after the first minute, 0 after the
                                // second, and the third tick finds it below 1 and returns to
                                // login.
                                if (c_Variable.a_Timer < 1.0)
                                {
                                    Intent intent = new Intent(cMain_act.this, cLogin_act.class);
                                    cMain_act.this.startActivity(intent);
                                    // The shared variables are cleared after the login screen is
                                    // started and before this activity finishes.
                                    c_PublicVariables.a_EmptyVariable();
                                    cMain_act.this.finish();
                                }
                                else
                                {
                                    c_Variable.a_Timer -= 60;
                                    Log.e("Timer:", c_Variable.a_Timer + "");
                                }
                            }
                        });
                    }
                }.start();
            }
        }, 60000, 60000);
    }


    /**
     * Loads the typeface from the assets each time it is called and spans it over the whole title,
     * start to end, so the item's full text uses this font.
     */
    private void applyFontToMenuItem(MenuItem mi)
    {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/IRANSansFaNumber.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }


    /**
     * Returns true at once when the permission is already held; otherwise it starts a request with
     * the given request code and returns the result of a second check made straight after the
     * request call.
     */
    public boolean a_CheckAndRequestPermission(final String permission, final Integer requestCode)
    {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
        {
            // Should we show an explanation ?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
                ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
            }

            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }

        return true;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        myTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // Sets the shared a_isSleep flag whenever the activity pauses.
        c_Variables.a_isSleep = true;
        super.onPause();
    }

    public void a_onTabSelected(int pos)
    {
        // Removes the previous tab's view first, so the frame never holds more than the one view
        // added below.
        a_Frame.removeAllViews();

        // Only the accounts view is added with these match-parent parameters; the home and
        // facilities views use the frame's defaults.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        switch (pos)
        {
            case 0:
            {
                // On the home tab refresh is INVISIBLE, which keeps its space in the toolbar,
                // while the new button is GONE and takes no space.
                a_btnRefresh.setVisibility(View.INVISIBLE);
                a_btnNew.setVisibility(View.GONE);

                cMenu_frg o = new cMenu_frg();
                a_Frame.addView(o.onCreateView(this));
                break;
            }
            case 1:
            {
                a_btnRefresh.setVisibility(View.VISIBLE);
                a_btnNew.setVisibility(View.GONE);

                cHesab_frg o = new cHesab_frg();
                a_Frame.addView(o.onCreateView(this), p);
                break;
            }
            case 2:
            {
                a_btnRefresh.setVisibility(View.VISIBLE);

                // The new-request button is shown only when the member info has mnuListNeedVam
                // equal to false; otherwise this case leaves the button as the previous case left
                // it, and cases 0 and 1 hide it.
                if (c_Variables.a_OzvInfo.containsKey("mnuListNeedVam") && c_Variables.a_OzvInfo.get("mnuListNeedVam").equals(false))
                    a_btnNew.setVisibility(View.VISIBLE);

                cVam_frg frg = new cVam_frg();
                a_Frame.addView(frg.onCreateView(this));

                break;
            }
            case 3:
            {
                // The exit tab starts login, clears both shared variable stores, and
                // finishAffinity closes this activity and the ones below it in the task.
                Intent intent = new Intent(cMain_act.this, cLogin_act.class);
                startActivity(intent);
                c_PublicVariables.a_EmptyVariable();
                c_Variables.a_EmptyData();
                finishAffinity();
                break;
            }
        }
    }

    public void btnTabloElanat_Click(final View v)
    {
        // With an empty bulletin board list a toast says the board is empty and the board screen
        // is not opened.
        if (c_Variables.a_ListTablo.isEmpty())
        {
            c_Alert.a_ShowToast(cMain_act.this, "تابلو اعلانات خالی می باشد", true);
            return;
        }
        Intent intent = new Intent(cMain_act.this, cTabloElanat_act.class);
        startActivity(intent);
    }

    public void btnOzvInfo_Click(final View v)
    {
        Intent intent = new Intent(cMain_act.this, cOzvInfo_act.class);
        startActivity(intent);
    }

    public void btnMasdod_Click(final View v)
    {
        Intent intent = new Intent(cMain_act.this, cMasdod_act.class);
        startActivity(intent);
    }

    public void btnZemanat_Click(final View v)
    {
        Intent intent = new Intent(cMain_act.this, cZemanat_act.class);
        startActivity(intent);
    }

    public void btnVamOrderList_Click(final View v)
    {
        Intent intent = new Intent(cMain_act.this, cVamOrderList_act.class);
        startActivity(intent);
    }

    /**
     * Opens the order screen with the member id as an extra, without the server check the
     * toolbar's new button makes.
     */
    public void btnVamOrder_Click(final View v)
    {
        Intent intent = new Intent(cMain_act.this, cVamOrder_act.class);
        intent.putExtra("wwwtblAzaId", c_Variables.a_wwwtblAzaId);
        startActivity(intent);
    }

    public void btnVarizOnline_Click(final View v)
    {
        Intent intent = new Intent(cMain_act.this, cVarizOnline_act.class);
        startActivity(intent);
    }

    public void btnAbout_Click(final View v)
    {
        Intent intent = new Intent(cMain_act.this, cAbout_act.class);
        startActivity(intent);
    }

    public void btnCheckSarHesab_Click(View v)
    {
        Intent intent = new Intent(cMain_act.this, cCheckSarHesab_act.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed()
    {
        // A second press while the flag is set exits: for example, pressing at 0 ms shows the
        // toast, and pressing again at 1500 ms goes to login, but at 2500 ms the flag has been
        // reset and the toast shows again.
        if (doubleBackToExitPressedOnce)
        {
            Intent intent = new Intent(cMain_act.this, cLogin_act.class);
            startActivity(intent);
            c_PublicVariables.a_EmptyVariable();
            c_Variables.a_EmptyData();
            finish();

            return;
        }

        this.doubleBackToExitPressedOnce = true;
        c_Alert.a_ShowToast(this, "برای خروج لطفا مجددا کلید بازگشت را فشار دهید", true);

        // The Handler is created on the UI thread, so the reset runs there 2000 ms later even if
        // the user does not press again.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lyt_menu_upmenu, menu);
        return true;
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        switch (item.getItemId())
        {
            // Each drawer item opens its screen; the exit item clears shared state and closes the
            // task's activities, as the exit tab does.
            case R.id.btnabout:
            {
                Intent intent = new Intent(cMain_act.this, cAbout_act.class);
                startActivity(intent);
                break;
            }
            case R.id.btnexit:
            {
                Intent intent = new Intent(cMain_act.this, cLogin_act.class);
                startActivity(intent);
                c_PublicVariables.a_EmptyVariable();
                c_Variables.a_EmptyData();
                finishAffinity();
                break;
            }
            case R.id.btnTicket:
            {
                Intent intent = new Intent(cMain_act.this, cSendTicket_act.class);
                startActivity(intent);
                break;
            }
            case R.id.btnsetting:
            {
                Intent intent = new Intent(cMain_act.this, cOzvInfo_act.class);
                startActivity(intent);
                break;
            }
        }

        // The drawer closes after any item, including ids that match no case, and returning true
        // marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
