package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.caltanor.core.products.activities.ProductsActivity;
import com.caltanor.core.products.model.Mix;
import com.caltanor.core.products.model.Product;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.DeliveryMethodsBottomSheet;
import caltanor.fgl.com.mercantildahora.R;
import dialogs.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Starts the app's screens the way the app starts them and reads what they show. */
public final class Screens {
    private Screens() {
    }

    /** The activity the launcher starts, created and resumed. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Creates and resumes the activity [intent] names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for [from] to start another screen and returns the intent it used. */
    public static Intent nextIntent(Activity from) {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for [from] to start another screen, then starts it. */
    public static Activity follow(Activity from) {
        return start(nextIntent(from));
    }

    /** The screen the launched entry screen's bottom tab at [position] opens. */
    public static Activity fromEntryTab(int position) {
        Activity entry = follow(launch());
        Await.until(() -> entry.findViewById(R.id.bottomTabMenu).isShown());
        ((TabLayout) entry.findViewById(R.id.bottomTabMenu)).getTabAt(position).select();
        return follow(entry);
    }

    /** Waits for a dialog other than [previous] (and other than a loading spinner) to show, and returns it. */
    public static Dialog nextDialog(Dialog previous) {
        Await.until(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest != previous && latest.isShowing() && !(latest instanceof LoadingDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The title of an alert dialog. */
    public static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The message of an alert dialog. */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The texts a user sees under [root]: text views and buttons, and the hints of empty fields. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Every view of type [type] under [root], in layout order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(views(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Draws [activity]'s window and, over it, the dialog showing (if any) into a PNG file. */
    public static File screenshot(Activity activity, Dialog dialog, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawColor(0x88000000);
            canvas.save();
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Lays [activity]'s window out on a 1080 x 1920 screen, so that its lists bind their rows. */
    public static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
    }

    /** The rows of the delivery-method sheet [entry] shows, once it shows, laid out. */
    public static RecyclerView deliveryMethods(Activity entry) {
        Await.until(() -> ((FragmentActivity) entry).getSupportFragmentManager().findFragmentByTag(DeliveryMethodsBottomSheet.TAG) != null);
        DeliveryMethodsBottomSheet sheet = (DeliveryMethodsBottomSheet) ((FragmentActivity) entry).getSupportFragmentManager()
                .findFragmentByTag(DeliveryMethodsBottomSheet.TAG);
        Await.until(() -> sheet.getDialog() != null && sheet.getDialog().isShowing());
        RecyclerView rows = sheet.getDialog().findViewById(R.id.optionsRecycleView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        return rows;
    }

    /** The titles of a menu's items, each followed by those of its submenu. */
    public static List<String> menuTitles(Menu menu) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            out.add(String.valueOf(item.getTitle()));
            if (item.hasSubMenu()) {
                out.addAll(menuTitles(item.getSubMenu()));
            }
        }
        return out;
    }

    /** The descriptions of the products the products screen's sections hold, in order. */
    public static List<String> offered(ProductsActivity activity) {
        List<String> out = new ArrayList<>();
        for (kotlin.Pair<?, List<Mix>> section : activity.getViewModel().getMixes().getValue()) {
            for (Mix mix : section.getSecond()) {
                for (Product product : mix.getProducts()) {
                    out.add(product.getDescription());
                }
            }
        }
        return out;
    }
}
