package belmeto.ir.Hampa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import belmeto.ir.Hampa.Layout.cLogin_act;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): the back-end stand-in on this machine, cLogin_act launched as Android does,
 * its version check let finish, and a PNG of the screen. Kept out of the normal test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HampaLauncher extends HampaTestBase
{
    @Test
    public void a_Start() throws Exception
    {
        final cLogin_act a_Activity = Robolectric.buildActivity(cLogin_act.class).setup().get();
        a_WaitFor(() -> ShadowDialog.getLatestDialog() != null);
        View a_Root = a_Activity.getWindow().getDecorView();
        Bitmap a_Bitmap = Bitmap.createBitmap(a_Root.getWidth(), a_Root.getHeight(), Bitmap.Config.ARGB_8888);
        a_Root.draw(new Canvas(a_Bitmap));
        File a_File = new File("target/hampa-start.png").getAbsoluteFile();
        try (FileOutputStream a_Out = new FileOutputStream(a_File))
        {
            a_Bitmap.compress(Bitmap.CompressFormat.PNG, 100, a_Out);
        }
        System.out.println("Screenshot: " + a_File);
    }
}
